/*
 * The only data passed is the clicked tab's position, tabIndex.
 */
package com.tornenia.android.common.third.dropdown;

/**
 * 菜单页签被点击的回调
 *
 * @see DropDownMenuInList
 */
public interface OnMenuTabClickListener {
    void onTabClick(int tabIndex);
}
