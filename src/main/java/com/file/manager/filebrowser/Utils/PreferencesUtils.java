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
     * Stores a String under key.
     */
    public static void saveToPreference(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(Constants.SHARED_PREFS, Context.MODE_PRIVATE);
    }
}
