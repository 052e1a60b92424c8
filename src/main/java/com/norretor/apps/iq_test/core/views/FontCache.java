/*
 * Process-wide synchronized cache of typefaces keyed by asset path, so each font file is read from
 * the assets once and later lookups reuse it.
 */
package com.norretor.apps.iq_test.core.views;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Typefaces read from the assets, each loaded once.
 */
public final class FontCache {

    /**
     * Entries are never removed, so the map grows by one for each distinct path.
     */
    private static final Map<String, Typeface> CACHE = new HashMap<>();

    private FontCache() {
    }

    public static synchronized Typeface get(String assetPath, Context context) {
        Typeface typeface = CACHE.get(assetPath);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
            CACHE.put(assetPath, typeface);
        }
        return typeface;
    }
}
