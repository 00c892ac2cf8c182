/*
 * Wraps android.util.Log at the verbose, debug, info and error levels; each method forwards its
 * tag, message and optional Throwable only while logOn is true.
 */
package com.wd.baselibrary.utils;

import android.util.Log;

public class Logger {

    /**
     * Public and mutable, and read on every call, so setting it to false silences all these
     * methods from the next call on.
     */
    public static boolean logOn = true;


    public static void i(String tag, String msg) {
        if (logOn)
            Log.i(tag, msg);
    }

    public static void i(String tag, String msg, Throwable tr) {
        if (logOn) {
            Log.i(tag, msg, tr);
        }
    }

    public static void d(String tag, String msg) {
        if (logOn) {
            Log.d(tag, msg);
        }
    }

    public static void d(String tag, String msg, Throwable tr) {
        if (logOn) {
            Log.d(tag, msg, tr);
        }
    }

    public static void e(String tag, String msg) {
        if (logOn) {
            Log.e(tag, msg);
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (logOn) {
            Log.e(tag, msg, tr);
        }
    }

    public static void v(String tag, String msg) {
        if (logOn) {
            Log.v(tag, msg);
        }
    }

    public static void v(String tag, String msg, Throwable tr) {
        if (logOn) {
            Log.v(tag, msg, tr);
        }
    }
}
