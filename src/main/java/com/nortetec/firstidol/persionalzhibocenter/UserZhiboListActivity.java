package com.nortetec.firstidol.persionalzhibocenter;

import android.util.Log;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.nortetec.firstidol.R;
import com.nortetec.firstidol.adapter.UserZhiBoAdapter;
import com.nortetec.firstidol.base.BaseActivity;
import com.nortetec.firstidol.callbacks_and_listeners.StringCallBack;
import com.nortetec.firstidol.constant.Constant;
import com.nortetec.firstidol.model.MyzhiboModel;
import com.nortetec.firstidol.util.SignUtil;
import com.nortetec.firstidol.utils.ConnectionService;
import com.nortetec.firstidol.utils.GsonUtils;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Another user's lives ("UserID"), newest first (UserZhiBoAdapter). */
public class UserZhiboListActivity extends BaseActivity {
    private GridView userzhibo_grid;
    private TextView userzhibo_empty;

    @Override
    protected int getViewId() {
        return R.layout.activity_userzhibolist;
    }

    @Override
    protected void initNavBar() {
        setTitle(R.string.live_user_lives);
    }

    @Override
    protected void findViewById() {
        userzhibo_grid = (GridView) findViewById(R.id.userzhibo_grid);
        userzhibo_empty = (TextView) findViewById(R.id.userzhibo_empty);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        String userId = getIntent().getStringExtra("UserID");
        try {
            String url = SignUtil.signedUrl("/api02/v1.0/users/" + userId + "/lives");
            ConnectionService.getInstance().serviceConnUseGet(this, url, null, new StringCallBack() {
                @Override
                public void getSuccessString(String Result) {
                    try {
                        JSONObject jsonObject = NBSJSONObjectInstrumentation.init(Result);
                        if (!Constant.SUC_CODE.equals(jsonObject.getString("code"))) {
                            userzhibo_empty.setText(jsonObject.getString("message"));
                            return;
                        }
                        List<MyzhiboModel> lives = (List<MyzhiboModel>) GsonUtils.jsonToList(
                                jsonObject.getString("result"), new TypeToken<ArrayList<MyzhiboModel>>() {}.getType());
                        userzhibo_grid.setAdapter(new UserZhiBoAdapter(UserZhiboListActivity.this, lives));
                        userzhibo_empty.setText(lives.isEmpty() ? getString(R.string.live_empty) : "");
                    } catch (Exception e) {
                        Log.e("UserZhiboListActivity", "" + e);
                    }
                }

                @Override
                public void getError() {
                    userzhibo_empty.setText(R.string.live_load_failed);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void serachbtn() {
    }

    @Override
    public void rightNavClick() {
    }
}
