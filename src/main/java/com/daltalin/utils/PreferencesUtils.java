/*
 * Both methods open the named file in private mode and branch on the runtime type of one argument.
 * Any value that is neither Boolean nor Integer is handled as a String.
 */
package com.daltalin.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes one value of a SharedPreferences file; the type of the default (or of the value
 * written) picks String, boolean or int.
 */
public class PreferencesUtils {

    @SuppressWarnings("unchecked")
    public static <T> T getPreference(Context context, String fileName, String key, T defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        Object value;
        // A null default matches neither instanceof test and is read as a String:
        // getPreference(ctx, "Token", "token", null) yields null when the key is absent.
        if (defaultValue instanceof Boolean) {
            value = sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            value = sp.getInt(key, (Integer) defaultValue);
        } else {
            value = sp.getString(key, (String) defaultValue);
        }
        return (T) value;
    }

    public static void setPreferences(Context context, String fileName, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        // A value other than Boolean, Integer or String fails the String cast below with
        // ClassCastException; null passes and is stored as a null string.
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            editor.putString(key, (String) value);
        }
        // apply updates the in-memory values at once and writes the file in the background, so a
        // read right after already sees the new value.
        editor.apply();
    }
}
