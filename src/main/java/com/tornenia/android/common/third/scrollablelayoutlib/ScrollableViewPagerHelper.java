/*
 * Links a ViewPager, a TabLayout and a ScrollableLayout. setup installs the adapter and tabs, then
 * on each page selection select points the ScrollableLayout's helper at that page's fragment if it
 * provides a scrollable view. The caller's currentFragments list is rewritten to hold just the
 * selected fragment.
 */
package com.tornenia.android.common.third.scrollablelayoutlib;

import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import com.tornenia.android.common.BaseFragment;

import java.util.List;

/**
 * 把ViewPager、TabLayout和ScrollableLayout连在一起：切换页面时，当前页的列表成为ScrollableLayout的可滚动列表
 */
public final class ScrollableViewPagerHelper {

    private ScrollableViewPagerHelper() {
    }

    /**
     * @param fragments        各页的fragment，与adapter的页一一对应
     * @param currentPage      初始页
     * @param currentFragments 输出：只放当前页的fragment（第一个元素）
     */
    public static void setup(PagerAdapter adapter, ViewPager viewPager, TabLayout tabLayout, final List<BaseFragment> fragments,
                             final ScrollableLayout scrollableLayout, int currentPage, final List<BaseFragment> currentFragments) {
        viewPager.setAdapter(adapter);
        // Tabs are built from the adapter set just above, so the adapter must be set first.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(fragments, scrollableLayout, position, currentFragments);
            }
        });
        viewPager.setCurrentItem(currentPage);
        // Called directly because setCurrentItem does not report a selection when the page is
        // already current, such as page 0 on a fresh pager.
        select(fragments, scrollableLayout, currentPage, currentFragments);
    }

    private static void select(List<BaseFragment> fragments, ScrollableLayout scrollableLayout, int position,
                               List<BaseFragment> currentFragments) {
        // Positions outside the fragment list are ignored, leaving the previous selection in
        // place.
        if (position < 0 || position >= fragments.size()) {
            return;
        }
        BaseFragment fragment = fragments.get(position);
        currentFragments.clear();
        currentFragments.add(fragment);
        // A fragment that is not a ScrollableContainer leaves the previous container in the helper
        // unchanged.
        if (fragment instanceof ScrollableHelper.ScrollableContainer) {
            scrollableLayout.getHelper().currentScrollableContainer = (ScrollableHelper.ScrollableContainer) fragment;
        }
    }
}
