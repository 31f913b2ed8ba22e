/*
 * Shows one search result passed in by the search screen (avatar, background image, title, view
 * count and a summed favorite count) and opens a detail screen when the item row is tapped.
 * findViewById binds the views and sets the row's click listener. initData reads the SearchMoble
 * extra into a field and fills the views, and onClick later reads that same field to choose the
 * target screen by channel id. Both initView and initData write into views, so findViewById must
 * run before either of them.
 */
package com.nortetec.firstidol.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortetec.firstidol.R;
import com.nortetec.firstidol.base.BaseActivity;
import com.nortetec.firstidol.model.SearchMoble;
import com.nortetec.firstidol.utils.Utily;
import com.nortetec.firstidol.view.RoundedImageView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 资讯界面
 */
public class ArticlelistsActivity extends BaseActivity implements
        View.OnClickListener {

    private RoundedImageView icon;
    private ImageView image_back;
    private TextView text_name;
    private TextView text_seeCount;
    private TextView text_zanCount;

    /**
     * Set in initData and read again in onClick, so a tap before initData has run would
     * dereference null.
     */
    private SearchMoble searchMoble;
    private RelativeLayout article_relat;

    @Override
    protected int getViewId() {
        return R.layout.activity_articlelist;

    }

    @Override
    protected void initNavBar() {
        setTitle(R.string.serach);

    }

    @Override
    protected void initView() {

        // These texts depend on findViewById having bound the views; if initData runs after this,
        // its values replace them.
        text_name.setText("nihaop");
        text_seeCount.setText("03");
        text_zanCount.setText("05");

    }

    @Override
    protected void serachbtn() {

    }

    @Override
    public void rightNavClick() {

    }

    @Override
    protected void findViewById() {
        icon = (RoundedImageView) findViewById(R.id.icon);
        image_back = (ImageView) findViewById(R.id.image_back);
        text_name = (TextView) findViewById(R.id.text_name);
        text_seeCount = (TextView) findViewById(R.id.text_seeCount);
        text_zanCount = (TextView) findViewById(R.id.text_zanCount);
        article_relat = (RelativeLayout) findViewById(R.id.article_relat);
        // The activity handles the tap itself, and onClick only acts on this view's id.
        article_relat.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        // 接收从搜索界面设置过来的设置信息
        searchMoble = (SearchMoble) getIntent().getSerializableExtra(
                "SearchMoble");

        // The intent must carry a SearchMoble under the key "SearchMoble"; without it these log
        // calls throw on a null reference.
        Log.v("ArticlelistsActivity", "值为+" + searchMoble.getContent());
        Log.v("ArticlelistsActivity", "值为+" + searchMoble.getUserAvatar());
        Log.v("ArticlelistsActivity", "值为+" + searchMoble.getIco());
        String icon_url = searchMoble.getUserAvatar();
        String back_url = searchMoble.getIco();
        String video_ico_url = searchMoble.getVideoIco();
        // A null or empty avatar URL falls back to the bundled default head drawable.
        if (icon_url != null && icon_url.length() > 0) {
            ImageLoader.getInstance().displayImage(icon_url, icon);
        } else {
            icon.setImageResource(R.drawable.follower_head);
        }
        // The video thumbnail wins when present; otherwise the plain icon URL is passed on as is,
        // with no empty check.
        if (video_ico_url != null && video_ico_url.length() > 0) {

            ImageLoader.getInstance().displayImage(video_ico_url, image_back);
        } else {
            ImageLoader.getInstance().displayImage(back_url, image_back);
        }
        // The four counts are added and the sum is cast to int; for counts 3, 0, 2 and 5 the label
        // reads "10个人收藏".
        int upcount = (int) (searchMoble.getUpCount() + searchMoble.getUpCount2()
                + searchMoble.getUpCount3() + searchMoble.getUpCount4());

        text_name.setText(searchMoble.getContent());
        text_seeCount.setText(searchMoble.getViewCount());
        text_zanCount.setText(upcount + "个人收藏");

    }

    @Override
    public void onClick(View view) {
        // The enter and exit calls bracket the whole handler for click tracing, so any new early
        // return should still reach the exit call.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.article_relat:// 点击某一条资讯，进行跳转
                Log.v("ArticlelistsActivity", "值为+" + searchMoble.getArticleId());

                // Channel 49 opens the found detail screen, 44 and 43 the welfare detail screen
                // (44 also passes a shopping type code), 47 the live screen, and any other channel
                // the welfare detail screen flagged as coming from found.
                if (searchMoble.getChannelId() == 49) {
                    // 进入发现界面
                    if (searchMoble.getModelType() == 2) {
                        Bundle MbuBundle = new Bundle();
                        // Model type 2 adds the video flag; otherwise the same screen opens with
                        // only the article id.
                        MbuBundle.putBoolean("IsVideo", true);
                        // Here the id is stored with putLong, while the other branches use
                        // putSerializable, so each receiving screen must read the key with the
                        // matching type.
                        MbuBundle.putLong("ArticleID",searchMoble.getArticleId());
                        Utily.go2Activity(context,SquareFoundDetailActivity.class, MbuBundle, true);
                    } else {
                        Bundle MbuBundle = new Bundle();
                        MbuBundle.putLong("ArticleID",searchMoble.getArticleId());
                        Utily.go2Activity(context,SquareFoundDetailActivity.class, MbuBundle, true);
                    }
                } else if (searchMoble.getChannelId() == 44) {
                    Bundle MbuBundle = new Bundle();
                    MbuBundle.putBoolean("IsSearch", true);
                    MbuBundle.putSerializable("ArticleID", searchMoble.getArticleId());
                    MbuBundle.putString("typeCode", "activity_shopping");
                    Utily.go2Activity(context,SquareWelfareDetailActivity.class, MbuBundle, true);
                } else if (searchMoble.getChannelId() == 43) {
                    Bundle MbuBundle = new Bundle();
                    MbuBundle.putBoolean("IsSearch", true);
                    MbuBundle.putSerializable("ArticleID",
                            searchMoble.getArticleId());
                    Utily.go2Activity(context,SquareWelfareDetailActivity.class, MbuBundle, true);
                } else if (searchMoble.getChannelId() == 47) {
                    Bundle MbuBundle = new Bundle();
                    MbuBundle.putBoolean("IsSearch", true);
                    MbuBundle.putSerializable("ArticleID",
                            searchMoble.getArticleId());
                    Utily.go2Activity(context,SquareLiveActivity.class, MbuBundle, true);
                } else {
                    Bundle MbuBundle = new Bundle();
                    MbuBundle.putBoolean("IsFromFound", true);
                    MbuBundle.putBoolean("IsSearch", true);
                    MbuBundle.putSerializable("ArticleID",
                            searchMoble.getArticleId());
                    Utily.go2Activity(context,SquareWelfareDetailActivity.class, MbuBundle, true);
                }

                break;

            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

}
