/*
 * Backs a ViewPager with a fixed list of fragments and takes each tab title from
 * InformationActivity.list by the same index.
 */
package com.raldetix.ast.ui.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.raldetix.ast.ui.home.activity.InformationActivity;

import java.util.List;

/**
 * ViewPager adapter with one page per fragment of the given list, in list order; each page's title
 * is the name of the information type at the same index of InformationActivity.list.
 */
public class TabAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public TabAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // InformationActivity.list must be at least as long as fragments and in the same order, or
        // a title is wrong or get throws IndexOutOfBoundsException.
        return InformationActivity.list.get(position).getName();
    }
}
