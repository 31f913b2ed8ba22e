/*
 * Lists shop categories. initData fetches the category reply, copies each entry into a
 * ClassifyModel in the shared list cm, and tells the inner adapter to redraw. The adapter reads cm
 * directly for its count, items and rows, so cm and what the list shows always change together.
 * Tapping a row passes that Serializable model to SbyDemoActivity as an intent extra.
 */
package com.nortetec.firstidol.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.sby.SbyDemoActivity;
import com.nortetec.firstidol.BaseApp;
import com.nortetec.firstidol.R;
import com.nortetec.firstidol.base.BaseFragment;
import com.nortetec.firstidol.callbacks_and_listeners.StringCallBack;
import com.nortetec.firstidol.constant.Constant;
import com.nortetec.firstidol.model.ClassifyModel;
import com.nortetec.firstidol.utils.ConnectionService;
import com.nortetec.firstidol.view.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The shop: its top-level categories; a category opens SbyDemoActivity with it under "sby". */
public class ShoppingFragment02 extends BaseFragment {
    private ListView listView;
    /**
     * Final, and only ever cleared and refilled, never replaced, because the adapter and the click
     * listener read this same instance.
     */
    private final List<ClassifyModel> cm = new ArrayList<ClassifyModel>();
    /**
     * Created with the fragment; it holds no data of its own and reads everything from cm.
     */
    private final CategoryAdapter adapter = new CategoryAdapter();

    @Override
    protected int getViewId() {
        return R.layout.fragment_shopping02;
    }

    @Override
    protected void findViewById() {
        listView = (ListView) findViewById(R.id.shopping02_list);
    }

    @Override
    protected void initView() {
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(activity, SbyDemoActivity.class);
                intent.putExtra("sby", cm.get(position));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        // The request is made on every onCreateView, so a rebuilt view fetches the categories
        // again.
        ConnectionService.getInstance().serviceshopGet(activity, Constant.URL_classify + "/0", null, new StringCallBack() {
            @Override
            public void getSuccessString(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // isSuc is compared as the text "true". A missing key throws JSONException and
                    // ends in the catch. Any other value shows the server's message and leaves cm
                    // unchanged.
                    if (!jsonObject.getString("isSuc").equals("true")) {
                        ToastUtils.showCustomToast(activity, jsonObject.getString("message"));
                        return;
                    }
                    JSONArray array = jsonObject.getJSONArray("result");
                    // cm is cleared only after a successful reply, so a failed reload keeps the
                    // old rows. Each field is read with getString, so an entry missing a key
                    // throws partway through the loop, and the adapter is not notified.
                    cm.clear();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        ClassifyModel classifyModel = new ClassifyModel();
                        classifyModel.setCid(object.getString("cid"));
                        classifyModel.setIco(object.getString("ico"));
                        classifyModel.setId(object.getString("id"));
                        classifyModel.setName(object.getString("name"));
                        classifyModel.setOrderid(object.getString("orderid"));
                        classifyModel.setpId(object.getString("pId"));
                        classifyModel.setShowstyle(object.getString("showstyle"));
                        classifyModel.setState(object.getString("state"));
                        classifyModel.setTid(object.getString("tid"));
                        cm.add(classifyModel);
                    }
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void getError() {
                // Runs when no reply came, using the activity that onAttach stored.
                ToastUtils.showCustomToast(activity, activity.getString(R.string.string_connection_server));
            }
        });
    }

    /**
     * getItemId returns the position, so ids do not stay tied to a category across reloads.
     */
    private class CategoryAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return cm.size();
        }

        @Override
        public Object getItem(int position) {
            return cm.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled; name and icon are set on every call, so a reused row shows no
            // stale content.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_classify, parent, false);
            }
            ClassifyModel model = cm.get(position);
            ((TextView) convertView.findViewById(R.id.item_classify_name)).setText(model.getName());
            // ImageLoader loads ico by address into the row's ImageView with the shared
            // BaseApp.options.
            ImageLoader.getInstance().displayImage(model.getIco(),
                    (ImageView) convertView.findViewById(R.id.item_classify_ico), BaseApp.options);
            return convertView;
        }
    }
}
