/*
 * Plays a live stream and lists its chat. initView reads "LiveId", starts the VideoView on the
 * "videoPath" address when one is given, and wires the host name to the host's list of lives.
 * initData asks the server for the live's chat. The reply fills the title, the host name, hostId
 * and the chat list. hostId is shared between that reply and the click handler, and it stays null
 * until the reply arrives. onPause pauses playback.
 */
package com.nortetec.firstidol.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.reflect.TypeToken;
import com.nortetec.firstidol.R;
import com.nortetec.firstidol.adapter.ChatListAdapter;
import com.nortetec.firstidol.base.BaseActivity;
import com.nortetec.firstidol.model.SquareLiveChat;
import com.nortetec.firstidol.persionalzhibocenter.UserZhiboListActivity;
import com.nortetec.firstidol.util.SignUtil;
import com.nortetec.firstidol.utils.GsonUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A live being watched: the platform's VideoView plays the address handed in "videoPath", and the
 * live's chat ("LiveId") is listed below it. The host's name opens the host's lives.
 */
public class PLVideoViewActivity extends BaseActivity {
    private VideoView plvideo_view;
    private TextView plvideo_title, plvideo_host;
    private ListView plvideo_chat_list;
    private List<SquareLiveChat> mChats = new ArrayList<SquareLiveChat>();
    private long liveId;
    /**
     * Set only from the chat reply, so the host name does nothing when tapped before the reply
     * arrives.
     */
    private String hostId;

    @Override
    protected int getViewId() {
        return R.layout.activity_plvideoview;
    }

    @Override
    protected void initNavBar() {
        setTitle(R.string.live_watch);
    }

    @Override
    protected void findViewById() {
        plvideo_view = (VideoView) findViewById(R.id.plvideo_view);
        plvideo_title = (TextView) findViewById(R.id.plvideo_title);
        plvideo_host = (TextView) findViewById(R.id.plvideo_host);
        plvideo_chat_list = (ListView) findViewById(R.id.plvideo_chat_list);
    }

    @Override
    protected void initView() {
        // A missing extra gives 0, which still goes into the request path.
        liveId = getIntent().getLongExtra("LiveId", 0);
        String videoPath = getIntent().getStringExtra("videoPath");
        // Without a video path nothing plays, but the chat is still loaded.
        if (videoPath != null) {
            plvideo_view.setVideoURI(Uri.parse(videoPath));
            plvideo_view.start();
        }
        plvideo_host.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hostId != null) {
                    Intent intent = new Intent(PLVideoViewActivity.this, UserZhiboListActivity.class);
                    intent.putExtra("UserID", hostId);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // For liveId 42 the path is "/api02/v1.0/lives/42/chats".
        SignUtil.get(this, "/api02/v1.0/lives/" + liveId + "/chats", plvideo_title, new SignUtil.Reply() {
            @Override
            public void show(JSONObject jsonObject) throws Exception {
                JSONObject live = jsonObject.getJSONObject("result");
                plvideo_title.setText(live.getString("LiveTitle"));
                plvideo_host.setText(live.getString("LiveUserName"));
                hostId = live.getString("UserId");
                // The parsed chats replace mChats and go to a new adapter.
                mChats = (List<SquareLiveChat>) GsonUtils.jsonToList(live.getString("Chats"),
                        new TypeToken<ArrayList<SquareLiveChat>>() {}.getType());
                plvideo_chat_list.setAdapter(new ChatListAdapter(PLVideoViewActivity.this, mChats));
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback pauses whenever the screen leaves the foreground; nothing in this class starts
        // it again.
        plvideo_view.pause();
    }

    @Override
    protected void serachbtn() {
    }

    @Override
    public void rightNavClick() {
    }
}
