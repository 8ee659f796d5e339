/*
 * Contract for a paged list tied to one category tab. It takes loaded pages, reports count and
 * paging values, and drives empty, loading and progress states.
 */
package com.tornenia.android.readingtest.loader;

import com.tornenia.android.category.bean.CategoryTabDTO;
import java.util.List;

/**
 * 带有tab的组合列表数据
 * @param <T> 数据列表类型
 */
public interface TabListItem<T> {
    /**
     * 获取导航数据
     * @return 导航数据
     */
    CategoryTabDTO getCategoryTab();

    /**
     * 设置数据列表
     */
    void setItems(List<T> data, int next, int lastId);

    /**
     * 设置数据列表
     */
    void setItemsWithFlag(List<T> data, int size, int dail, boolean isEnd);

    /**
     * Paging and count values are read back by whoever loads the next page.
     */
    int getCount();

    int getPageNo();

    int getPageSize();

    void showEmpty();

    void hideLoading();

    void hideProgress();
}
