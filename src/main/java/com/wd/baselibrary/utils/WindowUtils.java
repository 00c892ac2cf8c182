package com.wd.baselibrary.utils;

import android.content.Context;

public class WindowUtils {
    /** The status bar height in pixels, 0 when the system does not say. */
    public static int getStatusBarHeight(Context context) {
        // Looked up by name among the framework's own resources; an id of 0 means the system has
        // none.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
