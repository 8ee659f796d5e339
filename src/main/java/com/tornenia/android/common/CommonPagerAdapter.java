/*
 * Shows exactly one fixed fragment as the only page of a pager.
 */
package com.tornenia.android.common;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * 只有一页的pager adapter,CommonFragmentActivity用它显示选中的fragment
 */
public class CommonPagerAdapter extends FragmentPagerAdapter {
    private final Fragment fragment;

    public CommonPagerAdapter(FragmentManager fm, Fragment fragment) {
        super(fm);
        this.fragment = fragment;
    }

    @Override
    public Fragment getItem(int position) {
        return fragment;
    }

    @Override
    public int getCount() {
        // A null fragment gives an empty pager, so getItem is never asked for it.
        return fragment == null ? 0 : 1;
    }
}
