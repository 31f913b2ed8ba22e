/*
 * The start screen. It shows a list built from ENTRIES, where tapping a row opens that entry's
 * screen, and a label showing who is logged in. While DataManager.isLogin is false, screens listed
 * in NEEDS_LOGIN open LoginActivity instead. The label is refreshed in onResume, so coming back
 * from LoginActivity after a login shows the nickname.
 */
package com.nortetec.firstidol.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nortetec.firstidol.R;
import com.nortetec.firstidol.base.BaseActivity;
import com.nortetec.firstidol.constant.DataManager;

import java.util.Arrays;
import java.util.List;

/** The home: the login state, and an entry for each screen that opens without an id. */
public class MainActivity extends BaseActivity {
    /** Each entry: its label, and the screen it opens. */
    private static final Object[][] ENTRIES = {
            {R.string.login, LoginActivity.class},
            {R.string.coupon, CouponActivity.class},

            {R.string.goods_shop, ShoppingActivity.class},
            {R.string.goods_all, AllActivity.class},
            {R.string.goods_magazine, MagazineActivity.class},

            {R.string.shopping_car, ShoppingCarActivity.class},
            {R.string.myorder, OrderActivity.class},
            {R.string.receiptadress, ReceiptaddressActivity.class},
            {R.string.mylikeshopping, MyLikeShopping.class},

            {R.string.article_list_title, ArticleListActivity.class},
            {R.string.star_photo_title, StarPhotoActivity.class},

            {R.string.search_recommend, SearchRecommendActivity.class},
            {R.string.search_keyword, SearchkeywordActivity.class},
            {R.string.search_lsearch, LsearchActivity.class},
            {R.string.search_goods, SearchActivity02.class},

            {R.string.square_found, SquareFoundActivity.class},

            {R.string.live_center, com.nortetec.firstidol.persionalzhibocenter.MyZhiboCenterActivity.class},
            {R.string.account_certification, LiveUpdateTel.class},
            {R.string.live_list, com.nortetec.firstidol.persionalzhibocenter.PersonalZhiboActivity.class},
            {R.string.live_administration, LiveAdministrationActivity.class},

    };
    private TextView loginState;
    private ListView list;
    /** The screens that read the logged-in user: while nobody is logged in, their entries open LoginActivity. */
    private static final List<Class<?>> NEEDS_LOGIN = Arrays.<Class<?>>asList(CouponActivity.class,
            ShoppingCarActivity.class, OrderActivity.class, ReceiptaddressActivity.class, MyLikeShopping.class,
            com.nortetec.firstidol.persionalzhibocenter.MyZhiboCenterActivity.class, LiveUpdateTel.class);

    @Override
    protected int getViewId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initNavBar() {
        setTitle(R.string.app_name);
        // The home screen has nothing to go back to, so the left nav button is hidden.
        findViewById(R.id.btn_left).setVisibility(View.GONE);
    }

    @Override
    protected void findViewById() {
        loginState = (TextView) findViewById(R.id.main_login_state);
        list = (ListView) findViewById(R.id.main_list);
    }

    @Override
    protected void initView() {
        // Labels are built in ENTRIES order, so a list position maps straight back to
        // ENTRIES[position].
        String[] labels = new String[ENTRIES.length];
        for (int i = 0; i < ENTRIES.length; i++) {
            // Column 0 holds a string resource id, stored as a boxed Integer in the Object array,
            // hence the cast.
            labels[i] = getString((Integer) ENTRIES[i][0]);
        }
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, labels));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Column 1 is the Class to start, so a new entry needs both columns in this order.
                Class<?> screen = (Class<?>) ENTRIES[position][1];
                // Example: with nobody logged in, tapping the coupon entry opens LoginActivity,
                // while the magazine entry opens directly because MagazineActivity is not in
                // NEEDS_LOGIN.
                if (DataManager.isLogin || !NEEDS_LOGIN.contains(screen)) {
                    startActivity(new Intent(MainActivity.this, screen));
                } else {
                    startActivity(new Intent(MainActivity.this, LoginActivity.class));
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reading NickName relies on DataManager.userModel being set whenever isLogin is true, as
        // LoginActivity sets both together.
        loginState.setText(DataManager.isLogin
                ? getString(R.string.login_state_in, DataManager.userModel.NickName)
                : getString(R.string.login_state_out));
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
}
