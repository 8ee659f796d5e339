package com.tornenia.android.readingtest.presenter;

import com.tornenia.android.category.bean.CategoryTabDTO;
import com.tornenia.android.common.PagedListListener;

import java.util.List;

/**
 * 试卷列表
 */
public interface TestListView<T> extends PagedListListener {

    void setCategoryTab(CategoryTabDTO selectedTab);

    /**
     * Adds one loaded page to the shown list; showPage instead replaces the list with it.
     */
    void appendPage(List<T> data, int type, int total);

    void showPage(List<T> data, int type, int total,
                    boolean scrollToTop);

    int getPageCount();

}
