/*
 * Shows an article's comments in one ListView in two steps. initView fills the list from the
 * HotComments passed in the intent. initData then requests the article's full comment list and,
 * when parsing yields a list, swaps in a new adapter over it. A failed request leaves the
 * passed-in comments on screen and shows the error as a toast.
 */
package com.nortetec.firstidol.activity;

import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.nortetec.firstidol.R;
import com.nortetec.firstidol.adapter.ViewPagerCommentAdapter;
import com.nortetec.firstidol.base.BaseActivity;
import com.nortetec.firstidol.model.BaseRequest;
import com.nortetec.firstidol.model.HotComments;
import com.nortetec.firstidol.utils.AsyncTaskUtils;
import com.nortetec.firstidol.utils.GsonUtils;
import com.nortetec.firstidol.view.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Every comment of an article ("articleId"): the hot comments it was opened with ("pinglun") at once,
 * then the whole list from the article API.
 */
public class ViewPagercommentActivity extends BaseActivity {
    private ListView comment_list;
    private String articleId;

    @Override
    protected int getViewId() {
        return R.layout.activity_viewpager_comment;
    }

    @Override
    protected void initNavBar() {
        setTitle(R.string.article_all_comments);
    }

    @Override
    protected void findViewById() {
        comment_list = (ListView) findViewById(R.id.comment_list);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void initView() {
        // initData builds the request path from this value, so it must be read here before
        // initData runs.
        articleId = getIntent().getStringExtra("articleId");
        // When the extra is missing, the list stays empty until the full list arrives.
        List<HotComments> hot = (List<HotComments>) getIntent().getSerializableExtra("pinglun");
        if (hot != null) {
            comment_list.setAdapter(new ViewPagerCommentAdapter(this, hot));
        }
    }

    @Override
    protected void initData() {
        BaseRequest request = new BaseRequest();
        request.setRequestMethod("get");
        // Example: articleId "42" requests "article/comments/42".
        doAsync(false, "article/comments/" + articleId, request, new AsyncTaskUtils.Callback<Exception>() {
            @Override
            public void onCallback(Exception e) {
                ToastUtils.showCustomToast(ViewPagercommentActivity.this, e.getMessage());
            }
        }, new AsyncTaskUtils.Callback<String>() {
            @Override
            public void onCallback(String result) {
                // The whole response body is parsed as a JSON array of comments.
                List<HotComments> all = (List<HotComments>) GsonUtils.jsonToList(result,
                        new TypeToken<ArrayList<HotComments>>() {}.getType());
                // A null parse keeps the hot comments on screen; otherwise a fresh adapter
                // replaces them instead of adding to them.
                if (all != null) {
                    comment_list.setAdapter(new ViewPagerCommentAdapter(ViewPagercommentActivity.this, all));
                }
            }
        });
    }

    @Override
    protected void serachbtn() {
    }

    @Override
    public void rightNavClick() {
    }
}
