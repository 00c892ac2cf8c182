/*
 * Stores and reads typed values in one private preferences file named app_prefs. The first call's
 * Context opens the SharedPreferences, which is cached in a static field and reused by every later
 * call. put picks the typed putter from the value's runtime class and then commits. Reads fall
 * back to the given or built-in default when the key is absent.
 */
package com.wd.baselibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreUtils {

    private static final String PREFERENCES = "app_prefs"; // 存储的标签名

    private static SharedPreferences preferencesSharedPreferences;

    /**
     * 存储数据
     */
    public static void put(Context context, String key, Object object) { // 创建本地存储
        SharedPreferences.Editor editor = getPreferences(context).edit();
        // 判断用户传递进来的数据类型
        if (object instanceof Long) { // 判断某一个类是不是Long类型
            // A key must be read with the getter for the type it was stored as: put(ctx, k, 5)
            // stores an int, and SharedPreferences throws ClassCastException if it is then read
            // with getLong.
            editor.putLong(key, (Long) object);
        } else if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        }
        // commit writes synchronously; a value of any other class, such as a Double, adds nothing
        // to the editor.
        editor.commit();
    }

    private static SharedPreferences getPreferences(Context context) { // 取出本地存储
        if (preferencesSharedPreferences == null) {
            preferencesSharedPreferences = context.getSharedPreferences(PREFERENCES,
                    Context.MODE_PRIVATE);
        }
        return preferencesSharedPreferences;
    }

    /**
     * 读取数据
     */
    public static String getString(Context context, String key) { // 这里跟上面的存储不一样，里面要说明这个key对应的类型
        return getString(context, key, ""); // 读取字符串类型
    }

    public static String getString(Context context, String key, String defaultValue) {
        return getPreferences(context).getString(key, defaultValue);
    }

    public static long getLong(Context context, String key) {
        return getPreferences(context).getLong(key, -1);
    }

    public static int getInt(Context context, String key) {
        return getInt(context, key, 0);
    } // 读取int类型

    public static int getInt(Context context, String key, int defaultValue) {
        return getPreferences(context).getInt(key, defaultValue);
    } // 读取boolean类型

    public static boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return getPreferences(context).getBoolean(key, defaultValue);
    }

}
