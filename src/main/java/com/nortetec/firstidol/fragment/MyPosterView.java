package com.nortetec.firstidol.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** The poster picture area of a detail page. */
public class MyPosterView extends ImageView {
    public MyPosterView(Context context) {
        super(context);
    }

    public MyPosterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
