/*
 * Runs HTTP calls on a pool of four worker threads and hands each outcome to the main thread.
 * serviceshop, serviceshopGet, serviceConnUseGet and serviceDelete all funnel into send. Each
 * wraps the caller's StringCallBack with toReply, so a 2xx status reaches getSuccessString and any
 * other status reaches getError. One shared instance from getInstance owns the executor and the
 * main-thread Handler.
 */
package com.nortetec.firstidol.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.nortetec.firstidol.callbacks_and_listeners.StringCallBack;
import com.nortetec.firstidol.constant.DataManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's HTTP calls. Each runs on a worker thread, sends the logged-in user's token in the
 * "token" header, and answers on the main thread: the reply's text to getSuccessString, or
 * getError when the server could not be reached or answered with an error status.
 */
public class ConnectionService {
    /**
     * Created lazily; getInstance is synchronized, so two threads calling it at once still share
     * one pool.
     */
    private static ConnectionService instance;
    /**
     * At most four requests run at once; further ones wait in the pool's queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** A raw reply: the HTTP status (-1 when no answer came) and the body. */
    public interface Reply {
        /**
         * status stays -1 when an exception came before a response code was read; text is "" when
         * no body was read.
         */
        void onReply(int status, String text);
    }

    public static synchronized ConnectionService getInstance() {
        if (instance == null) {
            instance = new ConnectionService();
        }
        return instance;
    }

    /** POST of a JSON body to the shop API. */
    public void serviceshop(Context context, String url, String json, StringCallBack callBack) {
        send("POST", url, json, toReply(callBack));
    }

    /** GET from the shop API. */
    public void serviceshopGet(Context context, String url, Object params, StringCallBack callBack) {
        // context and params are not used, so any query must already be part of url.
        send("GET", url, null, toReply(callBack));
    }

    /** GET from the other APIs. */
    public void serviceConnUseGet(Context context, String url, Object params, StringCallBack callBack) {
        send("GET", url, null, toReply(callBack));
    }

    public void serviceDelete(Context context, String url, Object params, StringCallBack callBack) {
        send("DELETE", url, null, toReply(callBack));
    }

    private Reply toReply(final StringCallBack callBack) {
        return new Reply() {
            @Override
            public void onReply(int status, String text) {
                // Only 200 to 299 count as success; redirects, error statuses and -1 all go to
                // getError.
                if (status >= 200 && status < 300) {
                    callBack.getSuccessString(text);
                } else {
                    callBack.getError();
                }
            }
        };
    }

    public void send(final String method, final String url, final String body, final Reply reply) {
        // The token is read on the calling thread when the call is queued, so a login or logout
        // after that does not change this request.
        final String token = DataManager.userModel == null ? null : DataManager.userModel.Token;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // These defaults are what the reply gets if opening or sending fails before the
                // status is read.
                int status = -1;
                String text = "";
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestMethod(method);
                    // Gives up after 10 seconds trying to connect and after 20 seconds waiting for
                    // data.
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(20000);
                    if (token != null) {
                        conn.setRequestProperty("token", token);
                    }
                    // Only callers that pass a body send one; the GET and DELETE helpers pass
                    // null, so no output stream is opened.
                    if (body != null) {
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                        OutputStream out = conn.getOutputStream();
                        out.write(body.getBytes("UTF-8"));
                        out.close();
                    }
                    status = conn.getResponseCode();
                    // For 400 and up, getInputStream throws, so the error body is read from
                    // getErrorStream instead; that can be null, which leaves text "".
                    InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
                    text = in == null ? "" : read(in);
                    conn.disconnect();
                } catch (Exception e) {
                    // The failure is only logged; the caller still gets a reply with whatever
                    // status and text were reached.
                    LogUtils.i("request failed: " + url + " " + e);
                }
                final int finalStatus = status;
                final String finalText = text;
                // The reply is posted to the main looper, so callbacks may touch views directly.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        reply.onReply(finalStatus, finalText);
                    }
                });
            }
        });
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        // The body is decoded as UTF-8, whatever charset the response declares.
        return bytes.toString("UTF-8");
    }
}
