/*
 * Lets the user change the phone number on their account. Tapping the obtain control checks the
 * number, disables the control, starts a 30-second countdown and requests a verification code.
 * Tapping confirm checks both fields and runs a blocking PUT on a new thread. Each request signs
 * the API path and its query parameters with SignUtil and Constant.secret, then sends the same
 * parameters with the signature added. The countdown thread and mHandler share count and
 * startTimer: the thread sends one message per second, and the handler updates the control's text
 * on the UI thread.
 */
package com.nortetec.firstidol.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nortetec.firstidol.R;
import com.nortetec.firstidol.base.BaseActivity;
import com.nortetec.firstidol.constant.Constant;
import com.nortetec.firstidol.constant.DataManager;
import com.nortetec.firstidol.util.SignUtil;
import com.nortetec.firstidol.utils.DateUtils;
import com.nortetec.firstidol.view.ToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import cz.msebera.android.httpclient.Header;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveUpdateTel extends BaseActivity implements View.OnClickListener{
	private TextView VerificationCode_edit,VerificationCode_tv_Obtain;
	private EditText tel_edit;
	private Button live_update_tel_confirm;
	private LinearLayout updatetel_linear;

	/**
	 * Timestamp and signature of the latest request; each request overwrites both before it builds
	 * its URL.
	 */
	private String validateCode,time;
	private String androidSign;
	public DataManager dataManager;
	private String userId;

	/**
	 * Seconds left on the countdown, set to 30 by startDownTimer and lowered by its thread;
	 * startTimer keeps that thread looping.
	 */
	private int count = -1;
	private boolean startTimer = false;

	@Override
	protected int getViewId() {
		return R.layout.activity_liveupdatetei;
	}

	@Override
	protected void initNavBar() {
		setTitle(R.string.account_certification);
	}

	@Override
	protected void serachbtn() {
		
	}

	@Override
	protected void findViewById() {
		tel_edit = (EditText) findViewById(R.id.tel_edit);
		VerificationCode_edit = (TextView) findViewById(R.id.VerificationCode_edit);
		VerificationCode_tv_Obtain = (TextView) findViewById(R.id.VerificationCode_tv_Obtain);
		live_update_tel_confirm = (Button) findViewById(R.id.live_update_tel_confirm);
		updatetel_linear = (LinearLayout) findViewById(R.id.updatetel_linear);
	}

	@Override
	public void rightNavClick() {
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void initView() {
		VerificationCode_tv_Obtain.setOnClickListener(this);
		live_update_tel_confirm.setOnClickListener(this);
		updatetel_linear.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View arg0) {
		NBSEventTraceEngine.onClickEventEnter(arg0, this);
		switch (arg0.getId()) {
		case R.id.updatetel_linear:
			hideKeyboard();
			break;
		case R.id.VerificationCode_tv_Obtain:
			getVerifyCode();
			break;
		case R.id.live_update_tel_confirm://更改手机号并被认证
			if(validateInput()){
				// updateTel makes a blocking HTTP call, so it runs on its own thread and posts its
				// toasts back with runOnUiThread.
				new Thread(new Runnable() {
					public void run() {
						updateTel();
					}
				}).start();
			}
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	private void getVerifyCode() {
		if (tel_edit.getText().toString().trim().equals("")) {
			ToastUtils.showCustomToast("\u624b\u673a\u53f7\u4e0d\u80fd\u4e3a\u7a7a");
		} else {
			// The control is greyed and disabled before the request goes out, so another tap
			// cannot start a second countdown; mHandler restores it when the countdown ends.
			VerificationCode_tv_Obtain.setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.register_code_disable));
			startDownTimer();
			VerificationCode_tv_Obtain.setEnabled(false);

			obtainCodeRequest();
		}
	}

	/**
	 * 请求发送验证码
	 */
	public void obtainCodeRequest() {
		time = String.valueOf(DateUtils.getTimestamp());
		try {
			// The signed string is the API path with the trimmed number, plus the key and time
			// parameters. The URL below sends the same key and time with the resulting sign, so
			// both must use the one time value read above.
			androidSign = SignUtil.findSign(
					"/api01/v1.0/users/"+tel_edit.getText().toString().trim()+"/vcodes",
					key + "&time=" + time, Constant.secret);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		String requestID = String.format(Constant.URL_vcodes,tel_edit.getText().toString().trim()) 
				+ "?"
				+ key + "&sign=" + androidSign + "&time=" + time;
		Log.d("LiveUpdateTel\u83b7\u53d6\u9a8c\u8bc1\u7801\u8bf7\u6c42\u5730\u5740", requestID);
		AsyncHttpClient mAsyncClient = new AsyncHttpClient();
		// Describes the device in every request as its model name and SDK level.
		mAsyncClient
				.addHeader(
						"http_x_forwarded_for",
						"Model:" + android.os.Build.MODEL + " SDK:"
								+ android.os.Build.VERSION.SDK_INT);
		mAsyncClient.get(requestID,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(int arg0, Header[] arg1,
							byte[] arg2, Throwable arg3) {
						Toast.makeText(LiveUpdateTel.this,
								R.string.string_connection_server,
								1000).show();
					}

					@Override
					public void onSuccess(int arg0, Header[] arg1,
							byte[] arg2) {
						Log.d("LiveUpdateTel\u83b7\u53d6\u9a8c\u8bc1\u7801\u8bf7\u6c42", "Success");
						String content = new String(arg2);
						try {
							JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
							String code = jsonObject.getString("code");

							Log.d("LiveUpdateTel\u83b7\u53d6\u9a8c\u8bc1\u7801\u8bf7\u6c42code", code);

							// SUC_CODE shows a fixed success toast. A code at or above
							// FAIL_CODE_300, or at or below FAIL_CODE_199, shows the server's
							// message field. Any other code shows nothing.
							if (Constant.SUC_CODE.equals(code)) {
								Toast.makeText(LiveUpdateTel.this,
										"\u9a8c\u8bc1\u7801\u53d1\u9001\u6210\u529f\uff01", 1000)
										.show();
							} else if (Constant.FAIL_CODE_300 <= Integer
									.parseInt(code)
									|| Constant.FAIL_CODE_199 >= Integer
											.parseInt(code)) {
								String msg = jsonObject
										.getString("message");
								Toast.makeText(LiveUpdateTel.this,
										msg, 1000).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
	}

	// 验证码倒计时计时器
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case 4:
				String timer = (String) msg.obj; // 获得倒计时字符串
				// Matches the exact string startDownTimer sends when count reaches zero, which
				// ends the countdown and enables the control again.
				if (timer.equals("\u65f6\u95f4\u5230\uff01")) {
					VerificationCode_tv_Obtain.setEnabled(true);
					VerificationCode_tv_Obtain.setText("\u91cd\u83b7\u9a8c\u8bc1\u7801");
					// Enabled again: back to the look the layout gives it.
					VerificationCode_tv_Obtain.setBackgroundDrawable(null);
				} else {
					VerificationCode_tv_Obtain.setText(timer);
				}
				break;
			}
		};
	};
	/**
	 * Field initializers run in order before any method is called, so both request methods can
	 * start their query with this value.
	 */
	private String key = "key=" + Constant.AppKey;

	private void startDownTimer() {
		count = 30;
		startTimer = true;
		new Thread() {

			public void run() {
				// The thread sends one message per second. Starting at 30, the labels run from 30
				// down to 1; at 0 it sends the end string and clears startTimer, so 31 messages
				// span about 30 seconds. %2d pads one-digit counts to two characters, so 5 becomes
				// " 5".
				while (startTimer) {
					try {
						Message msg = new Message();
						msg.what = 4;
						if (count == 0) {
							startTimer = false;
							msg.obj = "\u65f6\u95f4\u5230\uff01";
						} else {
							msg.obj = String.format("%2d", count)
									+ "\u79d2\u540e\u53ef\u91cd\u53d1";
						}

						mHandler.sendMessage(msg);
						sleep(1000);
						count--;
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			};
		}.start();
	}

	/*
	 * 验证输入信息
	 */
	private boolean validateInput() {
		boolean next = false;
		// Fields are checked in order, and only the first empty one is reported.
		if (TextUtils.isEmpty(tel_edit.getText().toString())) {
			ToastUtils.showCustomToast("\u624b\u673a\u53f7\u4e0d\u80fd\u4e3a\u7a7a");
		} else if (TextUtils
				.isEmpty(VerificationCode_edit.getText().toString())) {
			ToastUtils.showCustomToast("\u9a8c\u8bc1\u7801\u4e0d\u80fd\u4e3a\u7a7a");
		} else {
			next = true;
		}
		return next;
	}

	/**
	 * 认证和更换手机号
	 */
	private void updateTel() {
		String vcode = VerificationCode_edit.getText().toString().trim();
		String tel = tel_edit.getText().toString().trim();
		dataManager = DataManager.getInstance();
		// With no logged-in user model, the path uses user id 0.
		if (DataManager.userModel != null) {
			userId = String.valueOf(DataManager.userModel.UserId);
		} else {
			userId = "0";
		}
		JSONObject jsonobj = new JSONObject();
		try {
			jsonobj.put("tel", tel_edit.getText().toString().trim());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		time = String.valueOf(DateUtils.getTimestamp());
		try {
			// The signed string is the path with userId, plus key, time, vcode and tel in the same
			// order the URL adds them after the sign.
			androidSign = SignUtil.findSign(
					"/api01/v1.0/users/" + userId,
					key + "&time=" + time + "&vcode=" + vcode + "&tel=" + tel,
					Constant.secret);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		String requestID = String.format(Constant.URL_updatetel, userId)
				+ "?" + key + "&sign=" + androidSign + "&time=" + time
				+ "&vcode=" + vcode + "&tel=" + tel;

		Log.d("LiveUpdateTel\u66f4\u65b0\u624b\u673a\u4fe1\u606f\u8bf7\u6c42\u5730\u5740", requestID);

		try {
			HttpPut httpPut = new HttpPut(requestID);

			httpPut.setHeader("http_x_forwarded_for", "Model:"
					+ android.os.Build.MODEL + " SDK:"
					+ android.os.Build.VERSION.SDK_INT);

			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse httpResponse = NBSInstrumentation.execute(httpClient
					, httpPut);
			final HttpEntity entity = httpResponse.getEntity();
			String result = EntityUtils.toString(entity);

			try {
				final JSONObject resultJosn = NBSJSONObjectInstrumentation.init(result);
				String code = resultJosn.getString("code");
				final String msg = resultJosn.getString("message");

				// Any code other than SUC_CODE shows the server's message; on success the next
				// activity is started from this background thread.
				if (!Constant.SUC_CODE.equals(code)) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(LiveUpdateTel.this, msg, 1000)
									.show();

						}
					});
				} else {
					startActivity(new Intent(this, ApplyZhiboActivity.class));
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			// No answer came: a network error, or a number that makes no valid address.
			e.printStackTrace();
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(LiveUpdateTel.this,
							R.string.string_connection_server, 1000).show();
				}
			});
		}
	}
}
