/*
 * Lets each list row, dragged left, slide aside to uncover a row of image buttons to its right.
 * setAdapter wraps the caller's adapter in SwipeMenuAdapter, which wraps each row view in a
 * SwipeMenuLayout holding the buttons the SwipeMenuCreator filled. On a down event the list
 * records the row under the finger, and it claims the gesture once the move runs mostly sideways
 * past the touch slop. It then feeds the drag distance to that row and, on release, settles the
 * row open or closed. A button tap closes its row and reports the row's position and the button's
 * index.
 */
package com.nortetec.firstidol.SwipeMenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * A ListView whose rows, swiped to the left, uncover a menu of buttons made by a SwipeMenuCreator.
 * Tapping a button tells the OnMenuItemClickListener the row's position and the button's index.
 * Like MultiListView it is as tall as all its rows, for a list inside a scrolling page.
 */
public class SwipeMenuListView extends ListView {

    /**
     * Receives the adapter position of the row, the menu the creator filled for it, and the
     * button's index within that menu.
     */
    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /**
     * Read only when a new row view is built, so a creator set later affects only rows made
     * afterwards.
     */
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private final int touchSlop;
    private float downX, downY;
    private boolean swiping;
    /**
     * Row under the finger at the last down event, or null when the down missed every row.
     */
    private SwipeMenuLayout touched;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST bound far above any screen makes the list as tall as all its rows;
        // Integer.MAX_VALUE >> 2 keeps the size inside the bits a MeasureSpec holds.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Null clears the adapter; any other adapter is wrapped, so rows come back as
        // SwipeMenuLayout views.
        super.setAdapter(adapter == null ? null : new SwipeMenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            swiping = false;
            // Subtracting the first visible position turns the adapter position into a child
            // index; a miss gives INVALID_POSITION, the index goes negative, getChildAt returns
            // null and touched stays null.
            View child = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
            touched = child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && isHorizontalSwipe(ev)) {
            swiping = true;
            return true;
        }
        // Down events and others pass through ListView's own interception, which keeps vertical
        // scrolling working.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // When no child took the down, interception may not have run, so the start point
                // and touched row are recorded here.
                onInterceptTouchEvent(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                // Checked again because, once the list handles the gesture itself,
                // onInterceptTouchEvent is not called for later moves.
                if (!swiping && isHorizontalSwipe(ev)) {
                    swiping = true;
                }
                if (swiping && touched != null) {
                    // Leftward distance since the down: a finger moving from x=500 to x=380 gives
                    // 120, which swipe clamps to the menu width.
                    touched.swipe(downX - ev.getX());
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping && touched != null) {
                    touched.settle();
                    swiping = false;
                    // A copy turned into a cancel makes ListView drop its pressed state instead of
                    // treating the release as an item click; the obtained copy is recycled after
                    // use.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Needs a touched row and a move more sideways than vertical past the slop: with slop 16, dx
     * 30 and dy 10 qualifies, dx 30 and dy 40 does not.
     */
    private boolean isHorizontalSwipe(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        return touched != null && dx > touchSlop && dx > Math.abs(ev.getY() - downY);
    }

    /** A row: the adapter's view, with the menu laid out to its right, shifted left by the swipe. */
    class SwipeMenuLayout extends ViewGroup {
        final View content;
        final LinearLayout menuView;
        final SwipeMenu menu;
        /**
         * Adapter position last bound by getView, read when a button is tapped.
         */
        int position;
        /**
         * Pixels the content is shifted left, from 0 when closed to the menu's measured width when
         * open.
         */
        private int offset;

        SwipeMenuLayout(View content, SwipeMenu menu) {
            super(content.getContext());
            this.content = content;
            this.menu = menu;
            menuView = new LinearLayout(getContext());
            menuView.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                SwipeMenuItem item = menu.getMenuItems().get(i);
                ImageView button = new ImageView(getContext());
                button.setImageResource(item.getIcon());
                button.setBackgroundDrawable(item.getBackground());
                button.setScaleType(ImageView.ScaleType.CENTER);
                final int index = i;
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closes the row before notifying; position is read at tap time, so a
                        // recycled row reports the item it currently shows.
                        close();
                        if (onMenuItemClickListener != null) {
                            onMenuItemClickListener.onMenuItemClick(position, SwipeMenuLayout.this.menu, index);
                        }
                    }
                });
                menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(),
                        LinearLayout.LayoutParams.MATCH_PARENT));
            }
            addView(content);
            addView(menuView);
        }

        /**
         * Valid only after a measure pass; before one it is 0, which keeps swipe and settle at
         * closed.
         */
        int menuWidth() {
            return menuView.getMeasuredWidth();
        }

        void swipe(float distance) {
            // Clamped to 0..menuWidth: with a 200 px menu, a drag of 250 opens 200 and a rightward
            // (negative) drag gives 0.
            offset = (int) Math.max(0, Math.min(menuWidth(), distance));
            requestLayout();
        }

        /** Opens the menu when more than half of it shows, closes it otherwise. */
        void settle() {
            // With a 200 px menu, an offset of 120 snaps open to 200 and one of 100 snaps shut to
            // 0.
            offset = offset > menuWidth() / 2 ? menuWidth() : 0;
            requestLayout();
        }

        boolean isOpen() {
            return offset > 0;
        }

        void close() {
            offset = 0;
            requestLayout();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            LayoutParams lp = content.getLayoutParams();
            // A positive fixed height from the content's layout params is kept; otherwise the
            // content is measured unbounded, and its height then sets the row and the buttons.
            int childHeightSpec = lp != null && lp.height > 0
                    ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            content.measure(widthMeasureSpec, childHeightSpec);
            int height = content.getMeasuredHeight();
            menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec) == 0 ? content.getMeasuredWidth()
                    : MeasureSpec.getSize(widthMeasureSpec), height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = getMeasuredWidth();
            // Content and menu move left together by offset; at 0 the menu lies past the row's
            // right edge and is clipped from view.
            content.layout(-offset, 0, width - offset, content.getMeasuredHeight());
            menuView.layout(width - offset, 0, width - offset + menuView.getMeasuredWidth(), content.getMeasuredHeight());
        }
    }

    /** Wraps the caller's adapter so that each row carries its swipe menu. */
    class SwipeMenuAdapter implements WrapperListAdapter {
        private final ListAdapter adapter;

        SwipeMenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeMenuLayout layout;
            if (convertView instanceof SwipeMenuLayout) {
                layout = (SwipeMenuLayout) convertView;
                // A recycled row is closed and its content rebound in place; the view the wrapped
                // adapter returns is ignored, so that adapter has to fill the view it is given.
                layout.close();
                adapter.getView(position, layout.content, parent);
            } else {
                // Each new row gets its own menu from the creator; a recycled row keeps the menu
                // it was built with.
                SwipeMenu menu = new SwipeMenu();
                if (menuCreator != null) {
                    menuCreator.create(menu);
                }
                layout = new SwipeMenuLayout(adapter.getView(position, null, parent), menu);
            }
            layout.position = position;
            return layout;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            // A single view type lets any SwipeMenuLayout be recycled for any position.
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
