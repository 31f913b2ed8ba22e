package com.nortetec.firstidol.activity;

import android.os.Bundle;

import com.nortetec.firstidol.R;

/**
 * An article of the live channel (47), named by "ArticleID" (or a search result, "SquareLiveModel"): the found
 * channel's screen, whose right button writes a chat line (From=Live) instead of a reply.
 */
public class SquareLiveActivity extends SquareFoundDetailActivity {

    @Override
    protected void initNavBar() {
        super.initNavBar();
        setTitle(R.string.article_live_title);
    }

    @Override
    protected Bundle replyExtras() {
        Bundle bundle = super.replyExtras();
        bundle.putString("From", "Live");
        return bundle;
    }
}
