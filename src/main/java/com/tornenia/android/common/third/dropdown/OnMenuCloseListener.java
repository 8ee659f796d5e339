/*
 * Takes no arguments, so the implementer learns only that the menu closed.
 */
package com.tornenia.android.common.third.dropdown;

/**
 * 下拉菜单关闭的回调
 */
public interface OnMenuCloseListener {
    void onMenuClose();
}
