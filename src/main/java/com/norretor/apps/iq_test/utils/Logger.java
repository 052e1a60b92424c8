/*
 * Forwards debug and error messages, with their tag unchanged, to android.util.Log.
 */
package com.norretor.apps.iq_test.utils;

import android.util.Log;

public final class Logger {

    private Logger() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
