/*
 * Shows one live room. initView reads the room id from the intent, and initData then requests that
 * room's messages through SignUtil.get. On reply, the callback fills the title, the live or replay
 * state and the chat list. liveId is the state the two steps share, so initData must run after
 * initView, or the request goes out for id 0.
 */
package com.nortetec.firstidol.activity;

import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.nortetec.firstidol.R;
import com.nortetec.firstidol.adapter.PersonalZhiBoChatAdapter;
import com.nortetec.firstidol.base.BaseActivity;
import com.nortetec.firstidol.model.PersonalLiveChatListModer;
import com.nortetec.firstidol.util.SignUtil;
import com.nortetec.firstidol.utils.GsonUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The user's own live room ("LiveId"): its title, whether it is on, and its chat messages. */
public class DirectSeedingAtivity extends BaseActivity {
    private TextView directseeding_title, directseeding_state;
    private ListView directseeding_chat_list;
    private List<PersonalLiveChatListModer> messages = new ArrayList<PersonalLiveChatListModer>();
    /**
     * Defaults to 0 when the "LiveId" extra is absent, and the request is still sent with that id.
     */
    private long liveId;

    @Override
    protected int getViewId() {
        return R.layout.activity_directseeding;
    }

    @Override
    protected void initNavBar() {
        setTitle(R.string.live_room);
    }

    @Override
    protected void findViewById() {
        directseeding_title = (TextView) findViewById(R.id.directseeding_title);
        directseeding_state = (TextView) findViewById(R.id.directseeding_state);
        directseeding_chat_list = (ListView) findViewById(R.id.directseeding_chat_list);
    }

    @Override
    protected void initView() {
        liveId = getIntent().getLongExtra("LiveId", 0);
    }

    @Override
    protected void initData() {
        SignUtil.get(this, "/api02/v1.0/lives/" + liveId + "/messages", directseeding_title, new SignUtil.Reply() {
            @Override
            public void show(JSONObject jsonObject) throws Exception {
                JSONObject live = jsonObject.getJSONObject("result");
                directseeding_title.setText(live.getString("LiveTitle"));
                // IsLive is compared as the string "1": "1" shows the living label, and any other
                // value, such as "0", shows the review label.
                directseeding_state.setText("1".equals(live.getString("IsLive")) ? R.string.living : R.string.review);
                // Messages arrives as a JSON string and Gson turns it into a list; the field is
                // replaced rather than appended to, so each reply shows only its own messages.
                messages = (List<PersonalLiveChatListModer>) GsonUtils.jsonToList(live.getString("Messages"),
                        new TypeToken<ArrayList<PersonalLiveChatListModer>>() {}.getType());
                // A new adapter is set on every reply instead of notifying the old one, because
                // messages now refers to a different list object.
                directseeding_chat_list.setAdapter(new PersonalZhiBoChatAdapter(DirectSeedingAtivity.this, messages));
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
