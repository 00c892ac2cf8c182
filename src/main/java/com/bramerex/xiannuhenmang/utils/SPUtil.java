/*
 * Each call opens the named private preferences file through the context and reads or writes one
 * string. Writes use apply, which updates memory at once and saves to disk in the background.
 */
package com.bramerex.xiannuhenmang.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values in named SharedPreferences files (e.g. "userdata").
 */
public class SPUtil {
    private static SharedPreferences prefs(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String file, String key, String defValue) {
        return prefs(context, file).getString(key, defValue);
    }

    /** Stores the value as a String (null removes the key). */
    public static void put(Context context, String file, String key, Object value) {
        // String.valueOf turns numbers and booleans into text, so reading back needs getString and
        // a parse. Example: put(..., 5) stores "5".
        putString(context, file, key, value == null ? null : String.valueOf(value));
    }

    public static void putString(Context context, String file, String key, String value) {
        prefs(context, file).edit().putString(key, value).apply();
    }

    public static void clear(Context context, String file) {
        // Removes every key in the named file only.
        prefs(context, file).edit().clear().apply();
    }
}
