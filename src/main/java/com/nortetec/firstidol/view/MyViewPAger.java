/*
 * A ViewPager subclass that adds nothing; the two-argument constructor is the one used when
 * inflated from XML.
 */
package com.nortetec.firstidol.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** The app's ViewPager type. */
public class MyViewPAger extends ViewPager {
    public MyViewPAger(Context context) {
        super(context);
    }

    public MyViewPAger(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
