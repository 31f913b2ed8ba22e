/*
 * Shows a list of data items as swipeable ViewPager pages, with a row of dot images over the
 * bottom centre, and can advance pages on a timer. setPages stores the holder creator and list and
 * installs a BannerAdapter. That adapter asks the creator for a new Holder per page, lets it build
 * and fill the view, and reports taps with the page position to the OnItemClickListener. The
 * page-change listener and setPageIndicator both go through showDot, which needs indicatorIds and
 * one dot per item. startTurning posts the turn runnable on a main-looper handler; it reposts
 * itself until stopTurning, or detaching from the window, clears the flag and the pending
 * callback.
 */
package com.nortetec.firstidol.view.convenientbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nortetec.firstidol.view.convenientbanner.holder.CBViewHolderCreator;
import com.nortetec.firstidol.view.convenientbanner.holder.Holder;
import com.nortetec.firstidol.view.convenientbanner.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner of pages (one per data item, drawn by the holders a CBViewHolderCreator makes) that can turn by
 * itself, with a row of page dots, and reports taps on a page.
 */
public class ConvenientBanner<T> extends FrameLayout {
    private final ViewPager viewPager;
    private final LinearLayout indicator;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<ImageView> dots = new ArrayList<ImageView>();
    /**
     * Starts as an empty list so getCount and setPageIndicator work before setPages; setPages
     * replaces it with the caller's list object itself.
     */
    private List<T> datas = new ArrayList<T>();
    private CBViewHolderCreator holderCreator;
    private OnItemClickListener onItemClickListener;
    /**
     * Null until setPageIndicator is called; while null, showDot does nothing and setPages builds
     * no dots.
     */
    private int[] indicatorIds;
    private long turningTime;
    private boolean turning;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            // With zero or one item nothing is reposted, so turning halts until startTurning is
            // called again.
            if (turning && datas.size() > 1) {
                // Wraps to the first page: with 3 items on page 2, (2 + 1) % 3 gives 0.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % datas.size());
                handler.postDelayed(this, turningTime);
            }
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        // The ViewPager is added first, so it is child 0 and the indicator, added after it, draws
        // on top; ArticlesTest reaches the pager through getChildAt(0).
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        // Keeps the dots in step with both swipes and timed turns.
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showDot(position);
            }
        });
    }

    /** Shows one page per item of datas, each drawn by a holder that holderCreator makes. */
    public ConvenientBanner setPages(CBViewHolderCreator holderCreator, List<T> datas) {
        this.holderCreator = holderCreator;
        this.datas = datas;
        // A new adapter per call; its getCount reads datas at each call, so it reflects the list
        // just stored.
        viewPager.setAdapter(new BannerAdapter());
        // Rebuilds the dots for the new item count when an indicator was set earlier;
        // setPageIndicator called before setPages would otherwise leave zero dots.
        if (indicatorIds != null) {
            setPageIndicator(indicatorIds);
        }
        return this;
    }

    /** The page dots: page_indicatorId[0] for the others, page_indicatorId[1] for the page shown. */
    public ConvenientBanner setPageIndicator(int[] page_indicatorId) {
        this.indicatorIds = page_indicatorId;
        indicator.removeAllViews();
        dots.clear();
        // One dot per item present at this call; the dot images are set by showDot below.
        for (int i = 0; i < datas.size(); i++) {
            ImageView dot = new ImageView(getContext());
            // Padding values are in pixels, not density-independent units.
            dot.setPadding(5, 0, 5, 10);
            indicator.addView(dot);
            dots.add(dot);
        }
        showDot(viewPager.getCurrentItem());
        return this;
    }

    public ConvenientBanner startTurning(long autoTurningTime) {
        // Removing any pending turn first keeps a second call from starting a second chain, which
        // would make pages advance twice per interval.
        stopTurning();
        turning = true;
        turningTime = autoTurningTime;
        // The first turn comes after one full interval, not at once.
        handler.postDelayed(turn, autoTurningTime);
        return this;
    }

    public void stopTurning() {
        turning = false;
        handler.removeCallbacks(turn);
    }

    public ConvenientBanner setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the pending turn so no page changes are posted for a view that has left the
        // window.
        stopTurning();
    }

    private void showDot(int position) {
        if (indicatorIds == null) {
            return;
        }
        for (int i = 0; i < dots.size(); i++) {
            // The dot at the shown position gets indicatorIds[1] and every other dot gets
            // indicatorIds[0]; for example, position 1 of 3 highlights the middle dot.
            dots.get(i).setImageResource(indicatorIds[i == position ? 1 : 0]);
        }
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(ViewGroup container, final int position) {
            // A fresh holder is made each time the pager instantiates a page; holders and views
            // are not reused.
            Holder<T> holder = (Holder<T>) holderCreator.createHolder();
            View view = holder.createView(getContext());
            holder.UpdateUI(getContext(), position, datas.get(position));
            // position is captured per page, and the listener field is read at tap time, so a
            // listener set after setPages still receives taps.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position);
                    }
                }
            });
            // The view added here is also the returned key, which is why isViewFromObject can
            // compare by identity and destroyItem can cast the key back to a View.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
