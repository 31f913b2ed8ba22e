/*
 * Shows an order's name, number and total from the "orderid", "OrderSN", "name" and "total"
 * extras, and pays the total through PayService when the button is tapped. pay disables the button
 * while the payment runs. The result callback enables the button again, sets the state line and
 * toasts the outcome.
 */
package com.nortetec.firstidol.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nortetec.firstidol.R;
import com.nortetec.firstidol.base.BaseActivity;
import com.nortetec.firstidol.view.ToastUtils;

import java.text.DecimalFormat;

import pay.PayService;

/** 支付: shows the order ("orderid", "OrderSN", "name", "total") and pays its total through the payment service. */
public class PaymentActivity extends BaseActivity {
    private TextView payment_name, payment_OrderSN, payment_total, payment_state;
    private Button payment_pay;
    private String orderid, OrderSN, name;
    /**
     * Read with getFloatExtra, so a missing "total" is 0 and a total sent as another type is also
     * read as 0.
     */
    private float total;

    @Override
    protected int getViewId() {
        return R.layout.activity_payment;
    }

    @Override
    protected void initNavBar() {
        setTitle(R.string.payment);
    }

    @Override
    protected void findViewById() {
        payment_name = (TextView) findViewById(R.id.payment_name);
        payment_OrderSN = (TextView) findViewById(R.id.payment_OrderSN);
        payment_total = (TextView) findViewById(R.id.payment_total);
        payment_state = (TextView) findViewById(R.id.payment_state);
        payment_pay = (Button) findViewById(R.id.payment_pay);
    }

    @Override
    protected void initView() {
        orderid = getIntent().getStringExtra("orderid");
        OrderSN = getIntent().getStringExtra("OrderSN");
        name = getIntent().getStringExtra("name");
        total = getIntent().getFloatExtra("total", 0);
        payment_name.setText(name);
        payment_OrderSN.setText("订单编号: " + OrderSN);
        // Two fixed decimals: 12.5 shows "￥ 12.50" and 0 shows "￥ 0.00".
        payment_total.setText("应付金额: ￥ " + new DecimalFormat("0.00").format(total));
        payment_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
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

    /** Pays the order's total; the screen shows what the payment service answered. */
    void pay() {
        // The button stays disabled until the payment service answers, so a second tap cannot
        // start a second payment.
        payment_pay.setEnabled(false);
        new PayService().pay(OrderSN, name, total, new PayService.Callback() {
            @Override
            public void onResult(PayService.PayResult result) {
                payment_pay.setEnabled(true);
                // result.paid alone decides the state line; a failure toasts the service's own
                // message.
                payment_state.setText(result.paid ? "已付款" : "待付款");
                ToastUtils.showCustomToast(PaymentActivity.this, result.paid ? "支付成功" : result.message);
            }
        });
    }
}
