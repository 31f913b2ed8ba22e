/*
 * Info-level logging under one tag shared by the app.
 */
package com.nortetec.firstidol.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "firstidol";

    public static void i(String message) {
        // String.valueOf turns a null message into "null".
        Log.i(TAG, String.valueOf(message));
    }
}
