package com.nortetec.firstidol.utils;

import com.nortetec.firstidol.base.BaseActivity;
import com.nortetec.firstidol.constant.Constant;
import com.nortetec.firstidol.model.BaseRequest;

import org.json.JSONObject;

/**
 * Calls of the article API (Constant.URL_api + requestID). A request whose requestMethod is "post" is
 * posted as its JSON; any other is a GET. The reply body goes to onSuccess; a failure goes to onError
 * as an Exception carrying the server's message. Both arrive on the main thread.
 */
public class AsyncTaskUtils {

    public interface Callback<T> {
        void onCallback(T result);
    }

    public static void request(final BaseActivity activity, String requestID, BaseRequest request,
                               final Callback<Exception> onError, final Callback<String> onSuccess) {
        String url = Constant.URL_api + requestID;
        String body = "post".equals(request.requestMethod) ? GsonUtils.objectToJson(request) : null;
        ConnectionService.getInstance().send(body == null ? "GET" : "POST", url, body, new ConnectionService.Reply() {
            @Override
            public void onReply(int status, String text) {
                activity.hideDialog();
                if (status >= 200 && status < 300) {
                    onSuccess.onCallback(text);
                } else {
                    onError.onCallback(new Exception(messageOf(status, text)));
                }
            }
        });
    }

    private static String messageOf(int status, String text) {
        try {
            return new JSONObject(text).getString("message");
        } catch (Exception e) {
            return status < 0 ? "网络连接失败" : "请求失败(" + status + ")";
        }
    }
}
