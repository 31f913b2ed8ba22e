/*
 * Loads the URL passed in the "adurl" extra into a JavaScript-enabled web view; the base
 * activity's hooks supply the layout, title and view lookup, and the search and right-nav hooks do
 * nothing here.
 */
package com.nortetec.firstidol.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nortetec.firstidol.R;
import com.nortetec.firstidol.base.BaseActivity;

/** An ad's page ("adurl"), shown in a web view. */
public class AdWebActivity extends BaseActivity {
    private WebView webView;

    @Override
    protected int getViewId() {
        return R.layout.activity_adweb;
    }

    @Override
    protected void initNavBar() {
        setTitle(R.string.square_ad_title);
    }

    @Override
    protected void findViewById() {
        webView = (WebView) findViewById(R.id.adweb_webview);
    }

    @Override
    protected void initView() {
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this web view instead of handing it
        // to another app.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initData() {
        webView.loadUrl(getIntent().getStringExtra("adurl"));
    }

    @Override
    protected void serachbtn() {
    }

    @Override
    public void rightNavClick() {
    }
}
