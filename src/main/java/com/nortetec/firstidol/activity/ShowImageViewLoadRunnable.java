/*
 * Fetches the bitmap for showImageView.imageUrl on whichever thread runs it, then sends it to
 * showImageView.handler as a message with what set to 1 and the bitmap in obj.
 */
package com.nortetec.firstidol.activity;

import android.graphics.Bitmap;
import android.os.Message;

class ShowImageViewLoadRunnable implements Runnable {
    /**
     * Creates the runnable for ShowImageView
     * @param showImageView
     */
    ShowImageViewLoadRunnable(ShowImageView showImageView) {
        this.showImageView = showImageView;
    }

    final ShowImageView showImageView;

    @Override
    public void run() {
        Bitmap bitmap = showImageView.getBitmapFromNetwork(showImageView.imageUrl);
        // Taken from the shared message pool instead of being newly allocated.
        Message msg = Message.obtain();
        msg.obj = bitmap;
        msg.what = 1;
        showImageView.handler.sendMessage(msg);
    }
}
