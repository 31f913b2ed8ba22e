package com.nortetec.firstidol.adapter;

/**
 * What the found feed's adapters share: the listener a feed screen hands them.
 */
public class SquareFoundListViewAdapter {

    /** Implemented by the screen that hosts a found feed adapter. */
    public interface SquareFoundListViewAdapterListener {
    }
}
