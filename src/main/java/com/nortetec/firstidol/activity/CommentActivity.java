/*
 * Shows a goods' comments from the serializable list passed in the launching intent under
 * "pinglun"; nothing is fetched, so initData and the nav hooks stay empty.
 */
package com.nortetec.firstidol.activity;

import android.widget.ListView;
import android.widget.TextView;

import com.nortetec.firstidol.R;
import com.nortetec.firstidol.adapter.CommentAdapter;
import com.nortetec.firstidol.base.BaseActivity;
import com.nortetec.firstidol.model.CommentList;

import java.util.ArrayList;
import java.util.List;

/** All comments of a goods (extras "pinglun": the comment list, "goodid": the goods id). */
public class CommentActivity extends BaseActivity {
    private ListView listView;
    private TextView empty;

    @Override
    protected int getViewId() {
        return R.layout.activity_comment;
    }

    @Override
    protected void initNavBar() {
        setTitle(R.string.goods_comments);
    }

    @Override
    protected void findViewById() {
        listView = (ListView) findViewById(R.id.activity_comment_list);
        empty = (TextView) findViewById(R.id.activity_comment_empty);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initView() {
        // The cast is unchecked: the extra is taken to be a List of CommentList, and a missing
        // "pinglun" yields null, which is handled next.
        List<CommentList> ctlist = (List<CommentList>) getIntent().getExtras().getSerializable("pinglun");
        // An absent list becomes an empty one, so the adapter always gets a non-null list and the
        // empty label can show.
        if (ctlist == null) {
            ctlist = new ArrayList<CommentList>();
        }
        listView.setAdapter(new CommentAdapter(this, ctlist));
        // The empty label shows only when there are no comments: zero comments gives VISIBLE,
        // three gives GONE.
        empty.setVisibility(ctlist.isEmpty() ? android.view.View.VISIBLE : android.view.View.GONE);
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
