/*
 * Dialog with a star bar, a label and an optional comment field. The label text comes from
 * rating_labels, indexed by the current star count. The positive button requires a nonzero rating,
 * opens the Play Store for ratings of 4 or more, then passes the rating and comment to
 * EngagementManager and dismisses. The negative button dismisses without submitting.
 */
package com.norretor.apps.iq_test.home.dialogs;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.norretor.apps.iq_test.R;
import com.norretor.apps.iq_test.core.dialogs.CustomDialog;
import com.norretor.apps.iq_test.core.views.FontCache;
import com.norretor.apps.iq_test.data.managers.EngagementManager;
import com.norretor.apps.iq_test.tracking.AppTracker;
import com.norretor.apps.iq_test.utils.Logger;

public class RatingDialog extends CustomDialog implements View.OnClickListener, RatingBar.OnRatingBarChangeListener {

    private RatingBar ratingBar;
    private TextView ratingLabel;
    private TextInputLayout commentsLayout;
    private String[] labelArray;
    private EngagementManager engagementManager;

    public RatingDialog(Context context, EngagementManager engagementManager) {
        super(new Builder<>(context));

        // Loaded before initializeViews because that method reads labelArray[0]. onRatingChanged
        // indexes it by star count, so it needs one entry for each value from 0 to the maximum
        // number of stars.
        labelArray = context.getResources().getStringArray(R.array.rating_labels);
        this.engagementManager = engagementManager;
        initializeViews(context);
    }

    private void initializeViews(Context context) {
        ratingBar = (RatingBar) getDialog().findViewById(R.id.rating_bar);
        ratingBar.setOnRatingBarChangeListener(this);

        // Only a LayerDrawable is tinted. Layers 1 and 2 get dark_primary and layer 0 gets
        // dialog_text_color, so the code assumes at least three layers. Any other drawable type
        // keeps its default colors.
        Drawable stars = ratingBar.getProgressDrawable();
        if (stars instanceof LayerDrawable) {
            LayerDrawable starsLayer = (LayerDrawable) stars;
            starsLayer.getDrawable(2).setColorFilter(ContextCompat.getColor(ratingBar.getContext(),
                    R.color.dark_primary), PorterDuff.Mode.SRC_ATOP);
            starsLayer.getDrawable(1).setColorFilter(ContextCompat.getColor(ratingBar.getContext(),
                    R.color.dark_primary), PorterDuff.Mode.SRC_ATOP);
            starsLayer.getDrawable(0).setColorFilter(ContextCompat.getColor(ratingBar.getContext(),
                    R.color.dialog_text_color), PorterDuff.Mode.SRC_ATOP);
        }

        ratingLabel = (TextView) getDialog().findViewById(R.id.label_rating);
        ratingLabel.setTextColor(ContextCompat.getColor(ratingLabel.getContext(), R.color.dialog_text_color));
        ratingLabel.setText(labelArray[0]);

        commentsLayout = (TextInputLayout) getDialog().findViewById(R.id.rating_comments);
        commentsLayout.setTypeface(FontCache.get("fonts/ptsans.ttf", context));

        getDialog().findViewById(R.id.button_negative).setOnClickListener(this);
        getDialog().findViewById(R.id.button_positive).setOnClickListener(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_rating;
    }

    private void submitRating() {
        // The cast truncates, so a half-star value such as 3.5 is submitted as 3.
        int rating = (int) ratingBar.getRating();
        // Zero means no star was chosen. The label turns into an error in the primary color, and
        // onRatingChanged restores the normal text and color on the next change.
        if (rating == 0) {
            ratingLabel.setTextColor(ContextCompat.getColor(ratingLabel.getContext(), R.color.primary));
            ratingLabel.setText(R.string.error_no_rating);
        } else {
            String message = commentsLayout.getEditText().getText().toString();
            // An empty comment is passed on as null instead of "".
            message = (TextUtils.isEmpty(message)) ? null : message;

            // A rating of 4 or 5 shows a toast and opens the store, and the rating is still
            // submitted and the dialog dismissed below.
            if (rating >= 4) {
                Toast.makeText(getDialog().getContext(), R.string.toast_rate_on_google_play, Toast.LENGTH_LONG).show();
                openPlayStore();
            }

            Logger.d("RatingDialog", "Submitting rating " + rating + " with message: " + message);
            engagementManager.submitRating(rating, message);
            dismiss();
        }
    }

    private void openPlayStore() {
        Logger.d("RatingDialog", "Opening Play Store");
        Context context = getDialog().getContext();
        String packageName = context.getPackageName();
        // Tries the market: URI first. If no activity handles it, the exception is tracked and the
        // same listing is opened as a web URL.
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException anfe) {
            AppTracker.trackException(anfe);
            //market is not installed, open in browser
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://link.example/app")));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_negative:
                dismiss();
                break;

            case R.id.button_positive:
                submitRating();
                break;

            default:
        }
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // The float rating is cast to an index. For example, 3.0 selects labelArray[3]. The color
        // reset clears the error styling set by submitRating.
        ratingLabel.setText(labelArray[(int) rating]);
        ratingLabel.setTextColor(ContextCompat.getColor(ratingLabel.getContext(), R.color.dialog_text_color));
    }
}
