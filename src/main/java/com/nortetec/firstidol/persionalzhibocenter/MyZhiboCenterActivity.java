/*
 * Shows the signed-in user's live-streaming center: the nickname and avatar from
 * DataManager.userModel, a fixed wealth value, and a two-tab pager of followed streamers and the
 * user's own streams. findViewById binds the views, then initView fills them from the shared
 * DataManager state, wires click navigation and finally builds the pager through InitViewPager.
 * initView depends on the fields findViewById assigns, and InitViewPager depends on userId, which
 * initView sets just before calling it. Page changes on the tab strip keep the ScrollableLayout's
 * current scrollable container in step with the visible fragment.
 */
package com.nortetec.firstidol.persionalzhibocenter;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.sby.MyFragmentPagerAdapter;
import com.example.sby.PagerSlidingTabStrip;
import com.example.sby.ScrollAbleFragment;
import com.example.sby.ScrollableLayout;
import com.nortetec.firstidol.R;
import com.nortetec.firstidol.activity.ApplyZhiboActivity;
import com.nortetec.firstidol.activity.LoginActivity;
import com.nortetec.firstidol.activity.MyInfoActivity;
import com.nortetec.firstidol.activity.OnlyFragemntActivity;
import com.nortetec.firstidol.base.BaseActivity;
import com.nortetec.firstidol.constant.DataManager;
import com.nortetec.firstidol.model.UserModel;
import com.nortetec.firstidol.utils.Utily;
import com.nortetec.firstidol.view.RoundImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyZhiboCenterActivity extends BaseActivity {
    private String nickName;
    private String avatar;
    private String id1;
    private String id2;
    private RoundImageView myimage;
    private TextView activity_order_username;
    private TextView wealth_value;
    private ImageView collection;
    private PagerSlidingTabStrip pagerSlidingTabStrip;
    private ScrollableLayout mScrollLayout;
    private ViewPager viewPager;
    private List<String> titleList;
    private TextView zhiboinfo_myzhibocenter;
    private TextView rightButton;
    private UserModel usermodel;


    @Override
    protected int getViewId() {
        return R.layout.activity_myzhibocenter;
    }


    @Override
    protected void findViewById() {
        mScrollLayout = (ScrollableLayout) findViewById(R.id.scrollableLayout_myzhibocenter);
        pagerSlidingTabStrip = (PagerSlidingTabStrip) findViewById(R.id.pagerStrip_myzhibocenter);
        rightButton = (TextView) findViewById(R.id.tv_personalzhibo);
        rightButton.setVisibility(View.VISIBLE);
        activity_order_username = (TextView) findViewById(R.id.nickname_myzhibocenter);
        zhiboinfo_myzhibocenter = (TextView) findViewById(R.id.zhiboinfo_myzhibocenter);
        wealth_value = (TextView) findViewById(R.id.wealth_value);
        myimage = (RoundImageView) findViewById(R.id.user_pic);
        collection = (ImageView) findViewById(R.id.collection_pic);

    }

    @Override
    protected void initNavBar() {
        setTitle(R.string.myzhibo);
        getRightButton();
    }

    /**
     * Copied from DataManager.userModel in initView and passed as a decimal string to both tab
     * fragments and to MyInfoActivity; it stays 0 if InitViewPager runs before initView has set
     * it.
     */
    private long userId;

    @Override
    protected void initView() {
        // Reads the shared user model directly, so DataManager.userModel must already be non-null
        // when this activity initializes, or these reads throw NullPointerException.
        nickName = DataManager.userModel.NickName;
        avatar = DataManager.userModel.Avatar;
        userId=DataManager.userModel.UserId;
        activity_order_username.setText(nickName);
        // A null or empty avatar URL falls back to the tab_bg drawable instead of attempting a
        // load.
        if (avatar != null && !avatar.equals("")) {
            loadImage(avatar, myimage);
        } else {
            myimage.setImageResource(R.drawable.tab_bg);
        }
        wealth_value.setText("88888");
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;
                // Login state is checked at click time rather than at setup, so a user who logs in
                // after this screen opens is sent to ApplyZhiboActivity.
                if (DataManager.isLogin) {
                    intent = new Intent(MyZhiboCenterActivity.this, ApplyZhiboActivity.class);
                } else {
                    intent = new Intent(MyZhiboCenterActivity.this, LoginActivity.class);
                }
                startActivity(intent);
            }
        });

        myimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> params = new HashMap<>();
                // The id travels as a string extra, e.g. userId 1024 becomes UserID="1024".
                params.put("UserID", Long.toString(userId));
                Utily.go2Activity(MyZhiboCenterActivity.this, MyInfoActivity.class, params, null);


            }
        });

        collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> params = new HashMap<>();
                params.put("typeCode", "activity_collection");
                Utily.go2Activity(MyZhiboCenterActivity.this, OnlyFragemntActivity.class, params, null);
            }
        });
        // Runs last so that userId is already set when both fragments are created with it.
        InitViewPager();

    }

    /**
     * Builds the fragment and title lists in the same index order, so page i, title i and
     * fragmentList.get(i) always match; each call creates fresh fragments and a new adapter.
     */
    public void InitViewPager() {
        viewPager = (ViewPager) findViewById(R.id.viewpager_myzhibocenter);

        ArrayList<ScrollAbleFragment> fragmentList = new ArrayList<ScrollAbleFragment>();
        fragmentList.add(MyFollowZhiboerFragment.newInstance(Long.toString(userId)));
        fragmentList.add(MyZhiboFragment.newInstance(Long.toString(userId)));

        titleList = new ArrayList<String>();
        titleList.add("关注的主播");
        titleList.add("我的直播");
        viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList, titleList));

        // No page-change event fires for the initial page, so the first fragment is set here as
        // the layout's scroll container.
        mScrollLayout.getHelper().setCurrentScrollableContainer(fragmentList.get(0));
        pagerSlidingTabStrip.setViewPager(viewPager);
        pagerSlidingTabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                Log.e("onPageSelected", "page:" + i);
                // Keeps the ScrollableLayout tied to the visible page, e.g. selecting page 1 makes
                // MyZhiboFragment the current scrollable container.
                mScrollLayout.getHelper().setCurrentScrollableContainer(fragmentList.get(i));
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        viewPager.setCurrentItem(0);
    }

    @Override
    protected void serachbtn() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void rightNavClick() {

    }


    /**
     * Bound to the looper of the thread that constructs the activity; message code 1 rebuilds the
     * pager through InitViewPager, and any other code is ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    InitViewPager();
                    break;
                default:
                    break;
            }
        }
    };



}
