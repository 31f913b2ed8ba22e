/*
 * Shows one order fetched from the server. initView reads the order id passed in the launching
 * Intent, shows a loading dialog and starts two GET requests: one for the order and one for
 * customer-service contacts. The order callback parses the JSON into string fields and a list of
 * OrderGoodsList items, each carrying its property, property-value and SKU lists, then posts
 * message 1 to the handler. The handler runs on the main looper and fills the views, attaches the
 * goods adapter and wires the button and item clicks, so those only act after a successful load.
 * The State code decides both the status text and what the button does.
 */
package com.nortetec.firstidol.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.nortetec.firstidol.R;
import com.nortetec.firstidol.adapter.OrderDetailsAdapter;
import com.nortetec.firstidol.base.BaseActivity;
import com.nortetec.firstidol.callbacks_and_listeners.StringCallBack;
import com.nortetec.firstidol.constant.Constant;
import com.nortetec.firstidol.model.OrderGoodsList;
import com.nortetec.firstidol.model.PropValueList;
import com.nortetec.firstidol.model.SKUList;
import com.nortetec.firstidol.model.ShoppingCarPropList;
import com.nortetec.firstidol.util.NetUtil;
import com.nortetec.firstidol.utils.ConnectionService;
import com.nortetec.firstidol.utils.LoadingDialog;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情
 *
 */
public class OrderDetailsActivity extends BaseActivity {

    /**
     * Views filled by the handler once the order has loaded; customer_service_wechat is filled
     * separately by the contact request.
     */
    private TextView activity_orderdetails_orderstate, activity_orderdetails_orderprice, activity_orderdetails_name, activity_orderdetails_tel,
            activity_orderdetails_adress, activity_orderdetails_OrderSN, activity_orderdetails_Ordertime, activity_orderdetails_postsetmoney,
            activity_orderdetails_allmoney, activity_orderdetails_button_orderstate,customer_service_wechat;
    private MultiListView multiListView;

    /**
     * Shown in initView and dismissed by the order request on success, on error or when there is
     * no network, so it must exist before either request starts.
     */
    private LoadingDialog dialog;

    /**
     * Raw values copied from the order JSON by getordrdetails and read by the handler. All stay as
     * strings, and numbers are only parsed at display or payment time. longtime holds the raw
     * CreateDate and longtime2 its formatted text.
     */
    private String orderid,CreateDate,GoodsPrice,OrderId,OrderSN,OrderTitle,PostPrice,State,TotalPrice,UserId,
            UserAddressId,address,Address,Area,AreaId,Id,IsDefault,RealName,Tel,longtime,longtime2;
    /**
     * Goods rows built fresh on each successful order load; the adapter shows them and item clicks
     * index into them by position.
     */
    private List<OrderGoodsList> ogl;
    /**
     * Reassigned for each goods entry in the parse loop, so every entry gets its own new list and
     * after the loop these point at the last entry's lists; pvl and sl below work the same way.
     */
    private List<ShoppingCarPropList> scpl;

    private OrderDetailsAdapter orderDetailsAdapter;
    /**
     * Scratch references that receive a new instance on every loop pass, so each list entry is a
     * distinct object.
     */
    private OrderGoodsList orderGoodsList;
    private ShoppingCarPropList shoppingCarPropList;

    private List<PropValueList> pvl;
    private PropValueList propvaluelist;
    private List<SKUList> sl;
    private SKUList skulist;
    /**
     * TotalPrice parsed as a float; set only when the pay button is tapped and passed on as the
     * "total" extra.
     */
    float total1;

    @Override
    protected int getViewId() {
        return R.layout.activity_orderdetails;
    }

    @Override
    protected void initNavBar() {
        setTitle(R.string.orderdetails);
    }

    @Override
    protected void initView() {
        // The dialog is created before the requests start because their callbacks and no-network
        // branches dismiss it.
        dialog = new LoadingDialog(this);
        dialog.show();
        // If the extra is missing, orderid is null and the request URL ends in "/null".
        orderid = getIntent().getStringExtra("orderid");
        getordrdetails();
        getCustomerServiceWechat();
    }

