/*
 * Shows an article named by the "ArticleID" extra, loaded through ArticleDetailLoader with the
 * video flag off. The opener's extras decide only the title, and the layout is
 * layout_square_welf_detail.
 */
package com.nortetec.firstidol.activity;

import android.os.Bundle;

import com.nortetec.firstidol.R;
import com.nortetec.firstidol.base.BaseActivity;

public class SquareWelfareDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs the hooks: view lookup, nav bar, view setup, then data.
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initNavBar() {
        // "typeCode" activity_shopping marks a shopping event; "IsFromFound" an article of another channel.
        if ("activity_shopping".equals(getIntent().getStringExtra("typeCode"))) {
            // Checked first, so a shopping event opened with IsFromFound set still gets the
            // shopping title; with neither extra the welfare title is used.
            setTitle(R.string.article_shopping_title);
        } else if (getIntent().getBooleanExtra("IsFromFound", false)) {
            setTitle(R.string.article_found_title);
        } else {
            setTitle(R.string.article_welfare_title);
        }
    }

    @Override
    protected void findViewById() {

    }

    @Override
    protected void initView() {


    }

    @Override
    protected void initData() {
        // Passes false for the video flag instead of reading IsVideo as the found detail screen
        // does.
        ArticleDetailLoader.load(this, ArticleDetailLoader.articleIdOf(getIntent(), "ArticleID"), false);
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
