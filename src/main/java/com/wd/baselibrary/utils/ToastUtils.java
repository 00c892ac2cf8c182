/*
 * Keeps one Toast made by init and reuses it, so each show replaces the shown text instead of
 * queueing another toast; init must run first.
 */
package com.wd.baselibrary.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    private static Toast mToast;

    public static void init(Context context) {
        mToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
    }


    public static void show(int id) {
        mToast.setText(id);
        mToast.show();
    }


    public static void show(String str) {
        mToast.setText(str);
        mToast.show();
    }

}
