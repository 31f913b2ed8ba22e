/*
 * Loads the article list from the article API, shows each title in a plain list and keeps the
 * parsed JSON objects alongside, so a tap finds its article by position. open routes an article to
 * a screen by channel id and model type and fills the extras that screen reads. Because open is
 * static and package-visible, other screens can route articles the same way.
 */
package com.nortetec.firstidol.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.nortetec.firstidol.R;
import com.nortetec.firstidol.base.BaseActivity;
import com.nortetec.firstidol.model.BaseRequest;
import com.nortetec.firstidol.utils.AsyncTaskUtils;
import com.nortetec.firstidol.utils.Utily;
import com.nortetec.firstidol.view.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The articles of every channel, from the article API's list; a tap opens the article's screen:
 * a shop article (channel 1) its detail with goods and comments, the others their channel's screen.
 */
public class ArticleListActivity extends BaseActivity {
    /**
     * Channel id whose articles open HomepageListDetailsActivity.
     */
    private static final int CHANNEL_SHOP = 1;
    private ListView article_list;
    /**
     * Parsed articles in list order; a tap indexes this list, so it has to match the titles given
     * to the adapter.
     */
    private final List<JSONObject> articles = new ArrayList<JSONObject>();

    @Override
    protected int getViewId() {
        return R.layout.activity_article_list;
    }

    @Override
    protected void initNavBar() {
        setTitle(R.string.article_list_title);
    }

    @Override
    protected void findViewById() {
        article_list = (ListView) findViewById(R.id.article_list);
    }

    @Override
    protected void initView() {
        article_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                JSONObject article = articles.get(position);
                // Missing fields read as 0 through optLong, so an article without ChannelId falls
                // through to the welfare screen with IsFromFound set.
                open(ArticleListActivity.this, article.optLong("ArticleId"), article.optLong("ChannelId"),
                        article.optLong("ModelType"));
            }
        });
    }

    @Override
    protected void initData() {
        BaseRequest request = new BaseRequest();
        request.setRequestMethod("get");
        doAsync(true, "article/list", request, new AsyncTaskUtils.Callback<Exception>() {
            @Override
            public void onCallback(Exception e) {
                ToastUtils.showCustomToast(ArticleListActivity.this, e.getMessage());
            }
        }, new AsyncTaskUtils.Callback<String>() {
            @Override
            public void onCallback(String result) {
                try {
                    JSONArray list = new JSONArray(result);
                    List<String> titles = new ArrayList<String>();
                    // Cleared before refilling so a reload does not append to the previous
                    // articles.
                    articles.clear();
                    for (int i = 0; i < list.length(); i++) {
                        articles.add(list.getJSONObject(i));
                        // A missing Title throws JSONException, which skips setting the adapter
                        // and shows the connection-error toast.
                        titles.add(list.getJSONObject(i).getString("Title"));
                    }
                    article_list.setAdapter(new ArrayAdapter<String>(ArticleListActivity.this,
                            android.R.layout.simple_list_item_1, titles));
                } catch (JSONException e) {
                    ToastUtils.showCustomToast(ArticleListActivity.this, getString(R.string.string_connection_server));
                }
            }
        });
    }

    /** Opens the article's screen by its channel, with the extras that screen reads (the collection page's rows too). */
    static void open(Context context, long articleId, long channelId, long modelType) {
        Bundle bundle = new Bundle();
        // The shop channel passes the id as a String under "articleId"; every other branch uses
        // "ArticleID" with a numeric value.
        if (channelId == CHANNEL_SHOP) {
            bundle.putString("articleId", String.valueOf(articleId));
            Utily.go2Activity(context, HomepageListDetailsActivity.class, bundle);
        } else if (channelId == 49) {
            // Channel 49 marks model type 2 as a video with IsVideo.
            if (modelType == 2) {
                bundle.putBoolean("IsVideo", true);
            }
            bundle.putLong("ArticleID", articleId);
            Utily.go2Activity(context, SquareFoundDetailActivity.class, bundle);
        } else if (channelId == 47) {
            // putSerializable boxes the long into a Long, which ArticleDetailLoader.articleIdOf
            // reads back as a Number.
            bundle.putSerializable("ArticleID", articleId);
            Utily.go2Activity(context, SquareLiveActivity.class, bundle);
        } else {
            // Remaining channels go to the welfare screen: 44 with typeCode activity_shopping, 43
            // with no flag, any other id, 0 included, with IsFromFound.
            if (channelId == 44) {
                bundle.putString("typeCode", "activity_shopping");
            } else if (channelId != 43) {
                bundle.putBoolean("IsFromFound", true);
            }
            bundle.putSerializable("ArticleID", articleId);
            Utily.go2Activity(context, SquareWelfareDetailActivity.class, bundle);
        }
    }

    @Override
    protected void serachbtn() {
    }

    @Override
    public void rightNavClick() {
    }
}
