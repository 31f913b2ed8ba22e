/*
 * Fetches a list from the shop server, shows it with an empty-state label and opens a detail
 * screen on tap. Each successful fetch replaces magm and builds the adapter from it, and the click
 * handler indexes that same list, so positions match. listUrl, adapterOf and detailOf are
 * protected hooks that let a subclass reuse the fetch with another source, adapter or detail
 * screen.
 */
package com.nortetec.firstidol.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.nortetec.firstidol.R;
import com.nortetec.firstidol.adapter.AllAdapter;
import com.nortetec.firstidol.base.BaseActivity;
import com.nortetec.firstidol.callbacks_and_listeners.StringCallBack;
import com.nortetec.firstidol.constant.Constant;
import com.nortetec.firstidol.model.MagazineModel;
import com.nortetec.firstidol.utils.ConnectionService;
import com.nortetec.firstidol.utils.GsonUtils;
import com.nortetec.firstidol.view.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * All goods of the shop; a goods opens AllDetailsActivity with its MagazineModel under "magazinemodel".
 * MagazineActivity is the same list over the magazines, with its own layout, adapter and detail screen.
 */
public class AllActivity extends BaseActivity {
    protected AbsListView listView;
    protected TextView empty;
    /**
     * Starts empty and is replaced by each successful fetch; clicks read it by position.
     */
    private List<MagazineModel> magm = new ArrayList<MagazineModel>();

    @Override
    protected int getViewId() {
        return R.layout.activity_all;
    }

    @Override
    protected void initNavBar() {
        setTitle(R.string.goods_all);
    }

    @Override
    protected void findViewById() {
        listView = (AbsListView) findViewById(R.id.activity_all_grid);
        empty = (TextView) findViewById(R.id.activity_all_empty);
    }

    @Override
    protected void initView() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight into magm because the adapter was built from this
                // list.
                startActivity(detailOf(magm.get(position)));
            }
        });
    }

    @Override
    protected void initData() {
        // The loading dialog is hidden at the start of both the success and the error callback.
        showDialog();
        ConnectionService.getInstance().serviceshopGet(this, listUrl(), null, new StringCallBack() {
            @Override
            public void getSuccessString(String result) {
                hideDialog();
                try {
                    JSONObject object = new JSONObject(result);
                    // Only an isSuc of "true" counts (a JSON boolean true also passes, since
                    // getString turns it into that text); otherwise the server's message shows and
                    // the previous list stays.
                    if (object.getString("isSuc").equals("true")) {
                        @SuppressWarnings("unchecked")
                        List<MagazineModel> list = (List<MagazineModel>) GsonUtils.jsonToList(
                                object.getJSONArray("result").toString(), new TypeToken<ArrayList<MagazineModel>>() {
                                }.getType());
                        magm = list;
                        listView.setAdapter(adapterOf(magm));
                        // The empty label appears only when the server returned an empty array.
                        empty.setVisibility(magm.isEmpty() ? View.VISIBLE : View.GONE);
                    } else {
                        ToastUtils.showCustomToast(AllActivity.this, object.getString("message"));
                    }
                } catch (JSONException e) {
                    // A malformed body or missing key only logs here, leaving the screen as it
                    // was.
                    e.printStackTrace();
                }
            }

            @Override
            public void getError() {
                hideDialog();
                ToastUtils.showCustomToast(AllActivity.this, getString(R.string.string_connection_server));
            }
        });
    }

    /**
     * URL of the list the base version fetches.
     */
    protected String listUrl() {
        return Constant.URL_goodslist;
    }

    protected ListAdapter adapterOf(List<MagazineModel> magm) {
        return new AllAdapter(this, magm);
    }

    protected Intent detailOf(MagazineModel goods) {
        Intent intent = new Intent(this, AllDetailsActivity.class);
        intent.putExtra("magazinemodel", goods);
        return intent;
    }

    @Override
    protected void serachbtn() {
    }

    @Override
    public void rightNavClick() {
    }
}
