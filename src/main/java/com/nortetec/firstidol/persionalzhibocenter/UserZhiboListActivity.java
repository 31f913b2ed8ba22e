/*
 * Shows in a grid the lives of the user whose id comes in the "UserID" intent extra, by overriding
 * BaseActivity's hooks. getViewId supplies the layout and findViewById binds the grid and the
 * status text. initData sends one signed GET through SignUtil.get. The adapter and the status text
 * are set only in the reply callback, so both stay blank until a successful reply arrives. A
 * failed call, or a reply with another code, writes its message into the same status text instead.
 */
package com.nortetec.firstidol.persionalzhibocenter;

import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.nortetec.firstidol.R;
import com.nortetec.firstidol.adapter.UserZhiBoAdapter;
import com.nortetec.firstidol.base.BaseActivity;
import com.nortetec.firstidol.model.MyzhiboModel;
import com.nortetec.firstidol.util.SignUtil;
import com.nortetec.firstidol.utils.GsonUtils;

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
        // A missing extra gives null, and string concatenation puts it into the path as "null".
        String userId = getIntent().getStringExtra("UserID");
        // userzhibo_empty doubles as the status view: SignUtil.get writes the server's message or
        // live_load_failed into it when the call does not succeed.
        SignUtil.get(this, "/api02/v1.0/users/" + userId + "/lives", userzhibo_empty, new SignUtil.Reply() {
            @Override
            public void show(JSONObject jsonObject) throws Exception {
                List<MyzhiboModel> lives = (List<MyzhiboModel>) GsonUtils.jsonToList(
                        jsonObject.getString("result"), new TypeToken<ArrayList<MyzhiboModel>>() {}.getType());
                userzhibo_grid.setAdapter(new UserZhiBoAdapter(UserZhiboListActivity.this, lives));
                // Cleared when lives exist, so a message shown earlier does not stay under a
                // filled grid.
                userzhibo_empty.setText(lives.isEmpty() ? getString(R.string.live_empty) : "");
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
