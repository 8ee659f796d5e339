/*
 * Builds a filter bar of equal-width tabs over a content area, and shows one tab's popup view on
 * top of that content with a tinted mask behind it. DropDownTabs lays out the bar, so tab i sits
 * at bar position i*2. switchMenu uses that position both to color the tabs and, halved, to pick
 * the popup child. currentTabPosition is the single open/closed state shared by switchMenu,
 * closeMenu, setTabText and isShowing. setDropDownMenu must run before any menu can open, because
 * until then popupMenuViews is null and switchMenu does nothing.
 */
package com.tornenia.android.common.third.dropdown;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 下拉筛选菜单：上方一排页签（页签之间有分隔线，页签在tab栏中的下标为 序号*2），
 * 点击页签在内容上方展开对应的菜单view和半透明遮罩，再点一次或点遮罩关闭
 */
public class DropDownMenu extends LinearLayout {

    private final LinearLayout tabMenuView;
    private final FrameLayout containerView;
    private FrameLayout popupMenuViews;
    private View maskView;
    /** 当前打开的页签在tab栏中的下标，-1表示没有打开 */
    private int currentTabPosition = -1;
    private OnMenuCloseListener menuCloseListener;

    private final int textSelectedColor = Color.parseColor("#33B86B");
    private final int textUnselectedColor = Color.parseColor("#333333");
    private final int dividerColor = Color.parseColor("#DDDDDD");
    /**
     * ARGB with alpha 0x88, so the content stays partly visible through the mask.
     */
    private final int maskColor = 0x88888888;

    public DropDownMenu(Context context) {
        this(context, null);
    }

    /**
     * Stacks vertically a 44dp tab bar, a divider at least 1px tall (density 1.5 gives 1px), and a
     * container that takes the remaining height.
     */
    public DropDownMenu(Context context, AttributeSet attrs) {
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
        containerView = new FrameLayout(context);
        addView(containerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * @param tabTexts    页签文字
     * @param popupViews  每个页签对应的菜单view
     * @param contentView 菜单下面的内容
     */
    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, View contentView) {
        DropDownTabs.build(tabMenuView, tabTexts, textUnselectedColor, dividerColor, new DropDownTabs.TabClick() {
            @Override
            public void onTabClick(int tabIndex) {
                // The callback gives the tab index; doubling it converts it to the bar position,
                // e.g. tab 2 becomes child 4, skipping two dividers.
                switchMenu(tabIndex * 2);
            }
        });
        // Clearing first lets a repeated call replace everything. The FrameLayout draws later
        // children on top, so index 0 content, 1 mask and 2 popups stack upward in that order.
        containerView.removeAllViews();
        containerView.addView(contentView, 0);

        maskView = new View(getContext());
        maskView.setBackgroundColor(maskColor);
        maskView.setVisibility(GONE);
        maskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });
        // The mask fills the whole content area, so a tap anywhere outside the popup closes the
        // menu.
        containerView.addView(maskView, 1, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        popupMenuViews = new FrameLayout(getContext());
        popupMenuViews.setVisibility(GONE);
        popupMenuViews.setBackgroundColor(Color.WHITE);
        // Anchored to the top with wrapped height, so the popup hangs just below the tab bar and
        // the mask shows beneath it.
        containerView.addView(popupMenuViews, 2, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        // Popups are added in list order, so popup i is child i of popupMenuViews and matches tab
        // i; all of them start hidden.
        for (View popupView : popupViews) {
            popupView.setVisibility(GONE);
            popupMenuViews.addView(popupView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * 设置当前打开的页签的文字
     */
    public void setTabText(String text) {
        // Only the open tab is renamed, e.g. with the chosen option; with nothing open the call is
        // ignored.
        if (currentTabPosition != -1) {
            ((TextView) tabMenuView.getChildAt(currentTabPosition)).setText(text);
        }
    }

    /**
     * 打开第tabIndex个页签的菜单（已打开时关闭）
     */
    public void openMenu(int tabIndex) {
        switchMenu(tabIndex * 2);
    }

    public boolean isShowing() {
        return currentTabPosition != -1;
    }

    /**
     * 关闭菜单，并回传关闭事件
     */
    public void closeMenu() {
        // Resets only the open tab's color, and fires the listener only when something was open,
        // so repeated calls are silent.
        if (currentTabPosition != -1) {
            ((TextView) tabMenuView.getChildAt(currentTabPosition)).setTextColor(textUnselectedColor);
            popupMenuViews.setVisibility(GONE);
            maskView.setVisibility(GONE);
            currentTabPosition = -1;
            if (menuCloseListener != null) {
                menuCloseListener.onMenuClose();
            }
        }
    }

    public void setMenuCloseListener(OnMenuCloseListener menuCloseListener) {
        this.menuCloseListener = menuCloseListener;
    }

    /**
     * position is a bar position (tab index * 2), not a tab index.
     */
    private void switchMenu(int position) {
        // Out-of-range positions are ignored: with 3 tabs the bar has 5 children, so openMenu(3)
        // gives 6 and does nothing.
        if (popupMenuViews == null || position < 0 || position >= tabMenuView.getChildCount()) {
            return;
        }
        // Tapping the open tab again toggles it shut.
        if (currentTabPosition == position) {
            closeMenu();
            return;
        }
        // Walks tab positions only (step 2), and i / 2 maps each one to its popup. Switching
        // straight from one tab to another passes through here without closeMenu, so the close
        // listener does not fire.
        for (int i = 0; i < tabMenuView.getChildCount(); i += 2) {
            TextView tab = (TextView) tabMenuView.getChildAt(i);
            View popup = popupMenuViews.getChildAt(i / 2);
            if (i == position) {
                tab.setTextColor(textSelectedColor);
                // With fewer popups than tabs, the tab is still highlighted and an empty popup
                // frame is shown.
                if (popup != null) {
                    popup.setVisibility(VISIBLE);
                }
            } else {
                tab.setTextColor(textUnselectedColor);
                if (popup != null) {
                    popup.setVisibility(GONE);
                }
            }
        }
        currentTabPosition = position;
        popupMenuViews.setVisibility(VISIBLE);
        maskView.setVisibility(VISIBLE);
    }
}
