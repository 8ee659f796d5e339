package com.tornenia.android.category;

import com.tornenia.android.category.bean.CategoryTabDTO;

/**
 * Told which tab or tag the user picked.
 */
public interface CategoryTabListener {
    void onTabSelected(CategoryTabDTO tab);
}
