package com.nortetec.firstidol.SwipeMenulistview;

/** Fills the menu that a swipe uncovers on a row. */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
