package com.tornenia.android.homepage;

/**
 * 下拉筛选菜单的回调
 */
public interface DropDownListener {
    /** 选中的筛选条件改变 */
    void onConditionChanged();

    /** 打开菜单前, 列表需要滚动 offset 像素 */
    void onMenuOpen(int offset);
}
