/*
 * Shows a given user's own lives in a grid and opens the live room for a tapped item. newInstance
 * stores the user id in the arguments. onCreateView finds the views, sets the tap handler and
 * starts one signed GET for that user's lives. The reply replaces the shared lives field and feeds
 * a new adapter, so the tap handler and the grid index the same list.
 */
package com.nortetec.firstidol.persionalzhibocenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.example.sby.ScrollAbleFragment;
import com.google.gson.reflect.TypeToken;
import com.nortetec.firstidol.R;
import com.nortetec.firstidol.activity.DirectSeedingAtivity;
import com.nortetec.firstidol.adapter.MyZhiboListAdapter;
import com.nortetec.firstidol.model.MyzhiboModel;
import com.nortetec.firstidol.util.SignUtil;
import com.nortetec.firstidol.utils.GsonUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The live centre's tab of the user's ("userId") own lives (MyZhiboListAdapter); a tap opens the live room. */
public class MyZhiboFragment extends ScrollAbleFragment {
    private GridView myzhibo_grid;
    private TextView myzhibo_empty;
    /**
     * This starts empty, so the field is never null before the reply arrives. It is replaced, not
     * filled in place, when the reply comes.
     */
    private List<MyzhiboModel> lives = new ArrayList<MyzhiboModel>();

    /**
     * Use this factory, because onCreateView reads "userId" from getArguments(), which would be
     * null on a fragment built without arguments.
     */
    public static MyZhiboFragment newInstance(String userId) {
        MyZhiboFragment fragment = new MyZhiboFragment();
        Bundle args = new Bundle();
        args.putString("userId", userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_myzhibo, container, false);
        myzhibo_grid = (GridView) view.findViewById(R.id.myzhibo_grid);
        myzhibo_empty = (TextView) view.findViewById(R.id.myzhibo_empty);
        // The handler reads lives when the tap happens, so it sees the list from the latest reply,
        // which is the same list the grid's adapter holds.
        myzhibo_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), DirectSeedingAtivity.class);
                // The live's id, a long, goes to the live room as "LiveId".
                intent.putExtra("LiveId", lives.get(position).getId());
                startActivity(intent);
            }
        });
        // The fetch starts after the views and the tap handler are set up, because the reply
        // writes to both views.
        getMyZhibo(getArguments().getString("userId"));
        return view;
    }

    @Override
    public View getScrollableView() {
        // This is null until onCreateView has run.
        return myzhibo_grid;
    }

    private void getMyZhibo(String userId) {
        // The user id goes straight into the path: "7" gives "/api02/v1.0/users/7/lives".
        SignUtil.get(getActivity(), "/api02/v1.0/users/" + userId + "/lives", myzhibo_empty, new SignUtil.Reply() {
            @Override
            public void show(JSONObject jsonObject) throws Exception {
                // A reply that arrives after the fragment has detached is dropped, since the
                // adapter needs a Context and getString would throw.
                if (getActivity() == null) {
                    return;
                }
                // The TypeToken subclass keeps the element type at runtime for parsing; the cast
                // to List is unchecked.
                lives = (List<MyzhiboModel>) GsonUtils.jsonToList(jsonObject.getString("result"),
                        new TypeToken<ArrayList<MyzhiboModel>>() {}.getType());
                myzhibo_grid.setAdapter(new MyZhiboListAdapter(getActivity(), lives));
                // An empty string clears the message when there are lives to show.
                myzhibo_empty.setText(lives.isEmpty() ? getString(R.string.live_empty) : "");
            }
        });
    }
}
