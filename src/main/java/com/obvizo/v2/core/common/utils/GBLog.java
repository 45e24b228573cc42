/*
 * Wraps the platform error log; String.valueOf turns a null message into the text "null".
 */
package com.obvizo.v2.core.common.utils;

import android.util.Log;

public class GBLog {
    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void e(String tag, String message, Throwable throwable) {
        Log.e(tag, String.valueOf(message), throwable);
    }
}
