package com.nortetec.firstidol.opensource.afinal.bitmap.display;

import android.graphics.Bitmap;
import android.view.View;

import com.nortetec.firstidol.opensource.afinal.bitmap.core.BitmapDisplayConfig;

/**
 * Callbacks that put a bitmap into a view: one runs after a completed load and also gets the
 * display config, and the other runs after a failed load and takes no config.
 */
public abstract interface Displayer {
	
    public abstract void loadCompletedisplay(View container, Bitmap bitmap, BitmapDisplayConfig config);
    
    public abstract void loadFailDisplay(View container, Bitmap bitmap);
}
