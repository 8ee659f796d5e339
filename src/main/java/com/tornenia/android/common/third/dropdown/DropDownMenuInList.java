/*
 * Draws the same tab bar as DropDownMenu but with no popups or mask. A tab tap only recolors the
 * tabs, remembers the tapped bar position and reports the tab index to a listener, which can then
 * open a separate DropDownMenu. The bar and its divider are always the first two children, with
 * the caller's content below them.
 */
package com.tornenia.android.common.third.dropdown;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 放在列表头部的下拉菜单页签栏：只显示页签，点击时回传页签序号，由外面浮动的DropDownMenu展开菜单
 * （页签在tab栏中的下标为 序号*2，中间是分隔线）
 */
public class DropDownMenuInList extends LinearLayout {

    private final LinearLayout tabMenuView;
    private int currentTabPosition = -1;
    private OnMenuTabClickListener menuTabClickListener;

    private final int textSelectedColor = Color.parseColor("#33B86B");
    private final int textUnselectedColor = Color.parseColor("#333333");
    private final int dividerColor = Color.parseColor("#DDDDDD");

    public DropDownMenuInList(Context context) {
        this(context, null);
    }

    /**
     * Two fixed children, a 44dp tab bar and a divider at least 1px tall; setDropDownMenu relies
     * on there being exactly these two.
     */
    public DropDownMenuInList(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float density = context.getResources().getDisplayMetrics().density;
        tabMenuView = new LinearLayout(context);
        tabMenuView.setOrientation(HORIZONTAL);
        tabMenuView.setBackgroundColor(Color.WHITE);
        addView(tabMenuView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (44 * density)));
        View underLine = new View(context);
        underLine.setBackgroundColor(dividerColor);
        addView(underLine, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, (int) density)));
    }

    /**
     * @param tabTexts    页签文字
     * @param popupViews  菜单view（由浮动的DropDownMenu显示，这里不添加）
     * @param contentView 页签下面的内容
     */
    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, View contentView) {
        DropDownTabs.build(tabMenuView, tabTexts, textUnselectedColor, dividerColor, new DropDownTabs.TabClick() {
            @Override
            public void onTabClick(int tabIndex) {
                // childCount / 2 + 1 is the tab count: 3 tabs make 5 children, and 5 / 2 + 1 = 3.
                // Unlike DropDownMenu, a repeated tap does not toggle; it reselects the tab and
                // reports it again.
                refreshTabs(tabMenuView.getChildCount() / 2 + 1);
                setCurrentTabPosition(tabIndex * 2);
                ((TextView) tabMenuView.getChildAt(tabIndex * 2)).setTextColor(textSelectedColor);
                if (menuTabClickListener != null) {
                    menuTabClickListener.onTabClick(tabIndex);
                }
            }
        });
        // Drops any earlier content below the bar, so repeated calls replace the content rather
        // than stack it.
        if (getChildCount() > 2) {
            removeViews(2, getChildCount() - 2);
        }
        addView(contentView);
    }

    public void setMenuTabClickListener(OnMenuTabClickListener listener) {
        this.menuTabClickListener = listener;
    }

    /**
     * @param position 页签在tab栏中的下标（序号*2）
     */
    public void setCurrentTabPosition(int position) {
        this.currentTabPosition = position;
    }

    /**
     * 设置当前页签的文字
     */
    public void setTabText(String text) {
        // Renames the tab last selected; refreshTabs does not reset this position, so it still
        // points there after the colors are cleared.
        if (currentTabPosition != -1) {
            ((TextView) tabMenuView.getChildAt(currentTabPosition)).setText(text);
        }
    }

    /**
     * 把前count个页签恢复为未选中的颜色
     */
    public void refreshTabs(int count) {
        // The bound on i * 2 keeps count from running past the bar: with 3 tabs, a count of 10
        // stops after i = 2.
        for (int i = 0; i < count && i * 2 < tabMenuView.getChildCount(); i++) {
            ((TextView) tabMenuView.getChildAt(i * 2)).setTextColor(textUnselectedColor);
        }
    }
}