    @Override
    protected void serachbtn() {

    }

    /**
     * 右侧按钮监听
     */
    @Override
    public void rightNavClick() {

    }

    @Override
    protected void findViewById() {
        activity_orderdetails_orderstate = (TextView) findViewById(R.id.activity_orderdetails_orderstate);//订单状态
        activity_orderdetails_orderprice = (TextView) findViewById(R.id.activity_orderdetails_orderprice);//订单总价
        activity_orderdetails_name = (TextView) findViewById(R.id.activity_orderdetails_name);//姓名
        activity_orderdetails_tel = (TextView) findViewById(R.id.activity_orderdetails_tel);//电话
        activity_orderdetails_adress = (TextView) findViewById(R.id.activity_orderdetails_adress); //收货地址
        activity_orderdetails_OrderSN = (TextView) findViewById(R.id.activity_orderdetails_OrderSN);//订单编号
        activity_orderdetails_Ordertime = (TextView) findViewById(R.id.activity_orderdetails_Ordertime);//下单时间
        activity_orderdetails_postsetmoney = (TextView) findViewById(R.id.activity_orderdetails_postsetmoney);//快递费
        activity_orderdetails_allmoney = (TextView) findViewById(R.id.activity_orderdetails_allmoney);
        //应付款
        activity_orderdetails_button_orderstate = (TextView) findViewById(R.id.activity_orderdetails_button_orderstate);//订单相关按钮
        multiListView = (MultiListView) findViewById(R.id.activity_orderdetails__list);
        customer_service_wechat = (TextView) findViewById(R.id.customer_service_wechat);

    }

    @Override
    protected void initData() {

    }

