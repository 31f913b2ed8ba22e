/*
 * Shows a user's profile. initData fetches the user from the shop API by the "UserID" extra. If
 * the reply reports success, it fills the title, nickname, comment count and avatar. initView has
 * nothing to prepare, because every view is filled from that reply.
 */
package com.nortetec.firstidol.activity;

import android.widget.TextView;

import com.nortetec.firstidol.R;
import com.nortetec.firstidol.base.BaseActivity;
import com.nortetec.firstidol.callbacks_and_listeners.StringCallBack;
import com.nortetec.firstidol.constant.Constant;
import com.nortetec.firstidol.utils.ConnectionService;
import com.nortetec.firstidol.view.RoundImageView;
import com.nortetec.firstidol.view.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A user's public page: avatar, nickname and how many comments they wrote, from the shop API.
 * The extra "UserID" comes as a long or as a decimal String, as the callers send it.
 */
public class MyInfoActivity extends BaseActivity {

    private RoundImageView avatar;
    private TextView nickname;
    private TextView comments;

    @Override
    protected int getViewId() {
        return R.layout.activity_myinfo;
    }

    @Override
    protected void initNavBar() {
        setTitle(R.string.goods_myinfo);
    }

    @Override
    protected void findViewById() {
        avatar = (RoundImageView) findViewById(R.id.myinfo_avatar);
        nickname = (TextView) findViewById(R.id.myinfo_nickname);
        comments = (TextView) findViewById(R.id.myinfo_comments);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        // The extra is read as a plain Object, so either a long or a String works; it is only
        // joined into the URL, so 42L and "42" both give the path ending in /42.
        Object userId = getIntent().getExtras().get("UserID");
        showDialog();
        // A GET with no body; each callback first hides the dialog shown just before the request.
        ConnectionService.getInstance().serviceshopGet(this, Constant.URL_userinfo + "/" + userId, null, new StringCallBack() {
            @Override
            public void getSuccessString(String result) {
                hideDialog();
                try {
                    JSONObject object = new JSONObject(result);
                    if (!object.getString("isSuc").equals("true")) {
                        ToastUtils.showCustomToast(MyInfoActivity.this, object.getString("message"));
                        return;
                    }
                    JSONObject user = object.getJSONObject("result");
                    // The nav title becomes the nickname, replacing the title set in initNavBar.
                    setTitle(user.getString("NickName"));
                    nickname.setText(user.getString("NickName"));
                    // CommentCount is read as an int and formatted into the goods_myinfo_comments
                    // string.
                    comments.setText(getString(R.string.goods_myinfo_comments, user.getInt("CommentCount")));
                    loadImage(user.getString("Avatar"), avatar);
                } catch (JSONException e) {
                    // A malformed reply is only logged, leaving the views unfilled and showing no
                    // toast.
                    e.printStackTrace();
                }
            }

            @Override
            public void getError() {
                hideDialog();
                ToastUtils.showCustomToast(MyInfoActivity.this, getString(R.string.string_connection_server));
            }
        });
    }

    @Override
    protected void serachbtn() {
    }

    @Override
    public void rightNavClick() {
    }
}
