/*
 * Width of the screen in pixels, from the context's display metrics.
 */
package com.nortetec.firstidol.utils;

import android.content.Context;

public class DeviceUtils {
    public static int getWidthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
