/*
 * Holds the list that ScrollableLayout should treat as current and reports whether that list is at
 * its top.
 */
package com.tornenia.android.common.third.scrollablelayoutlib;

import android.view.View;

/**
 * 记录当前可滚动的列表，判断它是否已滚到顶部
 */
public class ScrollableHelper {

    /**
     * Set by callers such as ScrollableViewPagerHelper; it stays null until one is assigned.
     */
    public ScrollableContainer currentScrollableContainer;

    /**
     * 当前列表已在顶部（没有当前列表时也算在顶部）
     */
    public boolean isTop() {
        if (currentScrollableContainer == null) {
            return true;
        }
        View view = currentScrollableContainer.getContentView();
        // canScrollVertically(-1) is false once the list cannot move further up, which is what "at
        // top" means here; a null content view also counts as top.
        return view == null || !view.canScrollVertically(-1);
    }

    /**
     * 提供ScrollableLayout里当前可滚动的view（列表）
     */
    public interface ScrollableContainer {
        View getContentView();
    }
}
