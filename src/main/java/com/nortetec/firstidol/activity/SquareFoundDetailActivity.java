package com.nortetec.firstidol.activity;

import com.nortetec.firstidol.R;
import com.nortetec.firstidol.base.BaseActivity;

/** An article of the "found" channel (49), named by "ArticleID"; "IsVideo" offers its video. */
public class SquareFoundDetailActivity extends BaseActivity {

    @Override
    protected int getViewId() {
        return R.layout.activity_article_detail;
    }

    @Override
    protected void initNavBar() {
        setTitle(R.string.article_found_title);
    }

    @Override
    protected void findViewById() {
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        ArticleDetailLoader.load(this, ArticleDetailLoader.articleIdOf(getIntent(), "ArticleID"),
                getIntent().getBooleanExtra("IsVideo", false));
    }

    @Override
    protected void serachbtn() {
    }

    @Override
    public void rightNavClick() {
    }
}
