package com.nortetec.firstidol.persionalzhibocenter;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.example.sby.ScrollAbleFragment;
import com.google.gson.reflect.TypeToken;
import com.nortetec.firstidol.R;
import com.nortetec.firstidol.adapter.MyFollowedZhiboerAdapter;
import com.nortetec.firstidol.callbacks_and_listeners.StringCallBack;
import com.nortetec.firstidol.constant.Constant;
import com.nortetec.firstidol.model.FollwedZhiboerListModel;
import com.nortetec.firstidol.util.SignUtil;
import com.nortetec.firstidol.utils.ConnectionService;
import com.nortetec.firstidol.utils.GsonUtils;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The live centre's tab of the hosts the user ("userId") follows (MyFollowedZhiboerAdapter). */
public class MyFollowZhiboerFragment extends ScrollAbleFragment {
    private ListView myfollowzhiboer_list;
    private TextView myfollowzhiboer_empty;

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
        getFollowedZhiboer(getArguments().getString("userId"));
        return view;
    }

    @Override
    public View getScrollableView() {
        return myfollowzhiboer_list;
    }

    private void getFollowedZhiboer(String userId) {
        try {
            String url = SignUtil.signedUrl("/api02/v1.0/users/" + userId + "/liveUsers");
            ConnectionService.getInstance().serviceConnUseGet(getActivity(), url, null, new StringCallBack() {
                @Override
                public void getSuccessString(String Result) {
                    if (getActivity() == null) {
                        return;
                    }
                    try {
                        JSONObject jsonObject = NBSJSONObjectInstrumentation.init(Result);
                        if (!Constant.SUC_CODE.equals(jsonObject.getString("code"))) {
                            myfollowzhiboer_empty.setText(jsonObject.getString("message"));
                            return;
                        }
                        List<FollwedZhiboerListModel> hosts = (List<FollwedZhiboerListModel>) GsonUtils.jsonToList(
                                jsonObject.getString("result"), new TypeToken<ArrayList<FollwedZhiboerListModel>>() {}.getType());
                        myfollowzhiboer_list.setAdapter(new MyFollowedZhiboerAdapter(getActivity(), hosts));
                        myfollowzhiboer_empty.setText(hosts.isEmpty() ? getString(R.string.live_empty) : "");
                    } catch (Exception e) {
                        Log.e("MyFollowZhiboerFragment", "" + e);
                    }
                }

                @Override
                public void getError() {
                    if (getActivity() != null) {
                        myfollowzhiboer_empty.setText(R.string.live_load_failed);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
