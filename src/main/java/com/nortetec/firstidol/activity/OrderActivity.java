package com.nortetec.firstidol.activity;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nortetec.firstidol.R;
import com.nortetec.firstidol.base.BaseActivity;
import com.nortetec.firstidol.callbacks_and_listeners.StringCallBack;
import com.nortetec.firstidol.constant.Constant;
import com.nortetec.firstidol.utils.ConnectionService;
import com.nortetec.firstidol.view.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** 我的订单: the user's orders. */
public class OrderActivity extends BaseActivity {
    private ListView list;
    private TextView empty;

    @Override
    protected int getViewId() {
        return R.layout.activity_order;
    }

    @Override
    protected void initNavBar() {
        setTitle(R.string.myorder);
    }

    @Override
    protected void findViewById() {
        list = (ListView) findViewById(R.id.activity_order_list);
        empty = (TextView) findViewById(R.id.activity_order_empty);
    }

    @Override
    protected void initView() {
        getorderlist();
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

    /** Loads the user's orders and lists them. */
    void getorderlist() {
        ConnectionService.getInstance().serviceshopGet(this, Constant.SHOP + "order/list", null, new StringCallBack() {
            @Override
            public void getSuccessString(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (!"true".equals(jsonObject.getString("isSuc"))) {
                        ToastUtils.showCustomToast(OrderActivity.this, jsonObject.getString("message"));
                        return;
                    }
                    JSONArray array = jsonObject.getJSONArray("result");
                    List<String> rows = new ArrayList<String>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject order = array.getJSONObject(i);
                        rows.add(order.getString("OrderTitle") + "  ￥" + order.getString("TotalPrice"));
                    }
                    empty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
                    list.setAdapter(new ArrayAdapter<String>(OrderActivity.this,
                            android.R.layout.simple_list_item_1, rows));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void getError() {
                ToastUtils.showCustomToast(OrderActivity.this, "请检查网络连接情况");
            }
        });
    }
}
