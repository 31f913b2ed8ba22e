/*
 * Lists the goods the user liked. getlikelist fetches them from the likes URL, replaces magm and
 * builds a new adapter. Tapping a row opens MagazineDetailsActivity with that goods' id. The list
 * is fetched in initView and again on each onRestart, so coming back from a detail page shows
 * likes changed there. magm is shared by the fetch and the click listener, which reads it by row
 * position.
 */
package com.nortetec.firstidol.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.nortetec.firstidol.R;
import com.nortetec.firstidol.adapter.MyLikeShopAdapter;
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

/** 我喜欢的商品: the goods the user liked; a row opens the goods' detail. */
public class MyLikeShopping extends BaseActivity {
    private ListView my_like_list;
    private TextView my_like_empty;
    /**
     * Null until the first successful reply, and only after that reply can there be rows to tap.
     */
    private List<MagazineModel> magm;

    @Override
    protected int getViewId() {
        return R.layout.activity_my_like_shopping;
    }

    @Override
    protected void initNavBar() {
        setTitle(R.string.mylikeshopping);
    }

    @Override
    protected void findViewById() {
        my_like_list = (ListView) findViewById(R.id.my_like_list);
        my_like_empty = (TextView) findViewById(R.id.my_like_empty);
    }

    @Override
    protected void initView() {
        my_like_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyLikeShopping.this, MagazineDetailsActivity.class);
                // position indexes magm directly because the adapter was built from that same
                // list.
                intent.putExtra("goodsid", magm.get(position).getGoodsId());
                startActivity(intent);
            }
        });
        getlikelist();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs when returning to this stopped screen but not at first launch, so the
        // list is not fetched twice at start.
        getlikelist();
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

    @SuppressWarnings("unchecked")
    void getlikelist() {
        ConnectionService.getInstance().serviceshopGet(this, Constant.URL_likeshopping, null, new StringCallBack() {
            @Override
            public void getSuccessString(String Result) {
                try {
                    JSONObject jsonObject = new JSONObject(Result);
                    if (!"true".equals(jsonObject.getString("isSuc"))) {
                        ToastUtils.showCustomToast(MyLikeShopping.this, jsonObject.getString("message"));
                        return;
                    }
                    magm = (List<MagazineModel>) GsonUtils.jsonToList(jsonObject.getJSONArray("result").toString(),
                            new TypeToken<ArrayList<MagazineModel>>() {
                            }.getType());
                    // The empty label shows only when the result has zero goods.
                    my_like_empty.setVisibility(magm.isEmpty() ? View.VISIBLE : View.GONE);
                    my_like_list.setAdapter(new MyLikeShopAdapter(MyLikeShopping.this, magm));
                } catch (JSONException e) {
                    // A malformed reply is only logged, so whatever list was shown before stays on
                    // screen.
                    e.printStackTrace();
                }
            }

            @Override
            public void getError() {
                ToastUtils.showCustomToast(MyLikeShopping.this, "请检查网络连接情况");
            }
        });
    }
}
