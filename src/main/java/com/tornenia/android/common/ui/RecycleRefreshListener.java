/*
 * A single callback telling an outer container whether it may intercept touches.
 */
package com.tornenia.android.common.ui;

/**
 * 横向列表通知外层能否拦截触摸事件
 */
public interface RecycleRefreshListener {
    void onInterceptChanged(boolean canIntercept);
}
