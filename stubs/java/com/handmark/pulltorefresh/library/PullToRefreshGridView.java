// Stand-in for the handmark PullToRefresh library's PullToRefreshGridView (com.handmark.pulltorefresh.library),
// which no registry serves as a jar: the app's ScrollableHelper only tests for it and reads its scroll position,
// so this is a plain vertical layout holding a GridView.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.LinearLayout;

public class PullToRefreshGridView extends LinearLayout {
    private final GridView gridView;

    public PullToRefreshGridView(Context context) {
        this(context, null);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        gridView = new GridView(context, attrs);
        addView(gridView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public GridView getRefreshableView() {
        return gridView;
    }
}
