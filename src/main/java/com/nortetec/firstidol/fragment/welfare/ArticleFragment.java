package com.nortetec.firstidol.fragment.welfare;

import com.nortetec.firstidol.R;
import com.nortetec.firstidol.activity.ArticleDetailLoader;
import com.nortetec.firstidol.base.BaseActivity;

/** A related article that an article page links to, named by the int extra "data_articleId"; a screen of its own. */
public class ArticleFragment extends BaseActivity {

    @Override
    protected int getViewId() {
        return R.layout.activity_article_detail;
    }

    @Override
    protected void initNavBar() {
        setTitle(R.string.article_related_title);
    }

    @Override
    protected void findViewById() {
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        ArticleDetailLoader.load(this, getIntent().getIntExtra("data_articleId", 0), false);
    }

    @Override
    protected void serachbtn() {
    }

    @Override
    public void rightNavClick() {
    }
}
