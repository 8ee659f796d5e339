/*
 * Supplies WheelView rows as centred single-line TextViews filled with text from subclasses
 * through getItemText. The row at the index given at construction gets large text and the others
 * get small text. Every newly created row is also recorded in itemViews so subclasses can restyle
 * it later. Registered observers, such as the one WheelView.setViewAdapter adds, are called by
 * notifyDataChangedEvent so the wheel rebuilds its rows.
 */
package com.tornenia.android.common.third.wheelview.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 滚轮的文字适配器：每一项是一个TextView，当前项用大号字，其余用小号字
 */
public abstract class AbstractWheelTextAdapter {

    protected Context context;
    /**
     * The index that gets large text when rows are created; getItem reads it but never changes it.
     */
    protected int currentItem;
    protected int maxTextSize;
    protected int minTextSize;

    /**
     * 已经创建的条目view（TextView），可用来改变选中项的字号
     */
    public ArrayList<View> itemViews = new ArrayList<View>();

    private List<DataSetObserver> observers;

    protected AbstractWheelTextAdapter(Context context, int currentItem, int maxTextSize, int minTextSize) {
        this.context = context;
        this.currentItem = currentItem;
        this.maxTextSize = maxTextSize;
        this.minTextSize = minTextSize;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    public View getItem(int index, View convertView, ViewGroup parent) {
        // Out-of-range indexes give null, which WheelView.rebuildItems skips.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        TextView textView;
        if (convertView instanceof TextView) {
            textView = (TextView) convertView;
        } else {
            textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(Color.parseColor("#333333"));
            textView.setSingleLine(true);
            // Row height is 2.6 times the large text size in pixels. For example, 14sp at a scaled
            // density of 3 is 42px, which gives 109px.
            int height = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, maxTextSize,
                    context.getResources().getDisplayMetrics()) * 2.6f);
            textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            // Only new views are recorded; a passed-in convertView is not added again.
            itemViews.add(textView);
        }
        CharSequence text = getItemText(index);
        textView.setText(text == null ? "" : text);
        textView.setTextSize(index == currentItem ? maxTextSize : minTextSize);
        return textView;
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        if (observers == null) {
            observers = new LinkedList<DataSetObserver>();
        }
        observers.add(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (observers != null) {
            observers.remove(observer);
        }
    }

    /**
     * 数据改变后通知滚轮重建条目
     */
    public void notifyDataChangedEvent() {
        // Observers run synchronously in registration order; if none were ever registered, this
        // does nothing.
        if (observers != null) {
            for (DataSetObserver observer : observers) {
                observer.onChanged();
            }
        }
    }
}
