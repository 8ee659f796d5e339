/*
 * Computes the full content height of a ListView or GridView and writes it into the view's layout
 * params, so the list can sit inside a scrolling parent without scrolling itself. Each item is
 * created fresh from the adapter and measured, then the sizes are summed with dividers or spacing.
 */
package com.tornenia.android.common.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 放在ScrollView里的ListView/GridView按内容撑开高度
 */
public final class GridViewUtils {

    private GridViewUtils() {
    }

    /**
     * ListView的高度设为全部行(按width测量)加分隔线的高度
     */
    public static void setListViewHeight(ListView listView, int width, ListAdapter adapter) {
        if (adapter == null) {
            return;
        }
        // Rows are measured at exactly the given width so wrapped text gets its real height, with
        // an unspecified height so each row reports its natural size.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows: 3 rows of 40px with a 1px divider give 122px, and an
        // empty adapter gives 0.
        params.height = totalHeight + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }

    /**
     * GridView的高度设为每行最高一格之和加行间距
     */
    public static void setGridViewHeight(GridView gridView) {
        ListAdapter adapter = gridView.getAdapter();
        if (adapter == null) {
            return;
        }
        // A non-positive column count becomes 1, so the loop always steps forward.
        int columns = Math.max(1, gridView.getNumColumns());
        int totalHeight = 0;
        int rows = 0;
        for (int i = 0; i < adapter.getCount(); i += columns) {
            int rowHeight = 0;
            for (int j = i; j < i + columns && j < adapter.getCount(); j++) {
                View item = adapter.getView(j, null, gridView);
                // Cells are measured with both sizes unspecified, so each reports its natural
                // height whatever the column width.
                item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                rowHeight = Math.max(rowHeight, item.getMeasuredHeight());
            }
            totalHeight += rowHeight;
            rows++;
        }
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        // For example, 5 items in 2 columns make 3 rows; heights 50, 60 and 50 with 8px spacing
        // and 10px top and bottom padding give 160 + 16 + 20 = 196.
        params.height = totalHeight + gridView.getVerticalSpacing() * Math.max(0, rows - 1)
                + gridView.getPaddingTop() + gridView.getPaddingBottom();
        gridView.setLayoutParams(params);
    }
}
