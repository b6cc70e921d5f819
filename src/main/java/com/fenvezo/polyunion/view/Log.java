/*
 * Wraps android.util.Log with a fixed tag, so callers pass only the message.
 */
package com.fenvezo.polyunion.view;

/**
 * The ad layer's log, under one tag.
 */
public class Log {
    private static final String TAG = "FenvezoAd";

    public static void i(String msg) {
        android.util.Log.i(TAG, msg);
    }

    public static void d(String msg) {
        android.util.Log.d(TAG, msg);
    }

    public static void v(String msg) {
        android.util.Log.v(TAG, msg);
    }

    public static void w(String msg) {
        android.util.Log.w(TAG, msg);
    }

    public static void e(String msg) {
        android.util.Log.e(TAG, msg);
    }

    public static void e(Throwable e) {
        // The throwable's toString is the message, and passing the throwable as well adds its
        // stack trace.
        android.util.Log.e(TAG, e.toString(), e);
    }
}
