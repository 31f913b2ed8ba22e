/*
 * Tracks which page container is current and answers, for that container's scrollable view,
 * whether it sits at the top and how to pass on a scroll. A container is set with
 * setCurrentScrollableContainer. isTop and smoothScrollBy then look up its view on each call and
 * dispatch on the view's type, so a page switch takes effect on the next query.
 */
package com.example.sby;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;

/**
 * 对ScrollableLayout的一个工具类
 * <p>
 * 页面容器实现ScrollableContainer接口，返回其中可滚动的view（ListView、ScrollView等），
 * 再通过setCurrentScrollableContainer设置为当前容器，
 * 让外层的滚动布局能够识别具体页面中的可滚动View并据此处理滚动。
 */
public class ScrollableHelper {
	/**
	 * Null until set; while it is null, isTop reports true and smoothScrollBy does nothing.
	 */
	private ScrollableContainer mCurrentScrollableCainer;

	public void setCurrentScrollableContainer(ScrollableContainer scrollableContainer) {
		mCurrentScrollableCainer = scrollableContainer;
	}

	private View getScrollableView() {
		return mCurrentScrollableCainer == null ? null : mCurrentScrollableCainer.getScrollableView();
	}

	/**
	 * 判断当前可滚动的View是否已滚动到最顶
	 *
	 * @return true 已滚动到最顶, false 未滚动到最顶
	 */
	public boolean isTop() {
		View scrollableView = getScrollableView();

		if (scrollableView == null) {
			return true;
		} else if (scrollableView instanceof AdapterView) {
			AdapterView adapterView = (AdapterView) scrollableView;
			return isAdapterViewTop(adapterView);
		} else if (scrollableView instanceof ScrollView) {
			ScrollView scrollView = (ScrollView) scrollableView;
			return isScrollViewTop(scrollView);
		}
		else if (scrollableView instanceof PullToRefreshGridView) {
			PullToRefreshGridView scrollView = (PullToRefreshGridView) scrollableView;
			return isGridViewTop(scrollView);
		}

		else if (scrollableView instanceof WebView) {
			WebView scrollView = (WebView) scrollableView;
			return isWebViewTop(scrollView);
		}

		else {
			// Any other view type throws, so each container must return one of the four handled
			// kinds or null.
			throw new IllegalStateException("scrollableView must be a instance of AdapterView|ScrollView|RecyclerView");
		}
	}

	private static boolean isAdapterViewTop(AdapterView adapterView) {
		if (adapterView != null) {
			int firstVisiblePosition=adapterView.getFirstVisiblePosition();
			View v=adapterView.getChildAt(0);
			// An adapter view with no child counts as top. Otherwise the first visible position
			// must be 0 and the first child's top edge must be 0. For example, a list with 8
			// pixels of top padding has its first child at top 8, so it reports false.
			if (v==null||(firstVisiblePosition==0&&v.getTop()==0)){
				return true;
			}	else {

				return false;
			}
		}
		return false;
	}

	private static boolean isScrollViewTop(ScrollView scrollView) {
		if (scrollView != null) {
			int y = scrollView.getScrollY();
			// Any positive scroll offset means not at the top; 0 or a negative overscroll value
			// counts as the top.
			if (y > 0) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	private static boolean isGridViewTop(PullToRefreshGridView scrollView) {
		if (scrollView != null) {
			int y = scrollView.getScrollY();
			// The wrapper scrolls only for a pull; the grid inside it scrolls its rows.
			if (y > 0 || !isAdapterViewTop(scrollView.getRefreshableView())) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}


	private static boolean isWebViewTop(WebView scrollView) {
		if (scrollView != null) {
			int y = scrollView.getScrollY();
			if (y > 0) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	/**
	 * 跟随滚动
	 */
	@SuppressLint("NewApi")
	public void smoothScrollBy(int dy, int fixTop, int duration) {
		View scrollableView = getScrollableView();
		// An AbsListView follows only below SDK 21, using fixTop as a pixel distance. A ScrollView
		// or WebView is flung with dy used as a velocity instead, and any other view type is
		// ignored.
		if (scrollableView instanceof AbsListView) {
			AbsListView absListview = (AbsListView) scrollableView;
			if (Build.VERSION.SDK_INT < 21) {
				absListview.smoothScrollBy(fixTop, duration);
			}
		} else if (scrollableView instanceof ScrollView) {
			ScrollView scrollView = (ScrollView) scrollableView;
			scrollView.fling(dy);
		} else if (scrollableView instanceof WebView) {
			WebView webView = (WebView) scrollableView;
			webView.flingScroll(0,dy);
		}
	}

	/**
	 * Implemented by page containers to expose the view that isTop and smoothScrollBy inspect; a
	 * null return is treated as being at the top.
	 */
	public interface ScrollableContainer {
		View getScrollableView();
	}
}
