/*
 * Callback fired once a wheel gesture that began with a touch has settled on an item.
 */
package com.tornenia.android.common.third.wheelview;

/**
 * 滚轮停止滚动的回调
 */
public interface OnWheelScrollListener {
    void onScrollingFinished(WheelView wheel);
}
