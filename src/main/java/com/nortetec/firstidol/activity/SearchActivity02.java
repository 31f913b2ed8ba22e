/*
 * Searches the shop's goods for the typed words and lists the results. The search button calls
 * serachbtn, which trims the text and rejects an empty query. It posts {"q": keyword} to
 * URL_goodssearch. A successful reply's "result" array becomes MagazineModel rows drawn by
 * Search02Adapter, and an empty result shows search02_empty. Server refusals show the server
 * message, while bad replies and network errors show the same failure toast.
 */
package com.nortetec.firstidol.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.nortetec.firstidol.R;
import com.nortetec.firstidol.adapter.Search02Adapter;
import com.nortetec.firstidol.base.BaseActivity;
import com.nortetec.firstidol.callbacks_and_listeners.StringCallBack;
import com.nortetec.firstidol.constant.Constant;
import com.nortetec.firstidol.model.MagazineModel;
import com.nortetec.firstidol.utils.ConnectionService;
import com.nortetec.firstidol.utils.GsonUtils;
import com.nortetec.firstidol.view.ToastUtils;

import org.json.JSONObject;

import java.util.ArrayList;

/** Goods search: the typed words go to the shop's goods search, and the goods found are listed. */
public class SearchActivity02 extends BaseActivity {
    private EditText search02_text;
    private ListView search02_list;
    private TextView search02_empty;

    @Override
    protected int getViewId() {
        return R.layout.activity_search02;
    }

    @Override
    protected void initNavBar() {
        setTitle(R.string.search_goods);
    }

    @Override
    protected void findViewById() {
        search02_text = (EditText) findViewById(R.id.search02_text);
        search02_list = (ListView) findViewById(R.id.search02_list);
        search02_empty = (TextView) findViewById(R.id.search02_empty);
    }

    @Override
    protected void initView() {
        // The button reuses serachbtn, the search hook BaseActivity declares, so both entry points
        // run one path.
        findViewById(R.id.search02_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                serachbtn();
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void serachbtn() {
        String keyword = search02_text.getText().toString().trim();
        // Whitespace-only input trims to "", so it shows the hint and sends nothing.
        if (keyword.length() == 0) {
            ToastUtils.show(this, getString(R.string.search_hint));
            return;
        }
        String body;
        try {
            body = new JSONObject().put("q", keyword).toString();
        } catch (Exception e) {
            return;
        }
        ConnectionService.getInstance().serviceshop(this, Constant.URL_goodssearch, body, new StringCallBack() {
            @Override
            public void getSuccessString(String result) {
                try {
                    JSONObject reply = new JSONObject(result);
                    if (!"true".equals(reply.getString("isSuc"))) {
                        ToastUtils.show(SearchActivity02.this, reply.getString("message"));
                        return;
                    }
                    // The array is turned back into text because GsonUtils.jsonToList parses a
                    // JSON string.
                    ArrayList<MagazineModel> goods = (ArrayList<MagazineModel>) GsonUtils.jsonToList(
                            reply.getJSONArray("result").toString(), new TypeToken<ArrayList<MagazineModel>>() {}.getType());
                    // Each search replaces the adapter, so results from an earlier query never mix
                    // with the new ones.
                    search02_empty.setVisibility(goods.isEmpty() ? View.VISIBLE : View.GONE);
                    search02_list.setAdapter(new Search02Adapter(SearchActivity02.this, goods));
                } catch (Exception e) {
                    // A reply with a missing key or bad JSON shows the same toast as a network
                    // failure.
                    ToastUtils.show(SearchActivity02.this, "连接失败");
                }
            }

            @Override
            public void getError() {
                ToastUtils.show(SearchActivity02.this, "连接失败");
            }
        });
    }

    @Override
    public void rightNavClick() {
    }
}
