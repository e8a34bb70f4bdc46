/*
 * A single shared instance wraps the app's private "config" preferences file. Every getter and
 * setter looks the file up through BaseApplication.getInstance() on each call, rather than holding
 * a reference to it.
 */
package com.evsaza.wa.utils;

import android.content.Context;

import com.evsaza.wa.base.BaseApplication;

/**
 * Stored values of the app, kept in the "config" preferences file.
 */
public class SharedPreferences {
    private static final SharedPreferences instance = new SharedPreferences();

    public static SharedPreferences getInstance() {
        return instance;
    }

    private android.content.SharedPreferences prefs() {
        return BaseApplication.getInstance().getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply() updates memory at once and writes to disk in the background, so a read straight
        // after a put already sees the new value.
        prefs().edit().putString(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }
}
