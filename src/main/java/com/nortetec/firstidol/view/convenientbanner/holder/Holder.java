package com.nortetec.firstidol.view.convenientbanner.holder;

import android.content.Context;
import android.view.View;

/** Draws one banner page: its view, then the page's data into it. */
public interface Holder<T> {
    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
