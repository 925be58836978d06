/*
 * Supplies a tabbed ViewPager with fragments and their titles from two parallel lists, matched up
 * by position.
 */
package com.tellazo.personal.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of fragments with a title each, for a ViewPager under a tab bar.
 */
public class OrderCenterPageContainerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private List<String> titles;

    public OrderCenterPageContainerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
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
        // A null fragment list counts as zero pages, so getItem is never asked for a page in that
        // case.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A missing title list or a title list shorter than the fragment list gives "" for the
        // missing titles. For example, with three fragments and two titles, page 2's title is "".
        return titles == null || position >= titles.size() ? "" : titles.get(position);
    }
}
