/*
 * A single callback reporting whether an outer container may start pull-to-refresh.
 */
package com.tornenia.android.common.ui.recycleview;

/**
 * 横向列表滑动时通知外层是否可以下拉刷新
 */
public interface RecycleViewRefreshListener {
    void onRefreshEnabledChanged(boolean enabled);
}
