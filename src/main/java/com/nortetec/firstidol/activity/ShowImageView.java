/*
 * Displays one picture with the nav bar hidden. initData reads the "imageUrl" extra into imageUrl
 * and only then starts a background thread running ShowImageViewLoadRunnable. handler is where a
 * decoded Bitmap reaches the ImageView on the main thread. getBitmapFromNetwork does the blocking
 * download and decode, and it turns every failure into null.
 */
package com.nortetec.firstidol.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.nortetec.firstidol.R;
import com.nortetec.firstidol.base.BaseActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** One picture at full size ("imageUrl"), fetched by ShowImageViewLoadRunnable; a tap closes it. */
public class ShowImageView extends BaseActivity {
    String imageUrl;
    private ImageView show_image;

    /**
     * Created with the activity on the main thread and bound to that thread's looper. Only a
     * message with what == 1 and a non-null obj, which is cast to Bitmap, changes the picture.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1 && msg.obj != null) {
                show_image.setImageBitmap((Bitmap) msg.obj);
            }
        }
    };

    @Override
    protected int getViewId() {
        return R.layout.imageview_activity;
    }

    @Override
    protected void initNavBar() {
        hideNavBar();
    }

    @Override
    protected void findViewById() {
        show_image = (ImageView) findViewById(R.id.image_iv);
    }

    @Override
    protected void initView() {
        show_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        imageUrl = getIntent().getStringExtra("imageUrl");
        new Thread(new ShowImageViewLoadRunnable(this)).start();
    }

    /** The picture at url, or null when it can't be fetched or decoded. */
    Bitmap getBitmapFromNetwork(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            InputStream in = conn.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            conn.disconnect();
            return bitmap;
        } catch (Exception e) {
            // Any exception ends in null, whether it is a malformed address, a connection failure
            // or an HTTP error status raised by getInputStream.
            return null;
        }
    }

    @Override
    protected void serachbtn() {
    }

    @Override
    public void rightNavClick() {
    }
}
