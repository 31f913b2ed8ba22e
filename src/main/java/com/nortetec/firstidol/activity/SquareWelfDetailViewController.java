package com.nortetec.firstidol.activity;

import android.os.Bundle;

import com.nortetec.firstidol.R;
import com.nortetec.firstidol.base.BaseActivity;

public class SquareWelfDetailViewController extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // After super.onCreate, the hooks run in the order nav bar, view lookup, view setup, then
        // data. All of them are empty here.
        super.onCreate(savedInstanceState);
        initNavBar();
        findViewById();
        initView();
        initData();

    }

    @Override
    protected void initNavBar() {

    }

    @Override
    protected void findViewById() {

    }

    @Override
    protected void initView() {


    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getViewId() {
        return R.layout.layout_square_welf_detail;
    }

    @Override
    protected void serachbtn() {

    }

    @Override
    public void rightNavClick() {

    }
}
