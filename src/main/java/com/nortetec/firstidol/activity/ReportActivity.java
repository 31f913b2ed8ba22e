/*
 * Sends a report about one item, named by the "ModType" and "RefId" extras, to the shop API. The
 * user picks a reason in a RadioGroup and taps submit, which calls report. report checks the
 * choice, then the login, builds a ReportModel and posts it wrapped under "report". The button
 * stays disabled until the reply; success closes the screen, and any other reply or error shows a
 * toast.
 */
package com.nortetec.firstidol.activity;

import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.nortetec.firstidol.R;
import com.nortetec.firstidol.base.BaseActivity;
import com.nortetec.firstidol.callbacks_and_listeners.StringCallBack;
import com.nortetec.firstidol.constant.Constant;
import com.nortetec.firstidol.constant.DataManager;
import com.nortetec.firstidol.model.ReportModel;
import com.nortetec.firstidol.utils.ConnectionService;
import com.nortetec.firstidol.utils.GsonUtils;
import com.nortetec.firstidol.utils.Utily;
import com.nortetec.firstidol.view.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

import android.view.View;

/**
 * 举报: the user picks a reason and sends a report of ModType/RefId (extras "ModType" String,
 * "RefId" long) to the shop API.
 */
public class ReportActivity extends BaseActivity {

    private RadioGroup reasons;
    private Button submit;
    private String modType;
    private long refId;

    @Override
    protected int getViewId() {
        return R.layout.activity_report;
    }

    @Override
    protected void initNavBar() {
        setTitle(R.string.goods_report);
    }

    @Override
    protected void findViewById() {
        reasons = (RadioGroup) findViewById(R.id.report_reasons);
        submit = (Button) findViewById(R.id.report_submit);
    }

    @Override
    protected void initView() {
        modType = getIntent().getStringExtra("ModType");
        // A missing RefId extra is 0, which is sent as "0".
        refId = getIntent().getLongExtra("RefId", 0);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                report();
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

    private void report() {
        int checked = reasons.getCheckedRadioButtonId();
        // The choice is checked before the login, so a logged-out user who picked nothing is asked
        // to choose first.
        if (checked == View.NO_ID) {
            ToastUtils.showCustomToast(this, getString(R.string.goods_report_choose));
            return;
        }
        if (!DataManager.isLogin) {
            // Logged-out users go to LoginActivity, and the report is not kept; it must be sent
            // again after logging in.
            Utily.go2Activity(this, LoginActivity.class, null);
            return;
        }
        ReportModel report = new ReportModel();
        report.ModType = modType;
        report.RefId = String.valueOf(refId);
        // The reason's code is its 1-based position in the group: the third child gives "3". Any
        // child placed ahead of the buttons shifts every code.
        report.ActType = String.valueOf(reasons.indexOfChild(findViewById(checked)) + 1);
        report.ActName = ((RadioButton) findViewById(checked)).getText().toString();
        String body;
        try {
            // Gson turns the model into JSON, which is then nested, giving {"report": {ModType,
            // RefId, ActType, ActName}}.
            body = new JSONObject().put("report", new JSONObject(GsonUtils.objectToJson(report))).toString();
        } catch (JSONException e) {
            // If the JSON cannot be built, nothing is sent and the button stays enabled.
            return;
        }
        // Both callbacks enable the button again, so a failed send can be retried.
        submit.setEnabled(false);
        ConnectionService.getInstance().serviceshop(this, Constant.URL_report, body, new StringCallBack() {
            @Override
            public void getSuccessString(String result) {
                submit.setEnabled(true);
                try {
                    JSONObject object = new JSONObject(result);
                    // An absent isSuc throws and is only logged, which leaves the screen open with
                    // no toast.
                    if (object.getString("isSuc").equals("true")) {
                        ToastUtils.showCustomToast(ReportActivity.this, getString(R.string.goods_report_done));
                        finish();
                    } else {
                        ToastUtils.showCustomToast(ReportActivity.this, object.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void getError() {
                submit.setEnabled(true);
                ToastUtils.showCustomToast(ReportActivity.this, getString(R.string.string_connection_server));
            }
        });
    }
}
