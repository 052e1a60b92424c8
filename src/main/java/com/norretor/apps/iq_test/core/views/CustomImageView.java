/*
 * AppCompatImageView subclass that adds no behaviour. Its three constructors pass straight to the
 * superclass, so it can be created in code or inflated from XML, with or without a default style
 * attribute.
 */
package com.norretor.apps.iq_test.core.views;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * The image view of questions and options, filled by ImageLoader.
 */
public class CustomImageView extends AppCompatImageView {

    public CustomImageView(Context context) {
        super(context);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
