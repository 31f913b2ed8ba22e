/*
 * Gives every screen one shared frame. onCreate installs activity_base with super.setContentView,
 * wires the nav bar's left button to finish() and its right button to rightNavClick(), and then
 * hands over to the subclass hooks. The overridden setContentView sends any layout into the
 * base_content container, so the nav bar always stays above the screen. Around that sit helpers
 * for the title, the right button, a loading dialog that is made once and reused, the soft
 * keyboard, and image loading with the shared BaseApp.options. Server requests are passed to
 * AsyncTaskUtils.request with this activity.
 */
package com.nortetec.firstidol.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortetec.firstidol.BaseApp;
import com.nortetec.firstidol.R;
import com.nortetec.firstidol.model.BaseRequest;
import com.nortetec.firstidol.utils.AsyncTaskUtils;
import com.nortetec.firstidol.utils.LoadingDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Every screen's base: its own nav bar (back button, title, right button) above the screen's layout.
 * onCreate runs setContentView(getViewId()), findViewById(), initNavBar(), initView(), initData().
 */
public abstract class BaseActivity extends FragmentActivity {
    /**
     * Set to the activity itself at the start of onCreate, so it is null before that.
     */
    protected Context context;
    protected View navBarLayout;
    private TextView navTitle;
    protected ImageButton rightButton;
    /**
     * Stays null until the first showDialog; hideDialog checks for that null.
     */
    private LoadingDialog loadingDialog;

    protected abstract int getViewId();

    protected abstract void initNavBar();

    protected abstract void findViewById();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void serachbtn();

    public abstract void rightNavClick();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Calls the superclass because this class overrides setContentView to inflate into
        // base_content, and that container only exists once activity_base is in place.
        super.setContentView(R.layout.activity_base);
        navBarLayout = findViewById(R.id.navBarLayout);
        navTitle = (TextView) findViewById(R.id.nav_title);
        rightButton = (ImageButton) findViewById(R.id.btn_right);
        // The left nav button always finishes this screen; there is no hook for subclasses to
        // change it.
        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rightNavClick();
            }
        });
        // Goes through the override below, so the subclass layout lands inside base_content. The
        // hooks then run in order: views are looked up before initNavBar and initView use them,
        // and initData runs last.
        setContentView(getViewId());
        findViewById();
        initNavBar();
        initView();
        initData();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each call clears base_content and inflates layoutResID into it with attachToRoot true. A
        // second call therefore replaces the screen's layout and leaves the nav bar in place.
        FrameLayout content = (FrameLayout) findViewById(R.id.base_content);
        content.removeAllViews();
        LayoutInflater.from(this).inflate(layoutResID, content, true);
    }

    @Override
    public void setTitle(int titleId) {
        navTitle.setText(titleId);
    }

    public void setTitle(String title) {
        navTitle.setText(title);
    }

    /** Shows the nav bar's right button and hands it back. */
    public ImageButton getRightButton() {
        // Visibility is changed only here, so a screen that never calls this keeps whatever
        // visibility activity_base gives the button.
        rightButton.setVisibility(View.VISIBLE);
        return rightButton;
    }

    public void setRightBtnBackgroundResource(int resId) {
        rightButton.setBackgroundResource(resId);
    }

    public void setRightBtnBackgroundDrawable(Drawable drawable) {
        rightButton.setBackgroundDrawable(drawable);
    }

    public void hideNavBar() {
        navBarLayout.setVisibility(View.GONE);
    }

    public void showDialog() {
        // The dialog is built on the first call and the same instance is shown on later calls.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }

    public void hideDialog() {
        // Does nothing when no dialog was ever made or when it is already closed.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void openKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's state, so if the keyboard is already showing this
        // call can hide it instead.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    public void hideKeyboard() {
        View focus = getCurrentFocus();
        // With no focused view there is no window token to pass, and nothing is hidden.
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public void finishActivity(Activity activity) {
        // The keyboard is hidden using this activity's focus, even though the activity that
        // finishes may be a different one.
        hideKeyboard();
        activity.finish();
    }

    public void loadImage(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView, BaseApp.options);
    }

    /** Calls the article API with requestID; flag shows the loading dialog while it runs. */
    public void doAsync(boolean flag, String requestID, BaseRequest request,
                        AsyncTaskUtils.Callback<Exception> onError, AsyncTaskUtils.Callback<String> onSuccess) {
        // flag is the only thing that decides whether the dialog appears. Nothing in this method
        // hides it again; that is left to hideDialog.
        if (flag) {
            showDialog();
        }
        AsyncTaskUtils.request(this, requestID, request, onError, onSuccess);
    }

    /** As doAsync, without the loading dialog. */
    public void doAsyncWithNoMsg(boolean flag, String requestID, BaseRequest request,
                                 AsyncTaskUtils.Callback<Exception> onError, AsyncTaskUtils.Callback<String> onSuccess) {
        AsyncTaskUtils.request(this, requestID, request, onError, onSuccess);
    }
}
