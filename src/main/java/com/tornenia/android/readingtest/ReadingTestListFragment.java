/*
 * Shows reading tests in a list with a sort bar, grade tabs and the base list fragment's paging.
 * onCreateView binds the views and runs initList to build the presenter, adapter and tab managers,
 * then starts the first loadData. Both managers must exist before updateTabVisibility runs. Each
 * load picks a request type from tabType and sends a request whose response reaches a loader
 * callback, which reports back through loadCallback. loadCallback replaces or extends testList,
 * the same list the adapter reads, and tells the base class through messageHandler whether more
 * pages remain.
 */
package com.tornenia.android.readingtest;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.tornenia.android.R;
import com.tornenia.android.book.bean.LabelStrOption;
import com.tornenia.android.category.CategoryTabListener;
import com.tornenia.android.category.CategoryTabManager;
import com.tornenia.android.category.bean.CategoryTabDTO;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.BaseListFragment;
import com.tornenia.android.common.PageLoader;
import com.tornenia.android.common.network.HttpHelper;
import com.tornenia.android.common.third.scrollablelayoutlib.ScrollableHelper;
import com.tornenia.android.common.ui.DataLoadCallback;
import com.tornenia.android.common.ui.ListAdapterView;
import com.tornenia.android.common.ui.recycleview.CommonRecycleView;
import com.tornenia.android.common.ui.recycleview.DividerItemDecoration2;
import com.tornenia.android.common.util.NetworkUtils;
import com.tornenia.android.readingtest.bean.ReadingTestDTO;
import com.tornenia.android.readingtest.bean.ReadingTestTagsDTO;
import com.tornenia.android.readingtest.loader.ReadingTestListLoader;
import com.tornenia.android.readingtest.loader.ListLoadCallback;
import com.tornenia.android.readingtest.loader.ListPageCallback;
import com.tornenia.android.readingtest.presenter.ReadingTestPresenter;
import com.tornenia.android.readingtest.presenter.GradeTabsCallback;
import com.tornenia.android.readingtest.presenter.TestListView;
import com.tornenia.android.startlogin.MemberStore;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ReadingTestListFragment extends BaseListFragment implements ScrollableHelper.ScrollableContainer {

    @BindView(R.id.rvReadingTestList)
    CommonRecycleView rvReadingTestList;

    /**
     * Not bound by ButterKnife. createRefreshLayout returns whatever has been assigned here, so it
     * stays null unless the owner sets it.
     */
    PtrClassicFrameLayout parentRefreshLayout;
    /**
     * Copied into the adapter during initList, so it must be assigned before onCreateView. A later
     * assignment here does not reach the adapter.
     */
    KeyValueListener listener;
    @BindView(R.id.tvSortNew)
    TextView tvSortNew;
    @BindView(R.id.tvSortHot)
    TextView tvSortHot;
    @BindView(R.id.llSort)
    LinearLayout llSort;
    @BindView(R.id.vLine)
    View vLine;
    @BindView(R.id.llGrade)
    LinearLayout llGrade;
    private ReadingTestPresenter presenter;
    private ReadingTestListAdapter adapter;
    /**
     * Starts on TAB_MY_SCHOOL, the grade-tab layout. updateTabVisibility and the request type both
     * follow this value.
     */
    int tabType = ReadingTestPresenter.TAB_MY_SCHOOL;
    private int sortType = ReadingTestPresenter.SORT_NEW;//排序规则
    /**
     * Shared by reference with the adapter. Every change to it here is followed by
     * notifyDataSetChanged.
     */
    private List<ReadingTestDTO> testList = new ArrayList<ReadingTestDTO>();
    private CategoryTabManager categoryManager;
    private GradeTagViewManager gradeTagManager;
    /**
     * Page size for the TAB_SCHOOL and TAB_TOPIC tabs, whose rows are counted with countFirst.
     */
    private int groupPageSize = 10;
    View rootView;
    private List<CategoryTabDTO> categoryTabs = new ArrayList<>();
    LinearLayoutManager layoutManager;
    /**
     * showPage posts message 1 with a 200 ms delay when scrollToTop is true. It refreshes the
     * adapter, moves to position 0 with no offset, then turns on stack-from-end in the layout
     * manager.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    adapter.notifyDataSetChanged();
                    layoutManager.scrollToPositionWithOffset(0, 0);
                    layoutManager.setStackFromEnd(true);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Sort changes recolor the two sort labels through updateTabVisibility, then reload from page
     * 1 with showLoading true.
     */
    @OnClick(R.id.tvSortNew)
    void onClickSortNew() {
        sortType = ReadingTestPresenter.SORT_NEW;
        updateTabVisibility();
        loadData(true);
    }

    @OnClick(R.id.tvSortHot)
    void onClickSortHot() {
        sortType = ReadingTestPresenter.SORT_HOT;
        updateTabVisibility();
        loadData(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(
                R.layout.fragment_reading_test_list, container, false);
        ButterKnife.bind(this, rootView);
        // initList must run before loadData, because loadData reads presenter.loader, which
        // initList creates.
        initList();
        ReadingTestTagsRepository repository = new ReadingTestTagsRepository((BaseActivity) getActivity());
        repository.syncTags((BaseActivity) getActivity());
        repository.fetchTags();
        loadData(false);
        return rootView;
    }

    @Override
    protected void initList() {
        // Set before the base initList runs, so the shared pull-to-refresh frame keeps the main
        // fragment's handler; this fragment starts its first load itself in onCreateView.
        pullRefreshEnabled = false;
        super.initList();
        // The presenter receives loadCallback, and load results come back to this fragment through
        // it.
        presenter = new ReadingTestPresenter(this, loadCallback);
        layoutManager = new LinearLayoutManager((BaseActivity) getActivity());
        rvReadingTestList.setLayoutManager(layoutManager);
        DividerItemDecoration2 decoration = new DividerItemDecoration2((BaseActivity) getActivity(), 1, getResources().getColor(R.color.line_gray));
        rvReadingTestList.addItemDecoration(decoration);
        rvReadingTestList.setItemAnimator(new DefaultItemAnimator());
        rvReadingTestList.setEmptyTips("暂无阅读测试");
        adapter = new ReadingTestListAdapter((BaseActivity) getActivity(), testList);
        // Copies the listener's current value, which is null if the owner has not set it yet.
        adapter.listener = listener;
        rvReadingTestList.setAdapter(adapter);

        // Read after setAdapter, taking the proxy adapter that the list view wraps around this
        // adapter.
        decoration.proxyAdapter = rvReadingTestList.getProxyRecycleViewAdapter();

        // The empty-view retry does nothing while a load is running. When offline it shows the
        // not-connected toast, and otherwise it reloads with showLoading false.
        rvReadingTestList.setEmptyViewListener(new DataLoadCallback() {
            @Override
            public void onLoaded() {
                if (isLoading()) {
                    return;
                }
                if (NetworkUtils.isNetworkUnavailable((BaseActivity) getActivity())) {
                    HttpHelper.showNotConnectedToast((BaseActivity) getActivity());
                } else {
                    loadData(false);
                }
            }
        });
        // 初始化年级标签：全部 + 缓存的年级，无缓存时先请求标签
        categoryTabs.clear();
        // The All tab is always first and starts selected, so grade tabs begin at index 1.
        CategoryTabDTO allTab = new CategoryTabDTO();
        allTab.setSelected(true);
        allTab.setAll(true);
        allTab.setLabel(presenter.fragment.getString(R.string.all));
        categoryTabs.add(allTab);
        ReadingTestTagsRepository tagsRepository = new ReadingTestTagsRepository((BaseActivity) presenter.fragment.getActivity());
        ReadingTestTagsDTO tags = tagsRepository.loadTags();
        // With cached grade tags, the tabs and the selected tab are set now. Without them, the
        // tags are fetched and GradeTabsCallback fills categoryTabs when they arrive.
        if (tags != null && tags.getExamGradeTagList() != null) {
            for (LabelStrOption option : tags.getExamGradeTagList()) {
                CategoryTabDTO gradeTab = new CategoryTabDTO();
                gradeTab.setLabel(option.getLabel());
                gradeTab.setValue(option.getValue());
                categoryTabs.add(gradeTab);
            }
            // selectGradeTab chooses from the full list, the All tab included.
            presenter.selectedTab = ReadingTestPresenter.selectGradeTab(categoryTabs);
        } else {
            tagsRepository.fetchTags();
            tagsRepository.listener = new GradeTabsCallback(presenter, categoryTabs);
        }
        llGrade.removeAllViews();
        gradeTagManager = new GradeTagViewManager((BaseActivity) getActivity(), categoryTabs);
        gradeTagManager.selectedBgColor = getResources().getColor(R.color.common_green);
        gradeTagManager.normalBgColor = getResources().getColor(R.color.homepage_tag_hot_bg);
        gradeTagManager.normalTextColor = getResources().getColor(R.color.reading_test_grade_text);
        gradeTagManager.refreshTags();
        // Both tab views share categoryTabs and react the same way to a selection: they set
        // presenter.selectedTab and reload from page 1.
        gradeTagManager.listener = new CategoryTabListener() {
            @Override
            public void onTabSelected(CategoryTabDTO categoryTab) {
                new StringBuilder("onClickTab ").append(categoryTab.getLabel());
                presenter.selectedTab = categoryTab;
                loadData(false);
            }
        };
        categoryManager = new CategoryTabManager((BaseActivity) getActivity(), categoryTabs);
        categoryManager.setListener(new CategoryTabListener() {
            @Override
            public void onTabSelected(CategoryTabDTO categoryTab) {
                new StringBuilder("onClickTab ").append(categoryTab.getLabel());
                presenter.selectedTab = categoryTab;
                loadData(false);
            }
        });
        llGrade.addView(gradeTagManager.rootView);
        if (MemberStore.currentCenterInfo != null && MemberStore.currentCenterInfo.getGrade() != null) {
            // The grade is used directly as a tab position. It scrolls only for grades 4 to 6 that
            // are also below the tab count. For example, grade 5 with 7 tabs scrolls to position
            // 5, while grade 3 or 7 does not scroll.
            if (MemberStore.currentCenterInfo.getGrade() < categoryTabs.size() && MemberStore.currentCenterInfo.getGrade() > 3 && MemberStore.currentCenterInfo.getGrade() <= 6) {
                categoryManager.scrollToPosition(MemberStore.currentCenterInfo.getGrade());
            }
        }
        //初始化view显示状态
        updateTabVisibility();
    }

    /**
     * 加载数据
     */
    public void loadData(boolean showLoading) {
        // Returns without loading when the fragment is not attached.
        if (!isAdded()) {
            return;
        }

        // Starts again from page 1 and clears the no-more-data flag. appendPage and showPage
        // compare their counts against this currentPage.
        currentPage = 1;
        noMoreData = false;
        //显示loading加载
        loading = true;
        // Posts message 804 to the base class handler, then builds the request from tabType and
        // sortType.
        messageHandler.sendEmptyMessage(804);
        ReadingTestListLoader loader = presenter.loader;
        int requestType = loader.getRequestType(tabType);
        RequestParams params = loader.buildParams(requestType, sortType);
        // Pending requests on the shared client are cancelled before the new one is sent, so a
        // fast sort or tab change leaves this request as the one outstanding.
        loader.fragment.imageLoaderManager.httpClient.cancelAllRequests();
        loader.fragment.imageLoaderManager.httpClient.getWithParams(loader.getUrl(requestType), params,
                new ListLoadCallback(loader, loader.fragment, requestType, tabType, showLoading));
    }

    /**
     * Sends the same request as loadData, but does not reset the page state. The response goes to
     * ListPageCallback, which receives neither the tab type nor a loading flag.
     */
    protected void loadNextPage() {
        //显示loading加载
        loading = true;
        ReadingTestListLoader loader = presenter.loader;
        int requestType = loader.getRequestType(tabType);
        RequestParams params = loader.buildParams(requestType, sortType);
        loader.fragment.imageLoaderManager.httpClient.cancelAllRequests();
        loader.fragment.imageLoaderManager.httpClient.getWithParams(loader.getUrl(requestType), params,
                new ListPageCallback(loader, loader.fragment, requestType));
    }

    @Override
    protected Boolean canPullRefresh() {
        // This fragment always allows pull-to-refresh.
        return true;
    }

    @Override
    protected PageLoader createListCallback() {
        // The base class asks refreshListener for next pages and for clearing.
        return refreshListener;
    }

    @Override
    protected PtrClassicFrameLayout createRefreshLayout() {
        return parentRefreshLayout;
    }

    @Override
    protected ListAdapterView createListAdapterView() {
        return rvReadingTestList;
    }

    /**
     * 刷新监听器
     */
    PageLoader refreshListener = new PageLoader() {
        // Left empty, so of the three hooks only loadNextPage and clearPageData act.
        @Override
        public void refreshData() {

        }

        @Override
        public void loadNextPage() {
            ReadingTestListFragment.this.loadNextPage();
        }

        @Override
        public void clearPageData() {
            // Clears the shared list and notifies at once, so the adapter never binds positions
            // from the emptied list.
            testList.clear();
            adapter.notifyDataSetChanged();
        }

    };

    /**
     * 加载回调测试
     */
    TestListView<ReadingTestDTO> loadCallback = new TestListView<ReadingTestDTO>() {

        @Override
        public void onLoadStart() {
            // Posts message 805 when the presenter reports that a load has started.
            messageHandler.sendEmptyMessage(805);
        }

        @Override
        public void setCategoryTab(CategoryTabDTO dto) {
            // Called after the tab list changes. Both tab views are redrawn, and the grade view
            // finds its selected index again before refreshing. A reload happens only when a tab
            // is passed in.
            categoryManager.adapter.notifyDataSetChanged();
            gradeTagManager.findSelectedIndex();
            gradeTagManager.refreshTags();
            if (dto != null)
                //加载测试数据
                loadData(false);
        }

        // Adds the new rows to the list already shown rather than replacing it.
        @Override
        public void appendPage(List<ReadingTestDTO> data, int type, int total) {
            testList.addAll(data);
            adapter.notifyDataSetChanged();
            int count = 0;
            int pageSize = 0;
            if (type == ReadingTestPresenter.TAB_ALL || type == ReadingTestPresenter.TAB_MY_SCHOOL) {
                count = testList.size();
                pageSize = ReadingTestListFragment.this.pageSize;
            } else if (type == ReadingTestPresenter.TAB_SCHOOL || type == ReadingTestPresenter.TAB_TOPIC) {
                // For the school and topic tabs, the count comes from presenter.countFirst and the
                // page size from groupPageSize, not from the raw row count and pageSize.
                count = presenter.countFirst(testList);
                pageSize = groupPageSize;
            }
            // Take pageSize 10, currentPage 2, total 25 and 20 rows counted. Then 20 < 25 and 20
            // <= 25, so message 802 is sent. At currentPage 3 with 25 rows counted, the first test
            // fails and 806 is sent.
            if (count < total && pageSize * currentPage <= total) {
                messageHandler.sendEmptyMessage(802);
            } else {
                messageHandler.sendEmptyMessage(806);
            }
        }

        // Follows the same counting rules as appendPage, but replaces the list, and sends 801
        // rather than 802 when more rows remain.
        @Override
        public void showPage(List<ReadingTestDTO> data, int type, int total, boolean scrollToTop) {
            testList.clear();
            testList.addAll(data);
            adapter.notifyDataSetChanged();
            int count = 0;
            int pageSize = 0;
            if (type == ReadingTestPresenter.TAB_ALL || type == ReadingTestPresenter.TAB_MY_SCHOOL) {
                count = testList.size();
                pageSize = ReadingTestListFragment.this.pageSize;
            } else if (type == ReadingTestPresenter.TAB_SCHOOL || type == ReadingTestPresenter.TAB_TOPIC) {
                count = presenter.countFirst(testList);
                pageSize = groupPageSize;
            }
            if (count < total && pageSize * currentPage <= total) {
                messageHandler.sendEmptyMessage(801);
            } else {
                messageHandler.sendEmptyMessage(806);
            }
            // Scrolling waits for the delayed message 1, after the adapter has taken the new rows.
            if (scrollToTop) {
                handler.sendEmptyMessageDelayed(1, 200);
            }
        }

        @Override
        public void onLoadEnd() {
            // loading is cleared on both end and error, so the empty-view retry in initList can
            // run again.
            loading = false;
        }

        @Override
        public void onLoadError() {
            loading = false;
        }

        // getItemCount here returns the current page number, not a row count. getVisibleCount and
        // getPageCount return pageSize and groupPageSize.
        @Override
        public int getItemCount() {
            return currentPage;
        }

        @Override
        public int getVisibleCount() {
            return pageSize;
        }

        @Override
        public int getPageCount() {
            return groupPageSize;
        }
    };

    /**
     * 根据标签更新布局显示
     */
    private void updateTabVisibility() {
        // Handles four tab types, and each branch sets every view it touches. TAB_MY_SCHOOL shows
        // the grade tabs. TAB_ALL shows the sort bar with the current sort in green. The school
        // and topic tabs hide everything, the divider included. Any other tabType leaves the views
        // unchanged, and the managers built in initList must already exist.
        if (tabType == ReadingTestPresenter.TAB_MY_SCHOOL) {
            llSort.setVisibility(View.GONE);
            categoryManager.view.setVisibility(View.VISIBLE);
            gradeTagManager.rootView.setVisibility(View.VISIBLE);
            vLine.setVisibility(View.VISIBLE);
        } else if (tabType == ReadingTestPresenter.TAB_ALL) {
            llSort.setVisibility(View.VISIBLE);
            categoryManager.view.setVisibility(View.GONE);
            gradeTagManager.rootView.setVisibility(View.GONE);
            if (sortType == ReadingTestPresenter.SORT_NEW) {//最新
                tvSortNew.setTextColor(getResources().getColor(R.color.text_green));
                tvSortHot.setTextColor(getResources().getColor(R.color.text_gray));
            } else if (sortType == ReadingTestPresenter.SORT_HOT) {//最热
                tvSortHot.setTextColor(getResources().getColor(R.color.text_green));
                tvSortNew.setTextColor(getResources().getColor(R.color.text_gray));
            }
            vLine.setVisibility(View.VISIBLE);
        } else if (tabType == ReadingTestPresenter.TAB_SCHOOL) {
            llSort.setVisibility(View.GONE);
            categoryManager.view.setVisibility(View.GONE);
            gradeTagManager.rootView.setVisibility(View.GONE);
            vLine.setVisibility(View.GONE);
        } else if (tabType == ReadingTestPresenter.TAB_TOPIC) {
            llSort.setVisibility(View.GONE);
            categoryManager.view.setVisibility(View.GONE);
            gradeTagManager.rootView.setVisibility(View.GONE);
            vLine.setVisibility(View.GONE);
        }
    }

    @Override
    public View getContentView() {
        // Returns the list as this scrollable container's content view.
        return rvReadingTestList;
    }
}
