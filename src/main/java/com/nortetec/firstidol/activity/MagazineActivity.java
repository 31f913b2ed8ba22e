package com.nortetec.firstidol.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.nortetec.firstidol.R;
import com.nortetec.firstidol.adapter.MagazineAdapter;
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

/** The shop's magazines; a magazine opens MagazineDetailsActivity with its id under "goodsid". */
public class MagazineActivity extends BaseActivity {
    private ListView listView;
    private TextView empty;
    private List<MagazineModel> magm = new ArrayList<MagazineModel>();

    @Override
    protected int getViewId() {
        return R.layout.activity_magazine;
    }

    @Override
    protected void initNavBar() {
        setTitle(R.string.goods_magazine);
    }

    @Override
    protected void findViewById() {
        listView = (ListView) findViewById(R.id.activity_magazine_list);
        empty = (TextView) findViewById(R.id.activity_magazine_empty);
    }

    @Override
    protected void initView() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MagazineActivity.this, MagazineDetailsActivity.class);
                intent.putExtra("goodsid", magm.get(position).getGoodsId());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        showDialog();
        ConnectionService.getInstance().serviceshopGet(this, Constant.URL_goodslist + "?magazine=1", null, new StringCallBack() {
            @Override
            public void getSuccessString(String result) {
                hideDialog();
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getString("isSuc").equals("true")) {
                        @SuppressWarnings("unchecked")
                        List<MagazineModel> list = (List<MagazineModel>) GsonUtils.jsonToList(
                                object.getJSONArray("result").toString(), new TypeToken<ArrayList<MagazineModel>>() {
                                }.getType());
                        magm = list;
                        listView.setAdapter(new MagazineAdapter(MagazineActivity.this, magm));
                        empty.setVisibility(magm.isEmpty() ? View.VISIBLE : View.GONE);
                    } else {
                        ToastUtils.showCustomToast(MagazineActivity.this, object.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void getError() {
                hideDialog();
                ToastUtils.showCustomToast(MagazineActivity.this, getString(R.string.string_connection_server));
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
