/*
 * Fills a horizontal LinearLayout with one equal-width text tab per string, separated by thin
 * vertical dividers. n strings therefore make 2n-1 children, and tab i sits at child i*2. Both
 * dropdown bars rely on this layout to map between a tab index and a bar position.
 */
package com.tornenia.android.common.third.dropdown;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 建下拉菜单的页签栏：页签之间放一条竖分隔线，第i个页签在栏中的下标为 i*2
 */
final class DropDownTabs {

    interface TabClick {
        void onTabClick(int tabIndex);
    }

    private DropDownTabs() {
    }

    static void build(LinearLayout tabMenuView, List<String> tabTexts, int textColor, int dividerColor, final TabClick click) {
        // Clears previous tabs so a rebuild never mixes old and new children; an empty list leaves
        // the bar empty.
        tabMenuView.removeAllViews();
        float density = tabMenuView.getResources().getDisplayMetrics().density;
        for (int i = 0; i < tabTexts.size(); i++) {
            // Captured per tab so each listener reports its own index rather than its bar
            // position.
            final int tabIndex = i;
            TextView tab = new TextView(tabMenuView.getContext());
            tab.setSingleLine(true);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(14);
            tab.setTextColor(textColor);
            tab.setText(tabTexts.get(i));
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    click.onTabClick(tabIndex);
                }
            });
            // Zero width with weight 1 splits the bar evenly among the tabs.
            tabMenuView.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
            // No divider goes after the last tab, which keeps the child count at 2n-1.
            if (i < tabTexts.size() - 1) {
                View divider = new View(tabMenuView.getContext());
                divider.setBackgroundColor(dividerColor);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Math.max(1, (int) density), LinearLayout.LayoutParams.MATCH_PARENT);
                params.topMargin = (int) (12 * density);
                params.bottomMargin = (int) (12 * density);
                tabMenuView.addView(divider, params);
            }
        }
    }
}
