/*
 * Shows the shipment tracking steps of one order. initView reads the order id from the intent
 * extra and requests Constant.URL_Logistics followed by that id through ConnectionService. The
 * success callback parses each result entry into a LogisticsModel and stores the list in lm. It
 * then posts message 1 to handler, which reverses lm and binds it to the list view.
 */
package com.nortetec.firstidol.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ListView;
import android.widget.Toast;

import com.nortetec.firstidol.R;
import com.nortetec.firstidol.adapter.LogisticsAdapter;
import com.nortetec.firstidol.base.BaseActivity;
import com.nortetec.firstidol.callbacks_and_listeners.StringCallBack;
import com.nortetec.firstidol.constant.Constant;
import com.nortetec.firstidol.model.LogisticsModel;
import com.nortetec.firstidol.utils.ConnectionService;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单物流查询
 */
public class LogisticsActivity extends BaseActivity{
	private ListView activity_logistics_list;
	private String order;
	private LogisticsAdapter logisticsAdapter;
	private LogisticsModel logisticsModel;
	private List<LogisticsModel> lm;

	@Override
	protected int getViewId() {
		return R.layout.activity_logistics;
	}

	@Override
	protected void initNavBar() {
		setTitle(R.string.logistics);
	}

	@Override
	protected void serachbtn() {

	}

	@Override
	protected void findViewById() {
		activity_logistics_list = (ListView) findViewById(R.id.activity_logistics_list);
	}

	@Override
	public void rightNavClick() {

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initView() {
		order = getIntent().getStringExtra("order");
		getViewLogistics();
	}

	/*
     * 显示物流数据
     */
	void getViewLogistics()
	{
		// If the intent has no "order" extra, string concatenation makes the path end in the text
		// null.
		final String processURL = Constant.URL_Logistics+"/"+order;

		ConnectionService.getInstance().serviceshopGet(LogisticsActivity.this,
					processURL, null,
					new StringCallBack() {
						public void getSuccessString(
								String Result) {
							try {
								JSONObject jsonObject = NBSJSONObjectInstrumentation.init(Result);
								Log.e("----getMagDetails-------", ""
										+ Result);
								// The code and message values are thrown away, but getString
								// throws if either key is missing, so such a reply lands in the
								// catch and nothing is shown.
								jsonObject.getString("code");
								String isSuc = jsonObject
										.getString("isSuc");
								jsonObject.getString("message");
								// isSuc is compared as text; org.json getString also turns a JSON
								// boolean true into "true".
								if ("true".equals(isSuc)) {
									lm=new ArrayList<>();
									JSONArray dataObject=jsonObject.getJSONArray("result");
									for (int i = 0; i < dataObject.length(); i++) {
										JSONObject object=dataObject.getJSONObject(i);
										logisticsModel=new LogisticsModel();
										logisticsModel.setProcessInfo(object.getString("ProcessInfo"));
										logisticsModel.setUpload_Time(object.getString("Upload_Time"));
										logisticsModel.setWaybill_No(object.getString("Waybill_No"));
										lm.add(logisticsModel);
									}
									handler.sendEmptyMessage(1);
								}else{
									Toast.makeText(LogisticsActivity.this, "\u6682\u65e0\u7269\u6d41\u4fe1\u606f", 1000).show();
								}
							}catch (JSONException e) {
								e.printStackTrace();
							}
						}

						// A failed request leaves the list empty and shows no message.
						public void getError() {

						}
					});
	}
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					// Reverses the order the server sent before display, so entries A, B, C appear
					// as C, B, A. The callback sets lm before it sends this message.
					Collections.reverse(lm);
					logisticsAdapter = new LogisticsAdapter(
							LogisticsActivity.this,lm);
					activity_logistics_list.setAdapter(logisticsAdapter);
					break;
			}
		}
	};
}
