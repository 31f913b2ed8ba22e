/*
 * Asks the shop API to refund one order. initView reads the "order", "OrderSN" and "price" extras,
 * shows the number and amount, and wires the submit button to getrefund. getrefund posts the order
 * id with the typed reason. On success it toasts and closes the screen; otherwise it shows the
 * server message or a failure toast and stays open.
 */
package com.nortetec.firstidol.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.nortetec.firstidol.R;
import com.nortetec.firstidol.base.BaseActivity;
import com.nortetec.firstidol.callbacks_and_listeners.StringCallBack;
import com.nortetec.firstidol.constant.Constant;
import com.nortetec.firstidol.utils.ConnectionService;
import com.nortetec.firstidol.view.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/** 申请退款: asks the backend to refund the order ("order"), showing its number ("OrderSN") and amount ("price"). */
public class OrderRefundActivity extends BaseActivity {
    private TextView refund_OrderSN, refund_price;
    private EditText refund_reason;
    private Button refund_submit;
    /**
     * The order id from the "order" extra, sent as "orderId".
     */
    private String order;

    @Override
    protected int getViewId() {
        return R.layout.activity_order_refund;
    }

    @Override
    protected void initNavBar() {
        setTitle(R.string.refund);
    }

    @Override
    protected void findViewById() {
        refund_OrderSN = (TextView) findViewById(R.id.refund_OrderSN);
        refund_price = (TextView) findViewById(R.id.refund_price);
        refund_reason = (EditText) findViewById(R.id.refund_reason);
        refund_submit = (Button) findViewById(R.id.refund_submit);
    }

    @Override
    protected void initView() {
        order = getIntent().getStringExtra("order");
        refund_OrderSN.setText("订单编号: " + getIntent().getStringExtra("OrderSN"));
        refund_price.setText("退款金额: ￥ " + getIntent().getStringExtra("price"));
        refund_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getrefund();
            }
        });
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

    /**
     * Sends {"orderId": order, "reason": text}; an empty reason is sent as is, because nothing
     * here checks it.
     */
    void getrefund() {
        JSONObject json = new JSONObject();
        try {
            json.put("orderId", order);
            json.put("reason", refund_reason.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ConnectionService.getInstance().serviceshop(this, Constant.URL_orderrefund, json.toString(),
                new StringCallBack() {
                    @Override
                    public void getSuccessString(String Result) {
                        try {
                            JSONObject jsonObject = new JSONObject(Result);
                            // Only an isSuc of "true" finishes the screen; any other value keeps
                            // it open so the user can retry.
                            if ("true".equals(jsonObject.getString("isSuc"))) {
                                ToastUtils.showCustomToast(OrderRefundActivity.this, "退款申请已提交");
                                finish();
                            } else {
                                ToastUtils.showCustomToast(OrderRefundActivity.this, jsonObject.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void getError() {
                        // A network failure leaves the typed reason in place, so another tap
                        // resends it.
                        ToastUtils.showCustomToast(OrderRefundActivity.this, "提交失败");
                    }
                });
    }
}
