/*
 * Callback contract through which TestCategoryManager reports tab, sort and grade changes to
 * whoever sets its listener.
 */
package com.tornenia.android.readingtest;

import com.tornenia.android.category.bean.CategoryTabDTO;

public interface TestCategoryListener {
    void onTabChanged();

    void onGradeSelected(CategoryTabDTO categoryTabDTO);

    void onSortChanged();

    void onGradeLoaded(CategoryTabDTO categoryTabDTO);
}
