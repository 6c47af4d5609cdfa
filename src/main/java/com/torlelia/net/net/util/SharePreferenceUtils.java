/*
 * Typed key/value storage in one private SharedPreferences file. init fixes the context to use;
 * until then prefs falls back to NetApplication's context, and when neither exists put does
 * nothing and get answers the default. put picks the editor method from the value's runtime class
 * and writes asynchronously with apply; get picks the matching reader from the default's class.
 */
package com.torlelia.net.net.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.torlelia.net.net.NetApplication;

/**
 * Static key/value store on the app's SharedPreferences. Values are stored by their runtime type;
 * get returns a value of the default's type, or the default when the key is absent.
 */
public class SharePreferenceUtils {
    private static final String PREFS_NAME = "torlelia_settings";
    /**
     * Held as the application context when one exists, so an Activity passed to init is not
     * retained.
     */
    private static Context context;

    public static synchronized void init(Context ctx) {
        Context appContext = ctx.getApplicationContext();
        context = appContext != null ? appContext : ctx;
    }

    private static SharedPreferences prefs() {
        Context ctx = context != null ? context : NetApplication.getContext();
        return ctx == null ? null : ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void put(String key, Object value) {
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        // A null value deletes the key, so a later get returns the default.
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type, Double included, is stored as its toString text, so it reads back as
            // a String, e.g. 1.5d comes back as "1.5".
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    public static Object get(String key, Object def) {
        SharedPreferences prefs = prefs();
        // An absent key returns def itself, with its own type, before any typed read is tried.
        if (prefs == null || !prefs.contains(key)) {
            return def;
        }
        try {
            if (def instanceof Boolean) {
                return prefs.getBoolean(key, (Boolean) def);
            } else if (def instanceof Integer) {
                return prefs.getInt(key, (Integer) def);
            } else if (def instanceof Long) {
                return prefs.getLong(key, (Long) def);
            } else if (def instanceof Float) {
                return prefs.getFloat(key, (Float) def);
            } else if (def instanceof String) {
                return prefs.getString(key, (String) def);
            }
            // A null or unlisted default type reads the raw stored object of whatever type; e.g.
            // get(k, null) on a stored int returns an Integer.
            Object value = prefs.getAll().get(key);
            return value != null ? value : def;
        } catch (ClassCastException e) {
            // Stored under another type: answer the default, as if absent.
            return def;
        }
    }
}
