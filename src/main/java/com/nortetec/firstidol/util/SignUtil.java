package com.nortetec.firstidol.util;

import android.content.Context;
import android.util.Log;
import android.widget.TextView;

import com.nortetec.firstidol.R;
import com.nortetec.firstidol.callbacks_and_listeners.StringCallBack;
import com.nortetec.firstidol.constant.Constant;
import com.nortetec.firstidol.utils.ConnectionService;
import com.nortetec.firstidol.utils.DateUtils;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

import java.security.MessageDigest;

/**
 * Signs a call of the live API: the upper-case hex MD5 of the request path, "?", the query
 * parameters in the order sent, and the app's secret. The server computes the same and refuses a
 * call whose sign differs.
 */
public class SignUtil {
    public static String findSign(String path, String params, String secret) throws Exception {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        byte[] digest = md5.digest((path + "?" + params + secret).getBytes("UTF-8"));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }

    /** The live API's address of path, with the app's key, the sign of both and the time as its query. */
    public static String signedUrl(String path) throws Exception {
        String time = String.valueOf(DateUtils.getTimestamp());
        String sign = findSign(path, "key=" + Constant.AppKey + "&time=" + time, Constant.secret);
        return Constant.LIVE + path + "?key=" + Constant.AppKey + "&sign=" + sign + "&time=" + time;
    }

    /** What a screen does with a reply of the live API whose code is SUC_CODE. */
    public interface Reply {
        void show(JSONObject reply) throws Exception;
    }

    /** GETs path of the live API, signed; a reply with another code shows its message in status, a failed call live_load_failed. */
    public static void get(Context context, String path, final TextView status, final Reply reply) {
        try {
            ConnectionService.getInstance().serviceConnUseGet(context, signedUrl(path), null, new StringCallBack() {
                @Override
                public void getSuccessString(String Result) {
                    try {
                        JSONObject jsonObject = NBSJSONObjectInstrumentation.init(Result);
                        if (!Constant.SUC_CODE.equals(jsonObject.getString("code"))) {
                            status.setText(jsonObject.getString("message"));
                            return;
                        }
                        reply.show(jsonObject);
                    } catch (Exception e) {
                        Log.e("SignUtil", "" + e);
                    }
                }

                @Override
                public void getError() {
                    status.setText(R.string.live_load_failed);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
