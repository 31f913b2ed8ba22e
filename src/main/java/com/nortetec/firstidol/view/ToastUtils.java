/*
 * Static helpers that show short toasts, either with a given context or with
 * BaseApp.getInstance(), which the one-argument form uses in place of a caller's context.
 */
package com.nortetec.firstidol.view;

import android.content.Context;
import android.widget.Toast;

import com.nortetec.firstidol.BaseApp;

public class ToastUtils {
    public static void showCustomToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showCustomToast(String text) {
        showCustomToast(BaseApp.getInstance(), text);
    }

    public static void show(Context context, String text) {
        showCustomToast(context, text);
    }

    /** Tells the user the points that an action earned. */
    public static void showPointToast(String points) {
        // The points text is appended after a fixed label and a plus sign.
        showCustomToast("积分 +" + points);
    }
}
