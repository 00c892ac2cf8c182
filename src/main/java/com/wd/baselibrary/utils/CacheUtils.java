package com.wd.baselibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A key-value store over SharedPreferences (file "wd_cache"); init must run first (the
 * Application does it), before that nothing is stored and query answers null.
 */
public class CacheUtils {
    private static final CacheUtils INSTANCE = new CacheUtils();
    private SharedPreferences mPrefs;

    /**
     * May be called again; later calls reopen the same "wd_cache" file.
     */
    public static void init(Context context) {
        INSTANCE.mPrefs = context.getSharedPreferences("wd_cache", Context.MODE_PRIVATE);
    }

    public static CacheUtils getCacheUtils() {
        return INSTANCE;
    }

    public String query(String key) {
        return mPrefs == null ? null : mPrefs.getString(key, null);
    }

    public void insert(String key, String value) {
        // apply writes to disk later, but a query right after already sees the new value in
        // memory.
        if (mPrefs != null) mPrefs.edit().putString(key, value).apply();
    }

    public void delete(String key) {
        if (mPrefs != null) mPrefs.edit().remove(key).apply();
    }
}
