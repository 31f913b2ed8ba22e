package com.nortetec.firstidol.activity;

import android.os.Bundle;

import com.nortetec.firstidol.R;
import com.nortetec.firstidol.base.BaseActivity;
import com.nortetec.firstidol.constant.DataManager;
import com.nortetec.firstidol.utils.Utily;

/** An article of the "found" channel (49), named by "ArticleID"; "IsVideo" offers its video. */
public class SquareFoundDetailActivity extends BaseActivity {

    @Override
    protected int getViewId() {
        return R.layout.activity_article_detail;
    }

    @Override
    protected void initNavBar() {
        setTitle(R.string.article_found_title);
        getRightButton().setImageResource(R.drawable.square_found_send);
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
        // The nav bar's right button writes a reply (SquareFoundDetailAddReplyActivity); it needs a login.
        if (!DataManager.isLogin) {
            Utily.go2Activity(this, LoginActivity.class);
            return;
        }
        Utily.go2Activity(this, SquareFoundDetailAddReplyActivity.class, replyExtras());
    }

    /** What the reply screen is handed: the article's id. */
    protected Bundle replyExtras() {
        Bundle bundle = new Bundle();
        bundle.putLong("ArticleID", ArticleDetailLoader.articleIdOf(getIntent(), "ArticleID"));
        return bundle;
    }
}
