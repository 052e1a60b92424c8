package com.norretor.apps.iq_test.iqtest.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Shows a score of up to three digits: hundreds, tens and units in the three slots.
 */
public class ScoreView extends DigitalView {

    public ScoreView(Context context) {
        super(context);
    }

    public ScoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScore(int score) {
        getLeftText().setText(String.valueOf(score / 100 % 10));
        getMiddleText().setText(String.valueOf(score / 10 % 10));
        getRightText().setText(String.valueOf(score % 10));
    }
}
