package com.norretor.apps.iq_test.iqtest.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.norretor.apps.iq_test.R;

public class OptionsLayout extends LinearLayout {

    public OptionsLayout(Context context) {
        // Chains to the two-argument constructor so the edit-mode preview also runs for code-built
        // instances.
        this(context, null);
    }

    public OptionsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Fills the layout editor with sample rows only; at runtime the children come from
        // BasePagerAdapter.
        if (isInEditMode()) {
            generatePreview();
        }
    }

    /**
     * Check the option with specified id and uncheck all the other options
     *
     * @param optionId option which is selected
     */
    public void checkSingleAnswerOption(long optionId) {
        for (int i = 0; i < getChildCount(); i++) {
            View optionView = getChildAt(i);
            final CompoundButton optionButton = (CompoundButton) optionView.findViewById(R.id.button);
            // Every child needs a Long tag (the option id) and a CompoundButton with id button. A
            // missing tag fails on unboxing.
            if ((long) optionView.getTag() == optionId) {
                // performClick fires the button's own click handling. The others are cleared with
                // setChecked so that no click event fires for them.
                optionButton.performClick();
            } else {
                optionButton.setChecked(false);
            }
        }
    }

    /**
     * Check/uncheck the option with specified id
     *
     * @param optionId id of the option which is selected/deselected
     */
    public void checkMultipleAnswerOption(long optionId) {
        // The long is boxed to Long, and findViewWithTag compares with equals, so it matches the
        // Long ids set in BasePagerAdapter. The id must belong to a child, otherwise view is null.
        View view = findViewWithTag(optionId); // get view with specified tag
        final CompoundButton compoundButton = (CompoundButton) view.findViewById(R.id.button);
        compoundButton.performClick();
    }

    private void generatePreview() {
        for (int i = 0; i < 4; i++) {
            LayoutInflater.from(getContext()).inflate(R.layout.layout_option_single_answer, this, true);
        }
    }
}
