/*
 * Pages through an article's pictures with a ViewPager whose PicturesAdapter builds one ImageView
 * per page, loaded by Universal Image Loader. pictures_index shows "n/total" for the page in view.
 * initData takes the address list and the start page from the intent, and the page-change listener
 * set in initView keeps the counter current. Tapping a page opens ShowImageView with that page's
 * address.
 */
package com.nortetec.firstidol.activity;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortetec.firstidol.BaseApp;
import com.nortetec.firstidol.R;
import com.nortetec.firstidol.base.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * The pictures of an article ("attachments", their addresses), one a page, opened at "position";
 * "From" names the screen that opened it. A tap shows the picture at full size.
 */
public class ZhiboPicturesActivity extends BaseActivity {
    private ViewPager pictures_pager;
    private TextView pictures_index;
    /**
     * Never null after initData: a missing extra becomes an empty list, so getCount and showIndex
     * can always read its size.
     */
    private ArrayList<String> attachments;

    @Override
    protected int getViewId() {
        return R.layout.activity_zhibo_pictures;
    }

    @Override
    protected void initNavBar() {
        hideNavBar();
    }

    @Override
    protected void findViewById() {
        pictures_pager = (ViewPager) findViewById(R.id.pictures_pager);
        pictures_index = (TextView) findViewById(R.id.pictures_index);
    }

    @Override
    protected void initView() {
        pictures_pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void initData() {
        attachments = (ArrayList<String>) getIntent().getSerializableExtra("attachments");
        if (attachments == null) {
            attachments = new ArrayList<String>();
        }
        int position = getIntent().getIntExtra("position", 0);
        pictures_pager.setAdapter(new PicturesAdapter());
        pictures_pager.setCurrentItem(position);
        // Called directly because the page-change listener fires only when the selection changes,
        // and opening at page 0, which is already current, changes nothing.
        showIndex(position);
    }

    @Override
    protected void serachbtn() {
    }

    @Override
    public void rightNavClick() {
    }

    private void showIndex(int position) {
        // Turns the zero-based position into one-based: position 2 of 5 pictures reads "3/5".
        pictures_index.setText((position + 1) + "/" + attachments.size());
    }

    private class PicturesAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return attachments.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView image = new ImageView(ZhiboPicturesActivity.this);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The address is stored on the view so the click listener can read it back from the
            // clicked view.
            image.setTag(attachments.get(position));
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ZhiboPicturesActivity.this, ShowImageView.class);
                    intent.putExtra("imageUrl", (String) v.getTag());
                    startActivity(intent);
                }
            });
            // The loader fetches in the background and sets the picture when it arrives, so the
            // page is returned before its image is shown.
            ImageLoader.getInstance().displayImage(attachments.get(position), image, BaseApp.options);
            container.addView(image);
            // The page view itself is the key object, which is why isViewFromObject compares by
            // identity and destroyItem removes the view directly.
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
