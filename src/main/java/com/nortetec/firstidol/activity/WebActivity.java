/*
 * initView configures the WebView before initData loads the page, so the very first load already
 * has JavaScript on and the WebViewClient handling navigation.
 */
package com.nortetec.firstidol.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nortetec.firstidol.R;
import com.nortetec.firstidol.base.BaseActivity;

/** A web page named by the extra "URL", shown in a WebView whose links stay in it. */
public class WebActivity extends BaseActivity {
    private WebView web_view;

    @Override
    protected int getViewId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initNavBar() {
        setTitle(R.string.article_web_title);
    }

    @Override
    protected void findViewById() {
        web_view = (WebView) findViewById(R.id.web_view);
    }

    @Override
    protected void initView() {
        web_view.getSettings().setJavaScriptEnabled(true);
        // Without a WebViewClient, a tapped link would be handed to another app instead of loading
        // in this view.
        web_view.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initData() {
        web_view.loadUrl(getIntent().getStringExtra("URL"));
    }

    @Override
    protected void serachbtn() {
    }

    @Override
    public void rightNavClick() {
    }
}
