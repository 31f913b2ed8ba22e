package com.nortetec.firstidol.SwipeMenulistview;

import java.util.ArrayList;
import java.util.List;

/** The buttons a swipe uncovers on a row, in order. */
public class SwipeMenu {
    private final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }

    List<SwipeMenuItem> getMenuItems() {
        return items;
    }
}
