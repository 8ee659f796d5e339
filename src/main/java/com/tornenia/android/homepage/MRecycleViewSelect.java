/*
 * Turns refresh-state reports into an onRefresh call when refresh becomes enabled; reports of
 * false are ignored.
 */
package com.tornenia.android.homepage;

import com.tornenia.android.common.ui.recycleview.RecycleViewRefreshListener;

/**
 * 横向列表的滑动状态监听: 列表放开手势(可下拉刷新)时调用 onRefresh
 */
public abstract class MRecycleViewSelect implements RecycleViewRefreshListener {

    @Override
    public void onRefreshEnabledChanged(boolean enabled) {
        if (enabled) {
            onRefresh();
        }
    }

    public abstract void onRefresh();
}
