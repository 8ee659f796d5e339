/*
 * Callbacks BaseListFragment invokes to refresh, load the next page and clear data.
 */
package com.tornenia.android.common;

public interface PageLoader {
    void refreshData();
    void loadNextPage();
    void clearPageData();
}
