/*
 * A coupon screen that, when its view is set up, requests the user's coupons with a GET call and
 * only logs the raw reply. Its navigation, search and data hooks do nothing.
 */
package com.nortetec.firstidol.activity;

import android.util.Log;

import com.nortetec.firstidol.R;
import com.nortetec.firstidol.base.BaseActivity;
import com.nortetec.firstidol.callbacks_and_listeners.StringCallBack;
import com.nortetec.firstidol.constant.Constant;
import com.nortetec.firstidol.utils.ConnectionService;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;

/** 优惠券
 */
public class CouponActivity  extends BaseActivity{

    @Override
    protected int getViewId() {
        return R.layout.activity_coupon;
    }

    @Override
    protected void initNavBar() {
        setTitle(R.string.coupon);

    }

    @Override
    protected void initView() {
        // The coupon request starts from initView; no other hook here triggers it.
        getusercoupon();

    }

    @Override
    protected void serachbtn() {

    }

    @Override
    public void rightNavClick() {

    }

    @Override
    protected void findViewById() {

    }

    @Override
    protected void initData() {

    }



    void  getusercoupon(){
        String url = Constant.URL_usercoupon;

        // No parameters are sent; the reply reaches getSuccessString, and a failure reaches
        // getError, which does nothing.
        ConnectionService.getInstance().serviceshopGet(this, url, null, new StringCallBack() {
            @Override
            public void getSuccessString(String Result) {
                try {

                    // Parsing only checks that the reply is valid JSON; a malformed reply lands in
                    // the catch and is printed.
                    NBSJSONObjectInstrumentation.init(Result);
                    Log.e("--getusercoupon---", "" + Result);



                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void getError() {




            }
        });



    }



}
