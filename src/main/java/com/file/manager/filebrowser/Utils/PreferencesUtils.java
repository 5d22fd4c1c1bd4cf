package com.file.manager.filebrowser.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.file.manager.filebrowser.Constants;

/**
 * Reads and writes single values in the app's shared preferences (Constants.SHARED_PREFS).
 */
public class PreferencesUtils {

    /**
     * The value stored under key if it is of the given type, otherwise def.
     */
    public static Object getValueFromPreference(Context context, Class<?> type, String key, Object def) {
        Object value = prefs(context).getAll().get(key);
        return type.isInstance(value) ? value : def;
    }

    /**
     * Stores a String, Boolean, Integer, Long or Float under key; null removes the key.
     */
    public static void saveToPreference(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            throw new IllegalArgumentException("Unsupported preference type: " + value.getClass());
        }
        editor.apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(Constants.SHARED_PREFS, Context.MODE_PRIVATE);
    }
}
