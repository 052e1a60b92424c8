/*
 * TextView that sets its typeface to the fonts/ptsans.ttf asset through FontCache in both
 * constructors, since the one-argument one delegates, so it gets the font in code and in XML.
 */
package com.norretor.apps.iq_test.core.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class PTSansTextView extends TextView {

    public PTSansTextView(Context context) {
        this(context, null);
    }

    public PTSansTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(FontCache.get("fonts/ptsans.ttf", context));
    }
}
