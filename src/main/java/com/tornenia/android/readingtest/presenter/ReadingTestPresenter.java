/*
 * Connects the reading-test list loader to a TestListView. listCallback answers the loader's
 * paging questions from the view, forwards load states and pages to it, and supplies selectedTab
 * as the category. The constructor stores the view before creating the loader, so listCallback can
 * use it from its first call. Two static helpers count the tests flagged first and pick the tab
 * that matches the current member's grade.
 */
package com.tornenia.android.readingtest.presenter;

import com.tornenia.android.category.bean.CategoryTabDTO;
import com.tornenia.android.common.BaseFragment;
import com.tornenia.android.readingtest.bean.ReadingTestDTO;
import com.tornenia.android.readingtest.loader.ReadingTestListLoader;
import com.tornenia.android.readingtest.loader.TabListItem;
import com.tornenia.android.startlogin.MemberStore;

import java.util.List;

public final class ReadingTestPresenter {

    /**
     * Tab types and sort modes. The two groups share values: SORT_NEW and TAB_SCHOOL are both 1,
     * and SORT_HOT and TAB_TOPIC are both 2.
     */
    public static int TAB_ALL = 0;
    public static int SORT_NEW = 1;
    public static int SORT_HOT = 2;
    public static int TAB_SCHOOL = 1;
    public static int TAB_TOPIC = 2;
    public static int TAB_MY_SCHOOL = 3;
    TestListView view;
    public BaseFragment fragment;
    public ReadingTestListLoader loader;
    /**
     * Read by the loader through getCategoryTab; null means no tab is chosen.
     */
    public CategoryTabDTO selectedTab = null;
    //试卷列表items
    TabListItem<ReadingTestDTO> listCallback = new TabListItem<ReadingTestDTO>() {

        // Paging values come from the view under other names: page number is getItemCount, page
        // size is getVisibleCount, and count is getPageCount.
        @Override
        public int getPageNo() {
            return view.getItemCount();
        }

        @Override
        public void hideProgress() {
            // Load states are mapped as hideProgress to onLoadError, showEmpty to onLoadStart and
            // hideLoading to onLoadEnd.
            view.onLoadError();
        }

        @Override
        public void showEmpty() {
            view.onLoadStart();
        }

        @Override
        public void hideLoading() {
            view.onLoadEnd();
        }

        @Override
        public int getPageSize() {
            return view.getVisibleCount();
        }

        @Override
        public int getCount() {
            return view.getPageCount();
        }


        @Override
        public void setItems(List items, int totalCount, int visibleCount) {
            // setItems appends a page, while setItemsWithFlag replaces the list and passes its
            // flag as showPage's scroll argument.
            view.appendPage(items, totalCount, visibleCount);
        }

        @Override
        public void setItemsWithFlag(List<ReadingTestDTO> items, int totalCount, int visibleCount, boolean updateList) {
            view.showPage(items, totalCount, visibleCount, updateList);
        }


        @Override
        public CategoryTabDTO getCategoryTab() {
            return selectedTab;
        }


    };

    public ReadingTestPresenter(BaseFragment fragment, TestListView view) {
        this.fragment = fragment;
        this.view = view;
        loader = new ReadingTestListLoader(fragment, listCallback);
    }


    /**
     * Counts the tests whose getmFirst is true; an empty list gives 0.
     */
    public static int countFirst(List<ReadingTestDTO> list) {
        int firstCount = 0;
        for (ReadingTestDTO readingTestDTO : list) {
            if (readingTestDTO.getmFirst()) {
                firstCount++;
            }
        }
        return firstCount;
    }

    public static CategoryTabDTO selectGradeTab(List<CategoryTabDTO> tabs) {
        // Returns null when there is no current member grade, or when no non-all tab's value
        // equals that grade. Otherwise the first match is marked selected and tabs.get(0) is
        // unselected: grade "3" with tabs All, "1", "3" selects and returns the "3" tab.
        if (MemberStore.currentCenterInfo == null || MemberStore.currentCenterInfo.getGrade() == null) {
            return null;
        }
        for (CategoryTabDTO categoryTabDTO : tabs) {
            if (!categoryTabDTO.getAll() && MemberStore.currentCenterInfo.getGrade().equals(
                    categoryTabDTO.getValue())) {
                categoryTabDTO.setSelected(true);
                tabs.get(0).setSelected(false);
                return categoryTabDTO;
            }
        }
        return null;
    }
}
