/*
 * Lists the user's orders, filtered by the state chosen in a row of tabs. initView gives each tab
 * a click handler that stores the tab's tag in state and reloads. It also wires list clicks to
 * OrderDetailsActivity and does a first load. getorderlist recolours the tabs, builds the URL from
 * state and fetches. On success it turns each JSON order into OrderItems through order() and
 * installs a fresh adapter. The list ot is shared by the load callback and the click listener;
 * onRestart reloads it so the list is current on returning.
 */
package com.nortetec.firstidol.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.nortetec.firstidol.R;
import com.nortetec.firstidol.adapter.OrderListAdapter;
import com.nortetec.firstidol.base.BaseActivity;
import com.nortetec.firstidol.callbacks_and_listeners.StringCallBack;
import com.nortetec.firstidol.constant.Constant;
import com.nortetec.firstidol.model.OrderGoodsList;
import com.nortetec.firstidol.model.OrderItems;
import com.nortetec.firstidol.model.PropValueList;
import com.nortetec.firstidol.model.ShoppingCarPropList;
import com.nortetec.firstidol.utils.ConnectionService;
import com.nortetec.firstidol.view.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** 我的订单: the user's orders, all or of one state (the tabs); a row opens its details. */
public class OrderActivity extends BaseActivity {
    private ViewGroup tabs;
    private ListView list;
    private TextView empty;
    /**
     * Set only by a successful load and handed to the adapter itself, so a row position is always
     * a valid index into it.
     */
    private List<OrderItems> ot;
    /** The state shown: "" for all, else "1" to "4". */
    private String state = "";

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
        tabs = (ViewGroup) findViewById(R.id.activity_order_tabs);
        list = (ListView) findViewById(R.id.activity_order_list);
        empty = (TextView) findViewById(R.id.activity_order_empty);
    }

    @Override
    protected void initView() {
        // getorderlist calls state.equals and state.length, so every tab must carry a non-null
        // String tag.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    state = (String) v.getTag();
                    getorderlist();
                }
            });
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(OrderActivity.this, OrderDetailsActivity.class);
                intent.putExtra("orderid", ot.get(position).getOrderId());
                startActivity(intent);
            }
        });
        // state starts as "", so the first load asks for every order.
        getorderlist();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The list is fetched again whenever the screen comes back from another activity, for
        // example after viewing an order's details.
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

    /** Loads the user's orders of the state chosen and lists them. */
    void getorderlist() {
        // The tab whose tag equals state gets nav_bg and the others get text_dark; with state ""
        // only a tab tagged "" is highlighted.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            tab.setTextColor(getResources().getColor(state.equals(tab.getTag()) ? R.color.nav_bg : R.color.text_dark));
        }
        // State "2" gives URL_orderlist + "?state=2"; state "" gives the bare URL with no query.
        String url = Constant.URL_orderlist + (state.length() > 0 ? "?state=" + state : "");
        ConnectionService.getInstance().serviceshopGet(this, url, null, new StringCallBack() {
            @Override
            public void getSuccessString(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (!"true".equals(jsonObject.getString("isSuc"))) {
                        ToastUtils.showCustomToast(OrderActivity.this, jsonObject.getString("message"));
                        return;
                    }
                    JSONArray array = jsonObject.getJSONArray("result");
                    // A new list is built rather than the old one cleared, so the adapter still
                    // holding the old list is not changed under it before the new adapter is set.
                    ot = new ArrayList<OrderItems>();
                    for (int i = 0; i < array.length(); i++) {
                        ot.add(order(array.getJSONObject(i)));
                    }
                    // The empty notice shows only when the server returned zero orders.
                    empty.setVisibility(ot.isEmpty() ? View.VISIBLE : View.GONE);
                    list.setAdapter(new OrderListAdapter(OrderActivity.this, ot));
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

    /**
     * Maps one order object, with its goods lines and each line's properties and values, onto
     * model objects. Every field is read with getString or getJSONArray, which throw when a key is
     * absent. Numeric JSON values arrive as their string form.
     */
    private static OrderItems order(JSONObject object) throws JSONException {
        OrderItems order = new OrderItems();
        order.setCreateDate(object.getString("CreateDate"));
        order.setGoodsPrice(object.getString("GoodsPrice"));
        order.setNickName(object.getString("NickName"));
        order.setOrderId(object.getString("OrderId"));
        order.setOrderSN(object.getString("OrderSN"));
        order.setOrderTitle(object.getString("OrderTitle"));
        order.setPayDate(object.getString("PayDate"));
        order.setPostPrice(object.getString("PostPrice"));
        order.setPostSN(object.getString("PostSN"));
        order.setState(object.getString("State"));
        order.setTotalPrice(object.getString("TotalPrice"));
        order.setUserAddressId(object.getString("UserAddressId"));
        order.setUserId(object.getString("UserId"));
        List<OrderGoodsList> ogl = new ArrayList<OrderGoodsList>();
        JSONArray goods = object.getJSONArray("goodsList");
        for (int i = 0; i < goods.length(); i++) {
            JSONObject g = goods.getJSONObject(i);
            OrderGoodsList line = new OrderGoodsList();
            line.setCount(g.getString("Count"));
            line.setGoodsId(g.getString("GoodsId"));
            line.setGoodsName(g.getString("GoodsName"));
            line.setGoodsSKUId(g.getString("GoodsSKUId"));
            line.setHasComment(g.getString("HasComment"));
            line.setIco(g.getString("Ico"));
            line.setOrderGoodsId(g.getString("OrderGoodsId"));
            line.setOrderId(g.getString("OrderId"));
            line.setPrice(g.getString("Price"));
            // A line's PropList holds property names (Id, Name); an empty array gives an empty
            // list, not null.
            List<ShoppingCarPropList> scpl = new ArrayList<ShoppingCarPropList>();
            JSONArray props = g.getJSONArray("PropList");
            for (int j = 0; j < props.length(); j++) {
                ShoppingCarPropList prop = new ShoppingCarPropList();
                prop.setId(props.getJSONObject(j).getString("Id"));
                prop.setName(props.getJSONObject(j).getString("Name"));
                scpl.add(prop);
            }
            line.setScpl(scpl);
            // PropValueList holds the chosen values, each pointing to its property through PropId.
            List<PropValueList> pvl = new ArrayList<PropValueList>();
            JSONArray values = g.getJSONArray("PropValueList");
            for (int j = 0; j < values.length(); j++) {
                PropValueList value = new PropValueList();
                value.setId(values.getJSONObject(j).getString("Id"));
                value.setName(values.getJSONObject(j).getString("Name"));
                value.setPropId(values.getJSONObject(j).getString("PropId"));
                pvl.add(value);
            }
            line.setPvl(pvl);
            ogl.add(line);
        }
        order.setOrderGoodsList(ogl);
        return order;
    }
}
