/*
 * Fetches one article by id through the calling activity's doAsync and writes its title, author,
 * counts, HTML content, icon and optional video link into that activity's views. articleIdOf first
 * pulls the id from an intent, then load requests article/detail/<id> and hands the parsed object
 * to show. The activity must hold views with the article_* ids, since show looks each one up; a
 * failure there surfaces as the connection-error toast.
 */
package com.nortetec.firstidol.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortetec.firstidol.BaseApp;
import com.nortetec.firstidol.R;
import com.nortetec.firstidol.base.BaseActivity;
import com.nortetec.firstidol.model.BaseRequest;
import com.nortetec.firstidol.model.SquareLiveModel;
import com.nortetec.firstidol.utils.AsyncTaskUtils;
import com.nortetec.firstidol.view.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * Shows one article of the article API (article/detail/id) in the views of layout
 * activity_article_detail: the detail screens by channel and ArticleFragment use it.
 */
public class ArticleDetailLoader {

    /** The article id that a caller put in extra key: a long or Long, or a search result (SquareLiveModel) carrying it. */
    public static long articleIdOf(Intent intent, String key) {
        // Any Number is accepted, so a Long, Integer or Short extra is widened to long.
        Serializable value = intent.getSerializableExtra(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        // Fallback when the key holds no number; this extra is always read under the fixed name
        // "SquareLiveModel", and with neither present the id is 0.
        SquareLiveModel model = (SquareLiveModel) intent.getSerializableExtra("SquareLiveModel");
        return model != null ? model.getArticleId() : 0;
    }

    /** Loads the article and fills the screen; withVideo shows the link that plays its video. */
    public static void load(final BaseActivity activity, long articleId, final boolean withVideo) {
        BaseRequest request = new BaseRequest();
        request.setRequestMethod("get");
        activity.doAsync(true, "article/detail/" + articleId, request, new AsyncTaskUtils.Callback<Exception>() {
            @Override
            public void onCallback(Exception e) {
                // Request failures arrive here, and the exception's message is shown as is.
                ToastUtils.showCustomToast(activity, e.getMessage());
            }
        }, new AsyncTaskUtils.Callback<String>() {
            @Override
            public void onCallback(String result) {
                // Any exception while parsing or filling views, not only bad JSON, ends in the
                // generic connection-error toast.
                try {
                    show(activity, new JSONObject(result), withVideo);
                } catch (Exception e) {
                    ToastUtils.showCustomToast(activity, activity.getString(R.string.string_connection_server));
                }
            }
        });
    }

    /**
     * optString and optInt give "" and 0 for missing fields, so a field the article lacks shows as
     * empty text or a zero count; the counts fill article_counts in the order views, ups,
     * comments.
     */
    private static void show(final BaseActivity activity, JSONObject article, boolean withVideo) throws Exception {
        ((TextView) activity.findViewById(R.id.article_title)).setText(article.optString("Title"));
        ((TextView) activity.findViewById(R.id.article_author)).setText(article.optString("UserNickName"));
        ((TextView) activity.findViewById(R.id.article_counts)).setText(activity.getString(
                R.string.article_counts, article.optInt("ViewCount"), article.optInt("UpCount"),
                article.optInt("CommentCount")));
        ((TextView) activity.findViewById(R.id.article_content)).setText(Html.fromHtml(article.optString("Content")));
        String ico = article.optString("Ico");
        ImageView icoView = (ImageView) activity.findViewById(R.id.article_ico);
        // Without an Ico the image view keeps whatever it already showed.
        if (!TextUtils.isEmpty(ico)) {
            ImageLoader.getInstance().displayImage(ico, icoView, BaseApp.options);
        }
        TextView video = (TextView) activity.findViewById(R.id.article_video);
        final String videoUrl = article.optString("VideoUrl");
        // The link shows only when the caller asked for video and the article has a VideoUrl; in
        // every other case it is hidden.
        if (withVideo && !TextUtils.isEmpty(videoUrl)) {
            video.setVisibility(View.VISIBLE);
            video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The video MIME type lets the system offer video players for the URL;
                    // startActivity throws ActivityNotFoundException when none can handle it.
                    intent.setDataAndType(Uri.parse(videoUrl), "video/*");
                    activity.startActivity(intent);
                }
            });
        } else {
            video.setVisibility(View.GONE);
        }
    }
}
