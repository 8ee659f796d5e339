/*
 * Builds a horizontally scrolling strip of text tabs, one per adapter page, and keeps it in step
 * with a ViewPager. setViewPager registers this view as the pager's single page listener and
 * rebuilds the tabs. Clicking a tab moves the pager, and the pager's onPageSelected calls
 * setCurrentItem, which recolours every tab and scrolls the selected one towards the centre. Page
 * events are passed on to the optional outer listener after the tabs are updated.
 */
package com.tornenia.android.common.third.pageindicator;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 横向滚动的页签指示器：每页一个标题（adapter的getPageTitle），点击切换页面，当前页标题高亮
 */
public class TabPageIndicator extends HorizontalScrollView implements PageIndicator {

    /**
     * Sole child of the scroll view; it holds the tabs in pager order, so child index equals page
     * index.
     */
    private final LinearLayout tabLayout;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private final int selectedColor;
    private final int normalColor;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabLayout = new LinearLayout(context);
        tabLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Content width wraps the tabs so the row can be wider than the view and scroll.
        addView(tabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        selectedColor = Color.parseColor("#33B86B");
        normalColor = Color.parseColor("#666666");
    }

    @Override
    public void setViewPager(ViewPager view) {
        if (viewPager == view) {
            return;
        }
        // Clears the old pager's listener before rebinding so it no longer drives these tabs.
        if (viewPager != null) {
            viewPager.setOnPageChangeListener(null);
        }
        viewPager = view;
        viewPager.setOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    /**
     * 按adapter重建页签
     */
    public void notifyDataSetChanged() {
        // Rebuilds all tabs from scratch; the bound pager's adapter is read each time, so call
        // this again after the page set changes.
        tabLayout.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < count; i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            // A null title becomes an empty tab that still takes up a slot and can be clicked.
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(15);
            tab.setPadding((int) (16 * density), 0, (int) (16 * density), 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The pager's page change then arrives through onPageSelected, which updates
                    // the highlight; the click itself does not recolour anything.
                    viewPager.setCurrentItem(index);
                }
            });
            tabLayout.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Re-applies the highlight because the freshly built tabs all start unselected.
        setCurrentItem(viewPager.getCurrentItem());
    }

    public void setCurrentItem(int item) {
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            TextView tab = (TextView) tabLayout.getChildAt(i);
            tab.setSelected(i == item);
            tab.setTextColor(i == item ? selectedColor : normalColor);
        }
        // getChildAt returns null for an index outside the tabs, so an out-of-range item only
        // clears the highlight and skips the scroll.
        final View selected = tabLayout.getChildAt(item);
        if (selected != null) {
            // Posted so the tab and strip widths come from a finished layout, e.g. tab left 500,
            // tab width 100, view width 400 scrolls to 500 - 150 = 350, putting the tab at the
            // centre.
            post(new Runnable() {
                @Override
                public void run() {
                    smoothScrollTo(selected.getLeft() - (getWidth() - selected.getWidth()) / 2, 0);
                }
            });
        }
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Updates the tabs before forwarding, so an outer listener sees the new selection already
        // shown.
        setCurrentItem(position);
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
