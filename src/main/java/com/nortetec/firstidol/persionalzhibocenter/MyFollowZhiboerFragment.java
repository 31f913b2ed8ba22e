/*
 * Shows the hosts a given user follows. newInstance stores the user id in the fragment's
 * arguments. onCreateView finds the list and the empty-text view, then reads the id back and
 * starts one signed GET. The reply's "result" array is parsed into models and set on the list
 * through a new adapter. The empty text shows a message only when the list is empty. The hosting
 * scroll layout gets the list from getScrollableView.
 */
package com.nortetec.firstidol.persionalzhibocenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.example.sby.ScrollAbleFragment;
import com.google.gson.reflect.TypeToken;
import com.nortetec.firstidol.R;
import com.nortetec.firstidol.adapter.MyFollowedZhiboerAdapter;
import com.nortetec.firstidol.model.FollwedZhiboerListModel;
import com.nortetec.firstidol.util.SignUtil;
import com.nortetec.firstidol.utils.GsonUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The live centre's tab of the hosts the user ("userId") follows (MyFollowedZhiboerAdapter). */
public class MyFollowZhiboerFragment extends ScrollAbleFragment {
    private ListView myfollowzhiboer_list;
    private TextView myfollowzhiboer_empty;

    /**
     * Create the fragment through this factory, because onCreateView calls
     * getArguments().getString, and a fragment built without arguments would have null arguments
     * there.
     */
    public static MyFollowZhiboerFragment newInstance(String userId) {
        MyFollowZhiboerFragment fragment = new MyFollowZhiboerFragment();
        Bundle args = new Bundle();
        args.putString("userId", userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_myfollowzhiboer, container, false);
        myfollowzhiboer_list = (ListView) view.findViewById(R.id.myfollowzhiboer_list);
        myfollowzhiboer_empty = (TextView) view.findViewById(R.id.myfollowzhiboer_empty);
        // The fetch starts only after both views are found, because the reply callback writes to
        // them.
        getFollowedZhiboer(getArguments().getString("userId"));
        return view;
    }

    @Override
    public View getScrollableView() {
        // This is null until onCreateView has run.
        return myfollowzhiboer_list;
    }

    private void getFollowedZhiboer(String userId) {
        // The user id goes straight into the path: "7" gives "/api02/v1.0/users/7/liveUsers".
        SignUtil.get(getActivity(), "/api02/v1.0/users/" + userId + "/liveUsers", myfollowzhiboer_empty, new SignUtil.Reply() {
            @Override
            public void show(JSONObject jsonObject) throws Exception {
                // If the fragment was detached before the reply came, there is no Context for the
                // adapter and getString would throw, so the reply is dropped.
                if (getActivity() == null) {
                    return;
                }
                // The anonymous TypeToken subclass keeps the ArrayList<FollwedZhiboerListModel>
                // type at runtime, which erasure would otherwise lose; the cast itself is
                // unchecked.
                List<FollwedZhiboerListModel> hosts = (List<FollwedZhiboerListModel>) GsonUtils.jsonToList(
                        jsonObject.getString("result"), new TypeToken<ArrayList<FollwedZhiboerListModel>>() {}.getType());
                myfollowzhiboer_list.setAdapter(new MyFollowedZhiboerAdapter(getActivity(), hosts));
                // An empty string clears any earlier message when hosts are found.
                myfollowzhiboer_empty.setText(hosts.isEmpty() ? getString(R.string.live_empty) : "");
            }
        });
    }
}
