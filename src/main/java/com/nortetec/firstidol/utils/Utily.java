package com.nortetec.firstidol.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Utily {
    /** Opens the screen cls. */
    public static void go2Activity(Context context, Class<?> cls) {
        go2Activity(context, cls, null);
    }

    /** Opens the screen cls with the extras in bundle. */
    public static void go2Activity(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    /** As go2Activity(context, cls, bundle); newTask starts it in a task of its own, as a context that is no activity needs. */
    public static void go2Activity(Context context, Class<?> cls, Bundle bundle, boolean newTask) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static int getWidth(Context context) {
        return DeviceUtils.getWidthPixels(context);
    }

    public static int dip2px(Context context, float dip) {
        return DisplayUtil.dip2px(context, dip);
    }

    /** Opens the screen cls with each of params as a String extra, and the extras in bundle. */
    public static void go2Activity(Context context, Class<?> cls, java.util.HashMap<String, String> params, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        for (java.util.Map.Entry<String, String> param : params.entrySet()) {
            intent.putExtra(param.getKey(), param.getValue());
        }
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }
}
