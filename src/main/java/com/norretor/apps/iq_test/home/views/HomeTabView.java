/*
 * Horizontal strip of three text tabs that highlights one tab at a time and keeps that choice in
 * step with an optional ViewPager. The constructors build the tabs. Clicks, setSelectedItem(int)
 * and the pager's onPageSelected all lead into setSelectedItem(View). That method fades the old
 * tab back to the deselected colour and normal size, animates the new one to the selected colour
 * at 1.15x, and moves the pager to the tab's child index. The only state kept is the selected tab
 * and the attached pager.
 */
package com.norretor.apps.iq_test.home.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norretor.apps.iq_test.R;
import com.norretor.apps.iq_test.core.views.PTSansTextView;

public class HomeTabView extends LinearLayout implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private static final String TAG = "HomeTabView";

    /**
     * These ids are also set as the tab views' own ids, so setSelectedItem(int) can find a tab
     * with findViewById; they must stay distinct from each other.
     */
    public static final int ITEM_ID_PROFILE = 1;
    public static final int ITEM_ID_IQ_TEST = 2;
    public static final int ITEM_ID_LIVE = 3;

    private static final int SELECTED_COLOR_ID = R.color.light_primary;
    private static final int DESELECTED_COLOR_ID = R.color.separator_color;
    private static final long DEFAULT_ANIMATION_DURATION = 300;
    private static final float DEFAULT_SCALE = 1f;
    private static final float DEFAULT_SELECTED_SCALE = 1.15f;

    private TextView selectedTextView;
    private ViewPager viewPager;

    public HomeTabView(Context context) {
        super(context);
        initialize();
    }

    public HomeTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public HomeTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    /**
     * Initializes the view by adding the items
     */
    private void initialize() {
        // The order of these calls fixes each tab's child index (profile 0, IQ test 1, live 2),
        // and that index is the pager page the tab stands for, so reordering them remaps tabs to
        // pages.
        addTab(R.string.home_tab_profile, ITEM_ID_PROFILE);
        addTab(R.string.home_tab_home, ITEM_ID_IQ_TEST);
        addTab(R.string.home_tab_live, ITEM_ID_LIVE);
    }

    /**
     * Function for adding a tab using string resource and id
     *
     * @param textResource
     * @param id
     * @see {@link #addTab(String, int)}
     */
    private void addTab(int textResource, int id) {
        String title = getResources().getString(textResource);

        addTab(title, id);
    }

    /**
     * Function for adding a tab using content and id
     *
     * @param text tab title
     * @param id tab unique id
     */
    private void addTab(String text, int id) {
        PTSansTextView textView = new PTSansTextView(getContext());
        textView.setId(id);

        textView.setOnClickListener(this);
        // Every tab gets weight 1, so the three split the strip's width equally.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        textView.setLayoutParams(params);
        textView.setTextColor(ContextCompat.getColor(getContext(), DESELECTED_COLOR_ID));
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        // getDimension already returns pixels, so the size is given in PX units to avoid scaling
        // it a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fontsize_normal));

        addView(textView);
    }


    @Override
    public void onClick(View v) {
        setSelectedItem(v);
    }

    /**
     * Sets the selected item
     *
     * @param itemId the item id
     */
    public void setSelectedItem(int itemId) {
        View item = findViewById(itemId);
        setSelectedItem(item);
    }

    /**
     * Sets the selected item
     *
     * @param view the item view
     */
    private void setSelectedItem(View view) {
        // A null view, such as an unknown id or a pager position with no matching child, is
        // ignored.
        if (view != null) {
            if (selectedTextView != null) {
                // Reselecting the current tab returns here without animating; this check also ends
                // the round trip when the setCurrentItem call below reports the page back through
                // onPageSelected.
                if (selectedTextView.equals(view)) {
                    return;
                }

                performItemAnimation(
                    selectedTextView,
                    selectedTextView.getCurrentTextColor(),
                    ContextCompat.getColor(getContext(), DESELECTED_COLOR_ID),
                    selectedTextView.getScaleX(),
                    DEFAULT_SCALE);
            }

            if (view instanceof TextView) {
                // The field is updated before the pager is moved, which is what lets that repeated
                // call stop at the equality check.
                selectedTextView = (TextView) view;

                performItemAnimation(
                    selectedTextView,
                    selectedTextView.getCurrentTextColor(),
                    ContextCompat.getColor(getContext(), SELECTED_COLOR_ID),
                    selectedTextView.getScaleX(),
                    DEFAULT_SELECTED_SCALE);
            }

            if (viewPager != null) {
                int index = indexOfChild(view);
                // Tabs past the adapter's page count still highlight but leave the pager where it
                // is; with two pages, tapping the live tab (index 2) changes only the strip.
                if (index < viewPager.getAdapter().getCount()) {
                    viewPager.setCurrentItem(index);
                }
            }
        }
    }

    /**
     * Performs an animation on a view
     *
     * @param textView the text view which is animated
     * @param fromColor
     * @param toColor
     * @param fromScale
     * @param toScale
     */
    private void performItemAnimation(final TextView textView, int fromColor, int toColor, final float fromScale, final float toScale) {
        // Colours are interpolated in HSV space rather than per ARGB channel. The start values
        // come from the view's current colour and scale, so a tab changed mid-animation continues
        // from what is on screen instead of jumping.
        final float[] from = new float[3], to = new float[3];

        Color.colorToHSV(fromColor, from);
        Color.colorToHSV(toColor, to);

        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(DEFAULT_ANIMATION_DURATION);

        final float[] hsv = new float[3];

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Transition along each axis of HSV (hue, saturation, value)
                hsv[0] = from[0] + (to[0] - from[0]) * animation.getAnimatedFraction();
                hsv[1] = from[1] + (to[1] - from[1]) * animation.getAnimatedFraction();
                hsv[2] = from[2] + (to[2] - from[2]) * animation.getAnimatedFraction();
                // Scale follows the same fraction: going from 1 to 1.15, at fraction 0.5 it is 1 +
                // 0.15 * 0.5 = 1.075.
                float scale = fromScale + (toScale - fromScale) * animation.getAnimatedFraction();

                textView.setTextColor(Color.HSVToColor(hsv));
                textView.setScaleX(scale);
                textView.setScaleY(scale);
            }
        });

        animator.start();
    }

    /**
     * Sets the view pager and subscribes to page changes
     *
     * @param viewPager
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;

        if (this.viewPager != null) {
            // Registering as a listener is what makes swipes select tabs through onPageSelected.
            viewPager.addOnPageChangeListener(this);
        }
    }

    /**
     * Clears the view pager
     */
    private void clearViewPager() {
        // The listener is removed before the field is cleared so the pager stops calling back into
        // this view.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
            viewPager = null;
        }
    }

    /**
     * Drag progress is not shown; the highlight changes only when the pager reports a selected
     * page.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        setSelectedItem(getChildAt(position));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
