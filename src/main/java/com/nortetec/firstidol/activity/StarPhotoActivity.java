/*
 * Only titles the screen and attaches the fragment; initData, search and the right nav button do
 * nothing here.
 */
package com.nortetec.firstidol.activity;

import com.nortetec.firstidol.R;
import com.nortetec.firstidol.base.BaseActivity;
import com.nortetec.firstidol.fragment.star.StarPhotoFragmentL;

/** The star photos: hosts StarPhotoFragmentL, whose grid loads the star chasers' photo list. */
public class StarPhotoActivity extends BaseActivity {

    @Override
    protected int getViewId() {
        return R.layout.activity_star_photo;
    }

    @Override
    protected void initNavBar() {
        setTitle(R.string.star_photo_title);
    }

    @Override
    protected void findViewById() {
    }

    @Override
    protected void initView() {
        // commit is asynchronous, so the fragment is attached and its views are created after
        // initView returns, not during it.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.star_photo_container, new StarPhotoFragmentL()).commit();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void serachbtn() {
    }

    @Override
    public void rightNavClick() {
    }
}
