package com.norretor.apps.iq_test.data.managers;

import android.content.Context;
import android.content.SharedPreferences;

import com.norretor.apps.iq_test.MainApplication;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Key-value storage of the app, kept in its SharedPreferences.
 */
@Singleton
public class PreferencesManager {
    private static final String PREFERENCES_NAME = "iq_test_preferences";

    private final SharedPreferences preferences;

    @Inject
    PreferencesManager(MainApplication appContext) {
        this.preferences = appContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A null value removes the key.
     */
    public void put(String key, String value) {
        if (value == null) {
            preferences.edit().remove(key).apply();
        } else {
            preferences.edit().putString(key, value).apply();
        }
    }

    public void put(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    /**
     * Null when the key is absent.
     */
    public String getString(String key) {
        return preferences.getString(key, null);
    }

    /**
     * 0 when the key is absent.
     */
    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }
}
