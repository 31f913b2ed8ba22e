/*
 * Shows the pictures of the post passed as the "picpath" extra, stacked under its title in
 * picpath_container. initData builds one full-width ImageView per picture and loads it through
 * ImageLoader with the app's shared options. Tapping a picture opens ImageViewActivity with that
 * picture's path under "Image".
 */
package com.nortetec.firstidol.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortetec.firstidol.BaseApp;
import com.nortetec.firstidol.R;
import com.nortetec.firstidol.base.BaseActivity;
import com.nortetec.firstidol.model.SquareModel;
import com.nortetec.firstidol.utils.Utily;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/** A found post's pictures ("picpath": the post), one under another below its title; a picture opens full size. */
public class PicpathActivity extends BaseActivity {
    private LinearLayout container;
    private TextView title;

    @Override
    protected int getViewId() {
        return R.layout.activity_picpath;
    }

    @Override
    protected void initNavBar() {
        setTitle(R.string.square_pictures_title);
    }

    @Override
    protected void findViewById() {
        container = (LinearLayout) findViewById(R.id.picpath_container);
        title = (TextView) findViewById(R.id.picpath_title);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        // The extra must be a SquareFoundModel; any other serialized type fails this cast.
        SquareModel.SquareFoundModel post = (SquareModel.SquareFoundModel) getIntent().getSerializableExtra("picpath");
        ArrayList<SquareModel.ArticlePicture> pictures = post.getArticlePictures();
        // A null picture list counts as zero, so the title reads "Title (0)" and no image is
        // added; three pictures give "Title (3)".
        int count = pictures == null ? 0 : pictures.size();
        title.setText(post.getTitle() + " (" + count + ")");
        for (int i = 0; i < count; i++) {
            // Final per picture, so each click handler opens its own image rather than the last
            // one.
            final String path = pictures.get(i).getPicPath();
            ImageView image = new ImageView(this);
            image.setAdjustViewBounds(true);
            // A 4 px top and bottom padding separates the stacked pictures.
            image.setPadding(0, 4, 0, 4);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("Image", path);
                    Utily.go2Activity(PicpathActivity.this, ImageViewActivity.class, bundle);
                }
            });
            container.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            // The view is added before the image loads, so the loader fills it in place once the
            // bitmap is ready.
            ImageLoader.getInstance().displayImage(path, image, BaseApp.options);
        }
    }

    @Override
    protected void serachbtn() {
    }

    @Override
    public void rightNavClick() {
    }
}
