/*
 * Gives a ViewPager its fragments straight from the list it was given. Position n shows
 * pages.get(n), and the page count is the list's size.
 */
package com.tellazo.personal.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The main screen's tab pages, one fragment per position, in the order of the list.
 */
public class HomePagesAdapter extends FragmentPagerAdapter {

    private final List<Fragment> pages;

    public HomePagesAdapter(FragmentManager fm, List<Fragment> pages) {
        super(fm);
        this.pages = pages;
    }

    @Override
    public Fragment getItem(int position) {
        // The list must not be null, and it must not shrink below a position the pager asks for.
        return pages.get(position);
    }

    @Override
    public int getCount() {
        return pages.size();
    }
}
