/*
 * Serves the given fragments as a ViewPager's pages and the given titles as their tab titles, both
 * looked up by the same page position.
 */
package com.example.sby;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/** The pages of a ScrollableLayout's ViewPager, with their tab titles. */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
    private final ArrayList<ScrollAbleFragment> fragments;
    private final List<String> titles;

    /**
     * Both lists are stored as passed; titles needs an entry for every fragment, because
     * getPageTitle indexes it by page position and throws past its end.
     */
    public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<ScrollAbleFragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The page count follows fragments alone, so surplus titles never appear.
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
