/*
 * Displays one image from a path passed in the launching intent and closes when the image is
 * tapped. The base activity's hooks supply the layout, the view lookup and the data setup.
 * image_iv must be set in findViewById before initData uses it. The search, view-setup and
 * right-nav hooks are left empty.
 */
package com.nortetec.firstidol.activity;

import android.view.View;
import android.widget.ImageView;

import com.nortetec.firstidol.R;
import com.nortetec.firstidol.base.BaseActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageViewActivity extends BaseActivity {
    private ImageView image_iv;
    @Override
    protected int getViewId() {
        return R.layout.imageview_activity;
    }
    @Override
    protected void findViewById() {
        image_iv = (ImageView) findViewById(R.id.image_iv);
    }

    @Override
    protected void initData() {
        // The "Image" extra holds the image path, which is handed straight to the shared
        // ImageLoader.
        String path = getIntent().getStringExtra("Image");
        ImageLoader.getInstance().displayImage(path,image_iv);
        image_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Enter and exit calls bracket finish() so the tracing engine records the whole
                // click.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    @Override
    protected void serachbtn() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initNavBar() {
        // The navigation bar stays hidden for this screen.
        hideNavBar();
    }

    @Override
    public void rightNavClick() {

    }
}
