package com.tornenia.android.common.third.pageindicator;

import android.support.v4.view.ViewPager;

/**
 * ViewPager的页面指示器
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

    /**
     * 绑定ViewPager，指示器成为它的页面监听
     */
    void setViewPager(ViewPager view);

    /**
     * 页面事件在指示器处理后转发给这个监听
     */
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}
