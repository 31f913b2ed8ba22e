package com.nortetec.firstidol.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nortetec.firstidol.R;
import com.nortetec.firstidol.base.BaseActivity;
import com.nortetec.firstidol.callbacks_and_listeners.StringCallBack;
import com.nortetec.firstidol.constant.Constant;
import com.nortetec.firstidol.constant.DataManager;
import com.nortetec.firstidol.util.SignUtil;
import com.nortetec.firstidol.utils.ConnectionService;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** A screen that holds the one page its "typeCode" names: "activity_collection" is the user's collection. */
public class OnlyFragemntActivity extends BaseActivity {

    @Override
    protected int getViewId() {
        return R.layout.activity_onlyfragment;
    }

    @Override
    protected void initNavBar() {
    }

    @Override
    protected void findViewById() {
    }

    @Override
    protected void initView() {
        if ("activity_collection".equals(getIntent().getStringExtra("typeCode"))) {
            setTitle(R.string.live_collection);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.onlyfragment_content, new CollectionFragment()).commit();
        }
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

    /** The goods the logged-in user collected (liked), from the live API. */
    public static class CollectionFragment extends Fragment {
        private ListView collection_list;
        private TextView collection_empty;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_collection, container, false);
            collection_list = (ListView) view.findViewById(R.id.collection_list);
            collection_empty = (TextView) view.findViewById(R.id.collection_empty);
            getCollection();
            return view;
        }

        private void getCollection() {
            String userId = DataManager.userModel == null ? "0" : String.valueOf(DataManager.userModel.UserId);
            try {
                String url = SignUtil.signedUrl("/api02/v1.0/users/" + userId + "/collections");
                ConnectionService.getInstance().serviceConnUseGet(getActivity(), url, null, new StringCallBack() {
                    @Override
                    public void getSuccessString(String Result) {
                        if (getActivity() == null) {
                            return;
                        }
                        try {
                            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(Result);
                            if (!Constant.SUC_CODE.equals(jsonObject.getString("code"))) {
                                collection_empty.setText(jsonObject.getString("message"));
                                return;
                            }
                            JSONArray goods = jsonObject.getJSONArray("result");
                            ArrayList<String> names = new ArrayList<String>();
                            for (int i = 0; i < goods.length(); i++) {
                                names.add(goods.getJSONObject(i).getString("GoodsName") + "  ¥"
                                        + goods.getJSONObject(i).getString("Price"));
                            }
                            collection_list.setAdapter(new ArrayAdapter<String>(getActivity(),
                                    android.R.layout.simple_list_item_1, names));
                            collection_empty.setText(names.isEmpty() ? getString(R.string.live_empty) : "");
                        } catch (Exception e) {
                            Log.e("CollectionFragment", "" + e);
                        }
                    }

                    @Override
                    public void getError() {
                        if (getActivity() != null) {
                            collection_empty.setText(R.string.live_load_failed);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
