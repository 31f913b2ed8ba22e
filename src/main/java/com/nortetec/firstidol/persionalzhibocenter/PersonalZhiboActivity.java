/*
 * Lists every live now on in a grid and opens the player for a tapped item. It fills the base
 * activity's hooks: getViewId and initNavBar give the layout and title, findViewById looks up the
 * views, initView wires the tap handler and initData starts the fetch. initView and initData use
 * the views that findViewById sets, so they need findViewById to have run first. The reply
 * replaces the shared lives field that the tap handler reads.
 */
package com.nortetec.firstidol.persionalzhibocenter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.nortetec.firstidol.R;
import com.nortetec.firstidol.activity.PLVideoViewActivity;
import com.nortetec.firstidol.adapter.PersonalZhiBoAdapter;
import com.nortetec.firstidol.base.BaseActivity;
import com.nortetec.firstidol.model.ZhiboListModel;
import com.nortetec.firstidol.util.SignUtil;
import com.nortetec.firstidol.utils.GsonUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The lives now on, with their hosts (PersonalZhiBoAdapter); a tap opens the live to watch. */
public class PersonalZhiboActivity extends BaseActivity {
    private GridView personalzhibo_grid;
    private TextView personalzhibo_empty;
    /**
     * This starts empty and is replaced as a whole by each reply, so the tap handler always reads
     * the list that the grid's current adapter holds.
     */
    private List<ZhiboListModel> lives = new ArrayList<ZhiboListModel>();

    @Override
    protected int getViewId() {
        return R.layout.activity_personalzhibo;
    }

    @Override
    protected void initNavBar() {
        setTitle(R.string.live_list);
    }

    /**
     * This takes no arguments, so it does not override Activity's findViewById(int); the calls
     * inside it go to that one-argument version.
     */
    @Override
    protected void findViewById() {
        personalzhibo_grid = (GridView) findViewById(R.id.personalzhibo_grid);
        personalzhibo_empty = (TextView) findViewById(R.id.personalzhibo_empty);
    }

    @Override
    protected void initView() {
        // The handler looks up the tapped position in lives when the tap happens, not when the
        // handler is set.
        personalzhibo_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(PersonalZhiboActivity.this, PLVideoViewActivity.class);
                intent.putExtra("LiveId", lives.get(position).getId());
                // The stream address travels as "videoPath" next to the id, so the player needs no
                // second lookup.
                intent.putExtra("videoPath", lives.get(position).getPlayUrl());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        // The path carries no user id, unlike the live-centre tabs.
        SignUtil.get(this, "/api02/v1.0/lives", personalzhibo_empty, new SignUtil.Reply() {
            @Override
            public void show(JSONObject jsonObject) throws Exception {
                // The TypeToken subclass keeps the element type for parsing; the cast is
                // unchecked.
                lives = (List<ZhiboListModel>) GsonUtils.jsonToList(jsonObject.getString("result"),
                        new TypeToken<ArrayList<ZhiboListModel>>() {}.getType());
                personalzhibo_grid.setAdapter(new PersonalZhiBoAdapter(PersonalZhiboActivity.this, lives));
                // An empty string clears the message whenever at least one live is on.
                personalzhibo_empty.setText(lives.isEmpty() ? getString(R.string.live_empty) : "");
            }
        });
    }

    /**
     * The search and right nav hooks do nothing on this screen.
     */
    @Override
    protected void serachbtn() {
    }

    @Override
    public void rightNavClick() {
    }
}
