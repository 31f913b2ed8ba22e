/*
 * Builds a horizontally scrolling row of equal-width text tabs, one per page of a ViewPager,
 * labeled with its adapter's page titles. setViewPager installs the strip's own page-change
 * listener on the pager and then builds the tabs. That listener recolors the tabs on each
 * selection and forwards every callback to the listener given through setOnPageChangeListener.
 * Tapping a tab sets the pager's current item, and the resulting selection event recolors the row.
 * notifyDataSetChanged reads the pager field, so it only works after setViewPager.
 */
package com.example.sby;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A row of tabs, one per page of a ViewPager (its adapter's page titles); a tab opens its page. */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    /**
     * Text color of the tab for the current page; every other tab takes NORMAL.
     */
    private static final int SELECTED = Color.rgb(0xe8, 0x3e, 0x6c);
    private static final int NORMAL = Color.DKGRAY;

    private final LinearLayout tabs;
    private ViewPager pager;
    /**
     * The strip takes the pager's own listener slot, so callers receive page events only through
     * this forwarded listener.
     */
    private ViewPager.OnPageChangeListener delegate;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Stretches the tab row to at least the strip's width, so weighted tabs share the whole
        // width when they fit.
        setFillViewport(true);
        tabs = new LinearLayout(context);
        tabs.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Replaces any listener already on the pager, then builds the tabs; the pager must already
     * have an adapter, since the rebuild reads it.
     */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                if (delegate != null) {
                    delegate.onPageScrolled(position, offset, offsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                select(position);
                if (delegate != null) {
                    delegate.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (delegate != null) {
                    delegate.onPageScrollStateChanged(state);
                }
            }
        });
        notifyDataSetChanged();
    }

    /**
     * Can be set before or after setViewPager, because the forwarding listener reads this field on
     * every callback; null stops forwarding.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegate = listener;
    }

    /** Rebuilds the tabs from the pager's adapter. */
    public void notifyDataSetChanged() {
        tabs.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // 12dp converted to pixels for the screen density, e.g. 24 px at density 2.0, applied to
        // all four sides of each tab.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        for (int i = 0; i < adapter.getCount(); i++) {
            // A final copy of the loop index lets each click listener keep its own page.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, padding, padding, padding);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 splits the row evenly: three tabs on a 720 px row get 240 px
            // each.
            tabs.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        // A rebuild brings no page-change event, so the current page's tab is colored here.
        select(pager.getCurrentItem());
    }

    /**
     * Colors by child index; a position outside the tab count leaves every tab NORMAL.
     */
    private void select(int position) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ((TextView) tabs.getChildAt(i)).setTextColor(i == position ? SELECTED : NORMAL);
        }
    }
}
