/*
 * Lists the shop's magazines by supplying AllActivity's hooks: the views of its own layout, a list
 * URL that asks for magazine goods, an adapter, and the intent opened for one magazine.
 */
package com.nortetec.firstidol.activity;

import android.content.Intent;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.nortetec.firstidol.R;
import com.nortetec.firstidol.adapter.MagazineAdapter;
import com.nortetec.firstidol.constant.Constant;
import com.nortetec.firstidol.model.MagazineModel;

import java.util.List;

/** The shop's magazines; a magazine opens MagazineDetailsActivity with its id under "goodsid". */
public class MagazineActivity extends AllActivity {

    @Override
    protected int getViewId() {
        return R.layout.activity_magazine;
    }

    @Override
    protected void initNavBar() {
        setTitle(R.string.goods_magazine);
    }

    @Override
    protected void findViewById() {
        // listView and empty are fields inherited from AllActivity, and they must be set here
        // because this layout uses different view ids.
        listView = (AbsListView) findViewById(R.id.activity_magazine_list);
        empty = (TextView) findViewById(R.id.activity_magazine_empty);
    }

    @Override
    protected String listUrl() {
        // The magazine list reuses the goods list endpoint with the query magazine=1.
        return Constant.URL_goodslist + "?magazine=1";
    }

    @Override
    protected ListAdapter adapterOf(List<MagazineModel> magm) {
        return new MagazineAdapter(this, magm);
    }

    @Override
    protected Intent detailOf(MagazineModel magazine) {
        Intent intent = new Intent(this, MagazineDetailsActivity.class);
        // The goods id goes under "goodsid", the same key MyLikeShopping uses to open this detail
        // screen.
        intent.putExtra("goodsid", magazine.getGoodsId());
        return intent;
    }
}