    /**
     * Fetches customer-service contacts and shows them as a heading line followed by one "key:
     * value" line per result entry; for example, one entry with key K and value V gives "联系我们\nK:
     * V\n". It runs alongside getordrdetails. An error or a non-success code leaves the view
     * unchanged, and its no-network branch also dismisses the shared dialog and shows a toast.
     */
    void getCustomerServiceWechat(){
        if (NetUtil.checkNetWork(this)) {
            String processURL = Constant.URL_customerservice;
            Log.e("processURL+++++++++", processURL);
            ConnectionService.getInstance().serviceshopGet(this, processURL, null, new StringCallBack() {
                @Override
                public void getSuccessString(String Result) {
                    try {
                        JSONObject jsonObject = new JSONObject(Result);
                        Log.e("---getordrdetails----", Result + "");
                        String code = jsonObject.getString("code");
                        String isSuc = jsonObject.getString("isSuc");
                        String message = jsonObject.getString("message");
                        // A missing result key throws here into the catch, so nothing is shown;
                        // the value itself is read again below as an array.
                        String result = jsonObject.getString("result");
                        // Both flags are compared as strings; Android's JSONObject.getString
                        // coerces values, so a JSON number 1 or boolean true also matches.
                        if (code.equals("1") && isSuc.equals("true")) {
                            StringBuilder sb = new StringBuilder();
                            sb.append("联系我们\n");
                            JSONArray dataObject = jsonObject.getJSONArray("result");
                            for (int i = 0; i < dataObject.length(); i++) {
                                JSONObject object = dataObject.getJSONObject(i);
                                sb.append(object.getString("CustomerServiceKey")+": "+object.getString("CustomerServiceValue")+"\n");
                            }
                            customer_service_wechat.setText(sb);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void getError() {
                }
            });
        } else {
            dialog.dismiss();
            Toast.makeText(this, "请检查网络连接情况", 1000).show();
        }
    }

    /**
     * 订单详情
     */
    void getordrdetails() {
        // Loads the order by appending orderid to the details endpoint. On success the dialog is
        // dismissed first and the JSON is parsed. A non-success code shows the server message. A
        // missing required key throws JSONException, which is only logged, so the handler is never
        // signalled and the views stay empty.
        if (NetUtil.checkNetWork(this)) {
            String processURL = Constant.URL_orderdetails + "/" + orderid;
            ConnectionService.getInstance().serviceshopGet(this, processURL, null, new StringCallBack() {
                @Override
                public void getSuccessString(String Result) {
                    dialog.dismiss();
                    try {
                        JSONObject jsonObject = new JSONObject(Result);
                        Log.e("---getordrdetails----", Result + "");
                        String code = jsonObject.getString("code");
                        String isSuc = jsonObject.getString("isSuc");
                        String message = jsonObject.getString("message");
                        String result = jsonObject.getString("result");
                        if (code.equals("1") && isSuc.equals("true")) {
                            // result arrives as a nested JSON object that getString turned into
                            // text, so it is parsed again; address below is handled the same way.
                            JSONObject jsonObject1 = new JSONObject(result);
                            CreateDate = jsonObject1.getString("CreateDate");
                            GoodsPrice = jsonObject1.getString("GoodsPrice");
                            OrderId = jsonObject1.getString("OrderId");
                            OrderSN = jsonObject1.getString("OrderSN");
                            OrderTitle = jsonObject1.getString("OrderTitle");
                            PostPrice = jsonObject1.getString("PostPrice");
                            State = jsonObject1.getString("State");
                            TotalPrice = jsonObject1.getString("TotalPrice");
                            UserAddressId = jsonObject1.getString("UserAddressId");
                            UserId = jsonObject1.getString("UserId");
                            address = jsonObject1.getString("address");
                            JSONObject j = new JSONObject(address);
                            Address = j.getString("Address");
                            Area = j.getString("Area");
                            AreaId = j.getString("AreaId");
                            Id = j.getString("Id");
                            IsDefault = j.getString("IsDefault");
                            RealName = j.getString("RealName");
                            Tel = j.getString("Tel");

                            // Each goods entry becomes one OrderGoodsList with its own prop,
                            // prop-value and SKU lists. PropList and PropValueList are required,
                            // and a missing one aborts the whole parse.
                            JSONArray dataObject1 = jsonObject1.getJSONArray("goodsList");
                            ogl = new ArrayList<OrderGoodsList>();
                            for (int m = 0; m < dataObject1.length(); m++) {
                                JSONObject object1 = dataObject1.getJSONObject(m);
                                orderGoodsList = new OrderGoodsList();
                                orderGoodsList.setCount(object1.getString("Count"));
                                orderGoodsList.setCreateDate(object1.getString("CreateDate"));
                                orderGoodsList.setGoodsId(object1.getString("GoodsId"));
                                orderGoodsList.setGoodsName(object1.getString("GoodsName"));
                                orderGoodsList.setGoodsSKUId(object1.getString("GoodsSKUId"));
                                orderGoodsList.setHasComment(object1.getString("HasComment"));
                                orderGoodsList.setIco(object1.getString("Ico"));
                                orderGoodsList.setOrderGoodsId(object1.getString("OrderGoodsId"));
                                orderGoodsList.setOrderId(object1.getString("OrderId"));
                                orderGoodsList.setOriginalPrice(object1.getString("OriginalPrice"));
                                orderGoodsList.setPostRule(object1.getString("PostRule"));
                                orderGoodsList.setPrice(object1.getString("Price"));
                                orderGoodsList.setUserId(object1.getString("UserId"));
                                orderGoodsList.setWeight(object1.getString("Weight"));


                                JSONArray dataObject2 = object1.getJSONArray("PropList");
                                scpl = new ArrayList<ShoppingCarPropList>();
                                for (int n = 0;n<dataObject2.length();n++){
                                    JSONObject object2 = dataObject2.getJSONObject(n);
                                    shoppingCarPropList = new ShoppingCarPropList();
                                    shoppingCarPropList.setCreateDate(object2.getString("CreateDate"));
                                    shoppingCarPropList.setId(object2.getString("Id"));
                                    shoppingCarPropList.setName(object2.getString("Name"));
                                    shoppingCarPropList.setParentId(object2.getString("ParentId"));
                                    shoppingCarPropList.setPropType(object2.getString("PropType"));
                                    shoppingCarPropList.setState(object2.getString("State"));
                                    scpl.add(shoppingCarPropList);
                                }
                                orderGoodsList.setScpl(scpl);

                                JSONArray dataObject3 = object1.getJSONArray("PropValueList");
                                pvl = new ArrayList<PropValueList>();
                                for (int j1 = 0; j1<dataObject3.length(); j1++){
                                    JSONObject object3 = dataObject3.getJSONObject(j1);
                                    propvaluelist = new  PropValueList();
                                    propvaluelist.setId(object3.getString("Id"));
                                    propvaluelist.setName(object3.getString("Name"));
                                    propvaluelist.setPropId(object3.getString("PropId"));
                                    propvaluelist.setState(object3.getString("State"));
                                    pvl.add(propvaluelist);
                                }
                                orderGoodsList.setPvl(pvl);

                                // optJSONArray returns null for a missing or non-array SKUList
                                // instead of throwing, so the entry still gets an empty SKU list.
                                JSONArray dataObject4 = object1.optJSONArray("SKUList");
                                sl = new ArrayList<SKUList>();
                                if (dataObject4 != null) {
                                    for (int t = 0; t < dataObject4.length(); t++) {
                                        JSONObject object4 = dataObject4.getJSONObject(t);
                                        skulist = new SKUList();
                                        skulist.setCount(object4.getString("Count"));
                                        skulist.setGoodsId(object4.getString("GoodsId"));
                                        skulist.setId(object4.getString("Id"));
                                        skulist.setPrice(object4.getString("Price"));
                                        skulist.setPropIds(object4.getString("PropIds"));
                                        sl.add(skulist);
                                    }
                                }
                                orderGoodsList.setSl(sl);
                                ogl.add(orderGoodsList);
                            }
                            // Message 1 is the only case the handler acts on; the views are
                            // updated there on the main looper rather than inside the network
                            // callback.
                            handler.sendEmptyMessage(1);
                        } else {
                            Toast.makeText(OrderDetailsActivity.this, message, 1000).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void getError() {
                    // On a request error only the dialog is closed; no message is shown to the
                    // user.
                    dialog.dismiss();
                }
            });
        } else {
            dialog.dismiss();
            Toast.makeText(this, "请检查网络连接情况", 1000).show();
        }
    }


    /**
     * Built with the no-argument constructor while the activity is being created, so it is bound
     * to the main thread's looper and handleMessage runs there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                orderDetailsAdapter = new OrderDetailsAdapter(OrderDetailsActivity.this, ogl);
                multiListView.setAdapter(orderDetailsAdapter);
                // The listener is attached only after data loads, so taps before that do nothing.
                // State "1" opens payment and "2" records a shipping reminder; any other state
                // leaves the tap without effect.
                activity_orderdetails_button_orderstate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (State.equals("1")) {
                            Intent intent = new Intent(OrderDetailsActivity.this, PaymentActivity.class);
                            // For example, TotalPrice "19.90" becomes 19.9f and travels to
                            // PaymentActivity as a float extra.
                            total1 = Float.valueOf(TotalPrice);
                            intent.putExtra("orderid", OrderId);
                            intent.putExtra("OrderSN", OrderSN);
                            intent.putExtra("name",OrderTitle);
                            intent.putExtra("total", total1);
                            startActivity(intent);
                        } else if (State.equals("2")) {
                            // Constant.remindedOrderIds keeps the reminded orders, shared with the order list:
                            // each order is reminded once.
                            if (Constant.remindedOrderIds.add(OrderId)) {
                                Toast.makeText(OrderDetailsActivity.this, "提醒成功", 1000).show();
                            }else {
                                Toast.makeText(OrderDetailsActivity.this, "亲！已提醒过发货", 1000).show();
                            }
                        }
                    }
                });
                multiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // position is used directly as an index into ogl, the same list the
                        // adapter was built from.
                        OrderGoodsList orderGoodsList = ogl.get(position);
                        String goodsid = orderGoodsList.getGoodsId();
                        Intent intent = new Intent(OrderDetailsActivity.this, MagazineDetailsActivity.class);
                        intent.putExtra("goodsid", goodsid);
                        startActivity(intent);
                    }
                });
                // Codes 0 to 6 each set a status line and a button label; any other code leaves
                // both texts as the layout defined them.
                if (State.equals("0")){
                    activity_orderdetails_orderstate.setText("订单状态: " + "交易关闭");
                    activity_orderdetails_button_orderstate.setText("交易关闭");
                }else if (State.equals("1")){
                    activity_orderdetails_button_orderstate.setText("立即付款");
                    activity_orderdetails_orderstate.setText("订单状态: " +"待付款");
                }else if (State.equals("2")){
                    activity_orderdetails_orderstate.setText("订单状态: "+ "待发货");
                    activity_orderdetails_button_orderstate.setText("提醒发货");
                }else if (State.equals("3")){
                    activity_orderdetails_orderstate.setText("订单状态: "+ "已发货");
                    activity_orderdetails_button_orderstate.setText("已发货");
                }else if (State.equals("4")){
                    activity_orderdetails_orderstate.setText("订单状态: "+ "已完成");
                    activity_orderdetails_button_orderstate.setText("已完成");
                }else if (State.equals("5")){
                    activity_orderdetails_orderstate.setText("订单状态: "+ "退款中（付款后退款）");
                    activity_orderdetails_button_orderstate.setText("退款中");
                }else if (State.equals("6")){
                    activity_orderdetails_orderstate.setText("订单状态: "+ "退款中（售后退款）");
                    activity_orderdetails_button_orderstate.setText("退款中");
                }
                // TotalPrice is shown exactly as received, without the two-decimal formatting
                // applied to the shipping fee.
                activity_orderdetails_orderprice.setText("订单总价: ￥ " + TotalPrice);
                activity_orderdetails_name.setText(RealName);
                activity_orderdetails_tel.setText(Tel);
                Log.e("-------", "====" + activity_orderdetails_tel.getText());
                // Area and Address are joined with no separator between them.
                activity_orderdetails_adress.setText(Area + Address);
                activity_orderdetails_OrderSN.setText("订单编号: " + OrderSN);
                //创建时间
                longtime = CreateDate;
                // CreateDate is reduced to its digits, which are then read as epoch milliseconds.
                // A value with no digits gives an empty string, and Long.valueOf then throws
                // NumberFormatException.
                longtime2 = gettime(longtime);
                longtime2 = getMilliToDate(longtime2);
                activity_orderdetails_Ordertime.setText("创建时间: " + longtime2);
                //设置快递费
                double d2 = Double.valueOf(PostPrice);
                DecimalFormat df = new DecimalFormat("0.00");
                String price = df.format(d2);
                activity_orderdetails_postsetmoney.setText("￥ " + price);
                activity_orderdetails_allmoney.setText("￥ " + TotalPrice);
                break;
            }
        }

    };

    /**
     * Converts epoch milliseconds given as a decimal string into date-time text in the device's
     * default time zone; for example, "0" gives the epoch start as seen in that zone. A
     * non-numeric string makes Long.valueOf throw NumberFormatException.
     */
    public static String getMilliToDate(String longtime) {
        String pattern = "yyyy-MM-dd HH:mm:ss";
        Date date1 = new Date(Long.valueOf(longtime));
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        return formatter.format(date1);
    }

    /**
     * 获取字符中包含的数字
     */
    String gettime(String str) {
        str = str.trim();
        String str2 = "";
        if (str != null && !"".equals(str)) {
            for (int i = 0; i < str.length(); i++) {
                // Keeps only characters with codes 48 to 57, the ASCII digits '0' to '9'. For
                // example, " a1b23 " becomes "123", and input with no digits returns an empty
                // string.
                if (str.charAt(i) >= 48 && str.charAt(i) <= 57) {
                    str2 += str.charAt(i);
                }
            }
        }
        System.out.println(str2);
        return str2;
    }

}
