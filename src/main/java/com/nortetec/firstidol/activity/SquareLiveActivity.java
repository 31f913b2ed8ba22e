package com.nortetec.firstidol.activity;

import com.nortetec.firstidol.R;
import com.nortetec.firstidol.base.BaseActivity;

/** An article of the live channel (47), named by "ArticleID" (or a search result, "SquareLiveModel"). */
public class SquareLiveActivity extends BaseActivity {

    @Override
    protected int getViewId() {
        return R.layout.activity_article_detail;
    }

    @Override
    protected void initNavBar() {
        setTitle(R.string.article_live_title);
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
                false);
    }

    @Override
    protected void serachbtn() {
    }

    @Override
    public void rightNavClick() {
    }
}
