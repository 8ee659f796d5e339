/*
 * Contract for views that show, refresh, hide and toggle load-more.
 */
package com.tornenia.android.common;

public interface LoadingView {
    void showLoading();
    void setRefreshing(boolean pullToRefresh);
    void hideLoading();
    void setLoadMoreEnabled(boolean flag);
}
