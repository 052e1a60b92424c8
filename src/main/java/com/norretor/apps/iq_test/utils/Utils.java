/*
 * Static helpers with no state except one Gson instance that both JSON directions reuse. The
 * snackbar overloads funnel into one builder, and the time and ordinal formatters are pure
 * arithmetic on their argument.
 */
package com.norretor.apps.iq_test.utils;

import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;

import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;

public final class Utils {
    private static final Gson GSON = new Gson();

    private Utils() {
    }

    public static String getFragmentTag(Fragment fragment) {
        // Uses the simple class name, so two fragments of the same class get the same tag.
        return fragment.getClass().getSimpleName();
    }

    public static String stringify(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T createObjectFromJSON(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    /**
     * The Type overload serves generic targets, such as a list of models, which a Class cannot
     * describe.
     */
    public static <T> T createObjectFromJSON(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    public static boolean isEmailValid(String email) {
        // Null and empty strings return false before the pattern is applied.
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isWeakReferenceSet(WeakReference<?> reference) {
        // False for a null reference object, as well as for one whose referent has been cleared.
        return reference != null && reference.get() != null;
    }

    public static Snackbar showSnackbar(View view, int messageId, int actionId,
                                        View.OnClickListener listener, long durationMillis) {
        return showSnackbar(view, view.getResources().getString(messageId), actionId, listener,
                durationMillis);
    }

    /**
     * The action always shows; a click on it runs the listener, if any, and dismisses the bar.
     */
    public static Snackbar showSnackbar(View view, String message, int actionId,
                                        View.OnClickListener listener, long durationMillis) {
        // LENGTH_INDEFINITE only seeds the bar; setDuration below replaces it with the caller's
        // milliseconds, cast to int.
        final Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(actionId, v -> {
            if (listener != null) {
                listener.onClick(v);
            }
        });
        snackbar.setDuration((int) durationMillis);
        snackbar.show();
        return snackbar;
    }

    /**
     * For example "30 minutes" or "1 minute 30 seconds".
     */
    public static String getHumanReadableTime(long millis) {
        // Sub-second remainders are dropped: 1999 ms gives "1 second". An input of 0 gives "0
        // seconds", because the seconds part is printed whenever there are no minutes.
        final long totalSeconds = millis / 1000;
        final long minutes = totalSeconds / 60;
        final long seconds = totalSeconds % 60;

        final StringBuilder time = new StringBuilder();
        if (minutes > 0) {
            time.append(minutes).append(minutes == 1 ? " minute" : " minutes");
        }
        if (seconds > 0 || minutes == 0) {
            if (time.length() > 0) {
                time.append(' ');
            }
            time.append(seconds).append(seconds == 1 ? " second" : " seconds");
        }
        return time.toString();
    }

    /**
     * For example 1st, 2nd, 3rd, 4th, 11th, 12th, 13th, 21st.
     */
    public static String getOrdinal(int number) {
        final int lastTwoDigits = number % 100;
        // Numbers ending in 11 to 13 take "th" whatever their last digit. The check uses the last
        // two digits, so 112 gives 112th while 101 gives 101st.
        if (lastTwoDigits >= 11 && lastTwoDigits <= 13) {
            return number + "th";
        }
        switch (number % 10) {
            case 1:
                return number + "st";
            case 2:
                return number + "nd";
            case 3:
                return number + "rd";
            default:
                return number + "th";
        }
    }
}
