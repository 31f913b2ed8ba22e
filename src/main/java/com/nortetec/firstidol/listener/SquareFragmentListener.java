/*
 * Declares one callback that carries paging, type, date and position arguments for a reload.
 */
package com.nortetec.firstidol.listener;

/**
 * 发现瀑布流接口
 */
public interface SquareFragmentListener {
    void pullRefresh(boolean isNext, int pageIndex, int typeId, String maidDate, final int position);
}
