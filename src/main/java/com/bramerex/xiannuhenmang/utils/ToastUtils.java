package com.bramerex.xiannuhenmang.utils;

/**
 * The app's short toast; shown through the library's ToastUtils, which the Application sets up.
 */
public class ToastUtils {
    /**
     * Takes no Context, so it can be called where none is at hand.
     */
    public static void show(String msg) {
        com.wd.baselibrary.utils.ToastUtils.show(msg);
    }
}
