/*
 * Card that inflates the clock-face layout and keeps its three text views for subclasses to fill;
 * TimerView writes minutes, a blinking separator and seconds into left, middle and right.
 */
package com.norretor.apps.iq_test.iqtest.views;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norretor.apps.iq_test.R;

public class DigitalView extends CardView {
    private TextView leftText, middleText, rightText;

    public DigitalView(Context context) {
        super(context);
        init(context);
    }

    public DigitalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DigitalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor calls this, so the three fields are set however the view is built.
     * Inflating with attachToRoot false returns the inflated layout itself, so its children are
     * found on it before addView attaches it to the card.
     */
    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        final View layout = inflater.inflate(R.layout.widget_clock_face, this, false);
        this.leftText = (TextView) layout.findViewById(R.id.minute);
        this.middleText = (TextView) layout.findViewById(R.id.separator);
        this.rightText = (TextView) layout.findViewById(R.id.second);
        addView(layout);
    }

    protected TextView getLeftText() {
        return leftText;
    }

    protected TextView getMiddleText() {
        return middleText;
    }

    protected TextView getRightText() {
        return rightText;
    }
}
