/*
 * Shows the found feed in a ListView and pages through it. initData and every
 * "update_comment_info" event load page 1 and replace the list, while the footer view "more" loads
 * the following page and appends it. Both paths go through pullRefresh, which parses the
 * "articles" and "ads" arrays and updates the shared posts and ads lists. It then hands those
 * lists to the adapter and shows or hides the footer and the empty text from the response. Tapping
 * a post row opens SquareFoundDetailActivity for that post's article id.
 */
package com.nortetec.firstidol.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.nortetec.firstidol.R;
import com.nortetec.firstidol.adapter.SquareFoundListViewAdapter;
import com.nortetec.firstidol.adapter.SquareFoundNewViewAdapter;
import com.nortetec.firstidol.base.BaseActivity;
import com.nortetec.firstidol.listener.SquareFragmentListener;
import com.nortetec.firstidol.model.AdModel;
import com.nortetec.firstidol.model.BaseRequest;
import com.nortetec.firstidol.model.SquareModel;
import com.nortetec.firstidol.utils.AnyEventType;
import com.nortetec.firstidol.utils.AsyncTaskUtils;
import com.nortetec.firstidol.utils.GsonUtils;
import com.nortetec.firstidol.utils.Utily;
import com.nortetec.firstidol.view.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 发现: the found feed. Lists the square's posts (text, pictures, video) with their ads, a page at a
 * time ("加载更多" at the foot asks for the next one); a post opens its detail. It reloads when a
 * comment was posted (the "update_comment_info" event).
 */
public class SquareFoundActivity extends BaseActivity implements SquareFragmentListener,
        SquareFoundListViewAdapter.SquareFoundListViewAdapterListener {
    /** The found channel of the article API. */
    private static final int TYPE_FOUND = 49;

    private ListView list;
    private TextView empty;
    private TextView more;
    private SquareFoundNewViewAdapter adapter;
    /**
     * The adapter gets this same list object at construction and again on every refershData call,
     * and only pullRefresh changes it.
     */
    private ArrayList<SquareModel.SquareFoundModel> posts = new ArrayList<>();
    private List<AdModel> ads = new ArrayList<>();
    /**
     * The last page that loaded successfully; the footer asks for the one after it.
     */
    private int pageIndex = 1;

    @Override
    protected int getViewId() {
        return R.layout.activity_square_found;
    }

    @Override
    protected void initNavBar() {
        setTitle(R.string.square_found);
    }

    @Override
    protected void findViewById() {
        list = (ListView) findViewById(R.id.square_found_list);
        empty = (TextView) findViewById(R.id.square_found_empty);
    }

    @Override
    protected void initView() {
        more = new TextView(this);
        more.setText(R.string.square_found_more);
        more.setPadding(0, 30, 0, 30);
        more.setGravity(android.view.Gravity.CENTER);
        // Stays hidden until a response reports hasMore.
        more.setVisibility(View.GONE);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: after a first page of 20 posts, this asks for page 2 with the 20th
                // post's publish date and position 20, the index where the new rows will start.
                pullRefresh(true, pageIndex + 1, TYPE_FOUND, lastDate(), posts.size());
            }
        });
        // Added before setAdapter, which footers need on Android versions before KitKat;
        // isSelectable false keeps it out of item clicks.
        list.addFooterView(more, null, false);
        adapter = new SquareFoundNewViewAdapter(this, posts, ads);
        adapter.setSquareFoundListViewAdapterListener(this);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no header views, a list position is an index into posts; any position at or
                // past the end of posts opens nothing.
                if (position >= posts.size()) {
                    return;
                }
                SquareModel.SquareFoundModel post = posts.get(position);
                Bundle bundle = new Bundle();
                bundle.putLong("ArticleID", post.getArticleId());
                // Only model type 2 sets IsVideo; for other posts the extra is absent and the
                // detail screen falls back to false.
                if (post.getModelType() == 2) {
                    bundle.putBoolean("IsVideo", true);
                }
                Utily.go2Activity(SquareFoundActivity.this, SquareFoundDetailActivity.class, bundle);
            }
        });
        // Paired with the unregister in onDestroy; onEvent receives AnyEventType posts only while
        // the activity is registered.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        pullRefresh(false, 1, TYPE_FOUND, null, 0);
    }

    /** A comment was posted somewhere: the counts shown may have changed. */
    public void onEvent(AnyEventType event) {
        if ("update_comment_info".equals(event.getType())) {
            // Reloads from page 1 with no date, replacing the whole list rather than patching a
            // single post.
            pullRefresh(false, 1, TYPE_FOUND, null, 0);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private String lastDate() {
        // Null while nothing is shown, which makes pullRefresh leave maxDate out of the request.
        return posts.isEmpty() ? null : posts.get(posts.size() - 1).getPublishDate();
    }

    /**
     * Loads page pageIndex of channel typeId; isNext adds it below what is shown (the ads stay the
     * first page's: the adapter pairs the i-th ad with the i-th row), otherwise it replaces the
     * list. maidDate (the last post's date) keeps the next page from repeating posts
     * published meanwhile; position is where the new rows start.
     */
    @Override
    public void pullRefresh(final boolean isNext, final int pageIndex, int typeId, String maidDate, final int position) {
        // Example: page 2 with a date gives "square/found?typeId=49&pageIndex=2&maxDate=" followed
        // by the encoded date. Uri.encode keeps reserved characters in the date inside the
        // parameter.
        String requestID = "square/found?typeId=" + typeId + "&pageIndex=" + pageIndex
                + (maidDate == null ? "" : "&maxDate=" + android.net.Uri.encode(maidDate));
        doAsync(true, requestID, new BaseRequest(), new AsyncTaskUtils.Callback<Exception>() {
            @Override
            public void onCallback(Exception result) {
                ToastUtils.showCustomToast(context, result.getLocalizedMessage());
            }
        }, new AsyncTaskUtils.Callback<String>() {
            @Override
            public void onCallback(String result) {
                try {
                    JSONObject root = new JSONObject(result);
                    ArrayList<SquareModel.SquareFoundModel> page = (ArrayList<SquareModel.SquareFoundModel>) GsonUtils.jsonToList(
                            root.getJSONArray("articles").toString(),
                            new TypeToken<ArrayList<SquareModel.SquareFoundModel>>() {
                            }.getType());
                    List<AdModel> pageAds = (List<AdModel>) GsonUtils.jsonToList(root.getJSONArray("ads").toString(),
                            new TypeToken<ArrayList<AdModel>>() {
                            }.getType());
                    // Both arrays are parsed before anything is cleared, so a response missing
                    // either one throws JSONException and leaves the shown list unchanged.
                    if (!isNext) {
                        posts.clear();
                        ads.clear();
                        // Ads are replaced only on a first-page load; the ads of later pages are
                        // parsed and then dropped.
                        ads.addAll(pageAds);
                    }
                    posts.addAll(page);
                    // The field moves only on success, so after a failed next-page request the
                    // footer asks for the same page again.
                    SquareFoundActivity.this.pageIndex = pageIndex;
                    adapter.refershData(posts, ads);
                    // optBoolean gives false when hasMore is absent, which hides the footer.
                    more.setVisibility(root.optBoolean("hasMore") ? View.VISIBLE : View.GONE);
                    empty.setVisibility(posts.isEmpty() ? View.VISIBLE : View.GONE);
                    // Scrolls to the first appended row; this is skipped when the page came back
                    // empty and position equals the list size.
                    if (isNext && position < posts.size()) {
                        list.setSelection(position);
                    }
                } catch (JSONException e) {
                    ToastUtils.showCustomToast(context, "数据错误");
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
