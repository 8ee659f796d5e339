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
     * Replaces the shown list with one loaded page; appendPage instead adds to it, and eof marks
     * that no further page follows.
     */
    void showPage(List<T> data, int pageIndex, int pageCount);

    void appendPage(List<T> data, int pageIndex, int pageCount,
                    boolean eof);

    int getPageCount();

}
