/*
 * Callback a WheelView fires each time its current index changes, including during a drag.
 */
package com.tornenia.android.common.third.wheelview;

/**
 * 滚轮当前项改变的回调
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel);
}
