/*
 * Shows one page chosen by the "typeCode" extra, and only "activity_collection" is handled here;
 * any other value leaves the container empty and the title unset. For that code, initView places a
 * CollectionFragment in onlyfragment_content. The fragment inflates its layout and fetches the
 * collection from the shop API. The reply's "result" array becomes CollectionModel rows drawn by
 * CollectionAdapter, and a row click opens ArticleListActivity. The single collection_empty text
 * serves as the status line: it shows the server's message, the empty notice, the load failure or
 * nothing.
 */
package com.nortetec.firstidol.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import com.nortetec.firstidol.R;
import com.nortetec.firstidol.base.BaseActivity;
import com.nortetec.firstidol.callbacks_and_listeners.StringCallBack;
import com.nortetec.firstidol.constant.Constant;
import com.nortetec.firstidol.model.CollectionModel;
import com.nortetec.firstidol.utils.ConnectionService;
import com.nortetec.firstidol.utils.DateHelper;
import com.nortetec.firstidol.utils.GsonUtils;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

import java.util.List;

/** A screen that holds the one page its "typeCode" names: "activity_collection" is the user's collection. */
public class OnlyFragemntActivity extends BaseActivity {

    @Override
    protected int getViewId() {
        return R.layout.activity_onlyfragment;
    }

    @Override
    protected void initNavBar() {
    }

    @Override
    protected void findViewById() {
    }

    @Override
    protected void initView() {
        // The literal is on the left, so a missing extra (null) simply fails the match instead of
        // throwing.
        if ("activity_collection".equals(getIntent().getStringExtra("typeCode"))) {
            setTitle(R.string.live_collection);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.onlyfragment_content, new CollectionFragment()).commit();
        }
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

    /** The articles the logged-in user collected (liked with btn_collection on their detail screens), from the shop API. */
    public static class CollectionFragment extends Fragment {
        private ListView collection_list;
        private TextView collection_empty;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_collection, container, false);
            collection_list = (ListView) view.findViewById(R.id.collection_list);
            collection_empty = (TextView) view.findViewById(R.id.collection_empty);
            // The request starts only after both views are looked up, because the callbacks write
            // to them.
            getCollection();
            return view;
        }

        private void getCollection() {
            ConnectionService.getInstance().serviceshopGet(getActivity(), Constant.URL_articlecollection, null, new StringCallBack() {
                @Override
                public void getSuccessString(String Result) {
                    // The reply can arrive after the fragment has left its activity; getActivity()
                    // is then null, and the adapter and getString both need it, so the reply is
                    // dropped.
                    if (getActivity() == null) {
                        return;
                    }
                    try {
                        JSONObject jsonObject = NBSJSONObjectInstrumentation.init(Result);
                        // isSuc is compared as the string "true"; a failed reply shows the server
                        // message and leaves whatever list was already shown.
                        if (!"true".equals(jsonObject.getString("isSuc"))) {
                            collection_empty.setText(jsonObject.getString("message"));
                            return;
                        }
                        // The list is final so the click listener indexes the very list the
                        // adapter displays; the row position maps straight to the article.
                        final List<CollectionModel> articles = (List<CollectionModel>) GsonUtils.jsonToList(
                                jsonObject.getString("result"), new TypeToken<List<CollectionModel>>() {}.getType());
                        collection_list.setAdapter(new CollectionAdapter(getActivity(), articles));
                        collection_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                CollectionModel article = articles.get(position);
                                ArticleListActivity.open(getActivity(), article.ArticleId, article.ChannelId, article.Type);
                            }
                        });
                        // For example, zero articles shows live_empty, while three articles clear
                        // the text so an earlier message does not linger.
                        collection_empty.setText(articles.isEmpty() ? getString(R.string.live_empty) : "");
                    } catch (Exception e) {
                        Log.e("CollectionFragment", "" + e);
                    }
                }

                @Override
                public void getError() {
                    // The same detached-fragment guard applies before the failure text is set.
                    if (getActivity() != null) {
                        collection_empty.setText(R.string.live_load_failed);
                    }
                }
            });
        }
    }

    /** A collected article's row: its picture (the video cover first), title, view count, likes and date. */
    private static class CollectionAdapter extends ArrayAdapter<CollectionModel> {
        CollectionAdapter(Context context, List<CollectionModel> articles) {
            super(context, R.layout.item_collection, articles);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as is; every field below is overwritten, so no value
            // carries over from its last article.
            View row = convertView != null ? convertView
                    : LayoutInflater.from(getContext()).inflate(R.layout.item_collection, parent, false);
            CollectionModel article = getItem(position);
            // The video cover wins whenever VideoIco is non-empty; for a plain article with only
            // Ico, Ico is loaded.
            ImageLoader.getInstance().displayImage(TextUtils.isEmpty(article.VideoIco) ? article.Ico : article.VideoIco,
                    (ImageView) row.findViewById(R.id.image_back));
            ((TextView) row.findViewById(R.id.text_name)).setText(article.Title);
            ((TextView) row.findViewById(R.id.text_seeCount)).setText(article.ViewCount);
            ((TextView) row.findViewById(R.id.text_zanCount)).setText(article.UpCount + "个人收藏");
            ((TextView) row.findViewById(R.id.text_date)).setText(
                    DateHelper.getStringFromDateStr(article.PublishDate, "yyyy-MM-dd HH:mm"));
            return row;
        }
    }
}
