package com.nortetec.firstidol.utils;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/** The spinner shown while a server call runs. */
public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context) {
        super(context);
        setCancelable(true);
        setContentView(new ProgressBar(context));
    }
}
