/*
 * Logs a user in. login checks that both fields are filled, then posts Tel and Password as JSON to
 * the login URL. On a successful reply it stores the returned user in DataManager and in
 * preferences under "user", then closes the screen. A failed reply shows the server's message, and
 * a network error shows the connection string. Both callbacks first hide the progress dialog that
 * was opened before the request.
 */
package com.nortetec.firstidol.activity;

import android.view.View;
import android.widget.EditText;

import com.nortetec.firstidol.R;
import com.nortetec.firstidol.base.BaseActivity;
import com.nortetec.firstidol.callbacks_and_listeners.StringCallBack;
import com.nortetec.firstidol.constant.Constant;
import com.nortetec.firstidol.constant.DataManager;
import com.nortetec.firstidol.model.UserModel;
import com.nortetec.firstidol.utils.ConnectionService;
import com.nortetec.firstidol.utils.GsonUtils;
import com.nortetec.firstidol.utils.PreferencesUtils;
import com.nortetec.firstidol.view.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/** Logs in with phone number and password; the user and its token are kept across starts. */
public class LoginActivity extends BaseActivity {
    private EditText phone;
    private EditText password;

    @Override
    protected int getViewId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initNavBar() {
        setTitle(R.string.login);
    }

    @Override
    protected void findViewById() {
        phone = (EditText) findViewById(R.id.login_phone);
        password = (EditText) findViewById(R.id.login_password);
    }

    @Override
    protected void initView() {
        findViewById(R.id.login_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    private void login() {
        // Only the phone is trimmed; the password is sent exactly as typed, spaces included.
        String tel = phone.getText().toString().trim();
        String pwd = password.getText().toString();
        // If either field is empty, nothing is sent; for example, a phone of only spaces trims to
        // length 0 and is rejected here.
        if (tel.length() == 0 || pwd.length() == 0) {
            ToastUtils.showCustomToast(this, getString(R.string.login_empty));
            return;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("Tel", tel);
            body.put("Password", pwd);
        } catch (JSONException e) {
            return;
        }
        showDialog();
        ConnectionService.getInstance().serviceshop(this, Constant.URL_login, body.toString(), new StringCallBack() {
            @Override
            public void getSuccessString(String result) {
                hideDialog();
                try {
                    JSONObject reply = new JSONObject(result);
                    // isSuc is compared as the string "true"; getString also turns a JSON boolean
                    // true into "true", so either form of the reply passes.
                    if (!"true".equals(reply.getString("isSuc"))) {
                        ToastUtils.showCustomToast(LoginActivity.this, reply.getString("message"));
                        return;
                    }
                    // The same JSON text is both parsed into the in-memory UserModel and saved, so
                    // the stored "user" string matches DataManager.userModel.
                    String user = reply.getJSONObject("result").toString();
                    DataManager.userModel = (UserModel) GsonUtils.jsonToBean(user, UserModel.class);
                    // isLogin is the flag MainActivity checks before letting entries open screens
                    // that need a user.
                    DataManager.isLogin = true;
                    PreferencesUtils.putString(LoginActivity.this, "user", user);
                    finish();
                } catch (JSONException e) {
                    ToastUtils.showCustomToast(LoginActivity.this, e.getMessage());
                }
            }

            @Override
            public void getError() {
                hideDialog();
                ToastUtils.showCustomToast(LoginActivity.this, getString(R.string.string_connection_server));
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void serachbtn() {
    }

    @Override
    public void rightNavClick() {
    }
}
