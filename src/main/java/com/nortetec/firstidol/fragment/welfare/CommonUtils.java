package com.nortetec.firstidol.fragment.welfare;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

/** Helpers of the article pages: upload keys, image addresses and the content's text size. */
public class CommonUtils {
    /** The content's text sizes (sp) by the setting Configs keeps: small, middle, large. */
    private static final int[] CONTENT_TEXT_SIZES = {14, 17, 20};

    /** A fresh key for a file to upload: its kind, the time and a random part, e.g. image_1700000000000_ab12cd34.jpg. */
    public static String createUploadKey(String type) {
        return type + "_" + System.currentTimeMillis() + "_"
                + UUID.randomUUID().toString().replace("-", "").substring(0, 8) + ".jpg";
    }

    /** The address an image of an article is fetched from: protocol-relative addresses get http. */
    public static String getValidImageUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        url = url.trim();
        if (url.startsWith("//")) {
            return "http:" + url;
        }
        return url;
    }

    /** The text size (sp) that the setting stands for; an unknown setting gives the middle size. */
    public static int returnRealContentTextSize(Context context, int setting) {
        if (setting < 0 || setting >= CONTENT_TEXT_SIZES.length) {
            setting = 1;
        }
        return CONTENT_TEXT_SIZES[setting];
    }
}
