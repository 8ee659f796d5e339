/*
 * Gives a ViewPager one fragment and one tab title per position. It reads both from lists the
 * caller keeps and grows, and the pager only sees new pages after the caller calls
 * notifyDataSetChanged.
 */
package com.tornenia.android.common;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 带标题的多页pager adapter(配合TabLayout);列表是调用者的,增加后调用notifyDataSetChanged
 */
public class ChannelPagerAdapter extends FragmentPagerAdapter {
    private final List<? extends Fragment> fragments;
    private final List<String> titles;

    public ChannelPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments, List<String> titles) {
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
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Missing titles give null. For example, with three fragments and two titles, position 2
        // has no title.
        return titles != null && position < titles.size() ? titles.get(position) : null;
    }
}
