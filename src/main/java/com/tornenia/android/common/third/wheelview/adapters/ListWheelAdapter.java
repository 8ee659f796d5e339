/*
 * Backs a wheel with a list of strings held by reference, and lets callers move the large-text
 * style to another item after the wheel settles.
 */
package com.tornenia.android.common.third.wheelview.adapters;

import android.content.Context;

import java.util.List;

/**
 * 字符串列表的滚轮适配器
 */
public class ListWheelAdapter extends AbstractWheelTextAdapter {

    private final List<String> items;

    public ListWheelAdapter(Context context, List<String> items, int currentItem, int maxTextSize, int minTextSize) {
        super(context, currentItem, maxTextSize, minTextSize);
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public CharSequence getItemText(int index) {
        return items.get(index);
    }

    /**
     * 当前项用大号字，其余用小号字
     */
    public void highlight(int index) {
        // The position in itemViews is taken as the item index, matching the order in which the
        // rows were created.
        for (int i = 0; i < itemViews.size(); i++) {
            ((android.widget.TextView) itemViews.get(i)).setTextSize(i == index ? maxTextSize : minTextSize);
        }
    }
}
