package com.nortetec.firstidol.util;

import com.nortetec.firstidol.constant.Constant;
import com.nortetec.firstidol.utils.DateUtils;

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
}
