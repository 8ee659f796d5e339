/*
 * Callbacks a list screen implements so its loader can switch it between empty, error,
 * loading-more, finished and no-more-data states.
 */
package com.tornenia.android.common.ui;

/**
 * 列表视图的状态接口（空数据、异常、加载更多、加载完毕、滑动到底部）
 */
public interface ListAdapterView {
    void showEmptyView();

    void hideEmptyView();

    void showErrorView();

    void showLoadingMore();

    void onLoadFinished();

    void showNoMoreData();

    void setLastPositionVisibleListener(DismissCallback dismissCallback);
}
