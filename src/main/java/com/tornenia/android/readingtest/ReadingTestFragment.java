/*
 * Shows a paged list of reading tests under a search box, a row of chips for the selected school,
 * grade and topic tags, and a category header whose selected tab decides what is fetched. Every
 * load first runs updateMode, which maps the tab and the saved tag selections to a mode.
 * buildRequestParams and getRequestUrl read that mode and the page counter to form the request,
 * and the response callbacks parse the reply by the mode captured when the request was built.
 * loadData replaces the list from page 1, while the scroll listener appends the next page; both
 * pass UI changes to the handler as numbered messages. Tag selections live in
 * ReadingTestTagsRepository and are read back from it on each use, so every change to them is
 * saved before loadData builds the next request.
 */
package com.tornenia.android.readingtest;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.tornenia.android.R;
import com.tornenia.android.book.bean.LabelStrOption;
import com.tornenia.android.category.bean.CategoryTabDTO;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.BaseFragment;
import com.tornenia.android.common.network.HttpHelper;
import com.tornenia.android.common.network.ResponseCallback;
import com.tornenia.android.common.network.bean.Paged;
import com.tornenia.android.common.network.bean.Response;
import com.tornenia.android.common.third.refresh.PullRefreshHelper;
import com.tornenia.android.common.util.JsonUtils;
import com.tornenia.android.common.util.NetworkUtils;
import com.tornenia.android.common.util.StatusBarUtils;
import com.tornenia.android.common.util.StringUtils;
import com.tornenia.android.homepage.FooterViewManager;
import com.tornenia.android.readingtest.bean.ReadingTestDTO;
import com.tornenia.android.readingtest.bean.ReadingTestSchoolDTO;
import com.tornenia.android.readingtest.bean.ReadingTestTagsDTO;
import com.tornenia.android.readingtest.bean.ReadingTestTopicDTO;
import com.tornenia.android.startlogin.MemberStore;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class ReadingTestFragment extends BaseFragment {

    /**
     * Modes choose the endpoint and the response shape: EXAM and MY_SCHOOL return flat exams,
     * while SCHOOL and TOPIC return groups that each hold a list of exams.
     */
    public static int MODE_EXAM = 0;
    public static int MODE_SCHOOL = 1;
    public static int MODE_TOPIC = 2;
    public static int MODE_MY_SCHOOL = 3;

    /**
     * 搜索框
     */
    @BindView(R.id.etSearchInput)
    EditText etSearchInput;

    @BindView(R.id.iBtnBack)
    ImageButton iBtnBack;

    /**
     * 已选标签
     */
    @BindView(R.id.llTagsInfo)
    LinearLayout llTagsInfo;
    /**
     * 已经选择的年级
     */
    @BindView(R.id.tvGradeTag)
    TextView tvGradeTag;
    /** 已经选择的学校 */
    @BindView(R.id.tvSchoolTag)
    TextView tvSchoolTag;
    /** 已经选择的主题 */
    @BindView(R.id.tvTopicTag)
    TextView tvTopicTag;

    /**
     * 列表
     */
    @BindView(R.id.lvReadingTest)
    ListView lvReadingTest;
    /**
     * Built over the same items list, so each change to items is followed by notifyDataSetChanged
     * on this adapter.
     */
    ReadingTestAdapter adapter;
    ReadingTestHeader header;
    /**
     * Owns the category tabs, the sort row and the grade tab row; its selectedTab and sortMode are
     * read by updateMode and buildRequestParams on every request.
     */
    TestCategoryManager categoryManager;
    View rootView;
    @BindView(R.id.ptrFrame)
    PtrClassicFrameLayout mPtrFrame;
    /**
     * 选择的分类
     */
    private CategoryTabDTO selectedTab = null;

    /**
     * Shared by both request paths: loadData clears and refills it, load-more appends to it, and
     * countFirstItems counts group starts in it.
     */
    List<ReadingTestDTO> items = new ArrayList<>();

    private FooterViewManager footerManager;
    /**
     * 加载状态
     */
    boolean loading = false;
    /**
     * 到底标记
     */
    boolean reachedEnd = false;

    /**
     * Added as a second list footer after the loading footer; messages 1, 3, 4, 5 and 6 toggle it.
     */
    private View noDataView;

    /**
     * One-based page number sent as pageNo. loadData resets it to 1, and messages 1 and 2
     * increment it after a successful page. Because those messages are handled after the callback
     * returns, page still holds the page just fetched while the end checks run, and the next
     * load-more asks for the following one.
     */
    int page = 1;
    /**
     * 页尺寸
     */
    private int pageSize = 20;
    /**
     * Page size for SCHOOL and TOPIC modes, where each entry on a page is a group of exams rather
     * than one exam.
     */
    int pageSizeMore = 5;
    /**
     * Starts as MY_SCHOOL but is recomputed by updateMode before every request.
     */
    int mode = MODE_MY_SCHOOL;
    /**
     * Set only by onTagSelected, to TAB_SCHOOL or TAB_TOPIC. In EXAM or MY_SCHOOL mode loadData
     * reads it to label the flat results with the selected school or topic.
     */
    private int sortMode = TestCategoryManager.TAB_ALL;

    /**
     * Runs the UI updates requested by the callbacks on the looper of the thread that created the
     * fragment; each what value stands for one list state and is sent with sendEmptyMessage.
     */
    Handler handler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                // First page loaded with more to come: advances page to 2, stops the
                // pull-to-refresh spinner and hides the empty view.
                case 1:
                    page++;
                    mPtrFrame.refreshComplete();
                    adapter.notifyDataSetChanged();
                    noDataView.setVisibility(View.GONE);
                    break;
                // A later page appended with more to come: advances page so the next scroll asks
                // for the page after it.
                case 2:
                    page++;
                    adapter.notifyDataSetChanged();
                    mPtrFrame.refreshComplete();
                    break;
                // Empty or failed first load: clears the list, hides the loading footer and shows
                // the empty view.
                case 5:
                    items.clear();
                    adapter.notifyDataSetChanged();
                    mPtrFrame.refreshComplete();
                    footerManager.view.setVisibility(View.GONE);
                    noDataView.setVisibility(View.VISIBLE);
                    break;
                // Load-more has started: shows the footer with the loading text.
                case 3:
                    noDataView.setVisibility(View.GONE);
                    footerManager.view.setVisibility(View.VISIBLE);
                    footerManager.setLoadMoreTip(getString(R.string.footer_loading_state_loading));
                    break;
                // All items fetched: sets reachedEnd so the scroll listener stops asking for more.
                // page is not advanced here, and the empty view shows only when nothing was
                // loaded.
                case 6:
                    reachedEnd = true;
                    adapter.notifyDataSetChanged();
                    // The footer first shows the finished text set below, then is hidden half a
                    // second later.
                    footerManager.view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            footerManager.view.setVisibility(View.GONE);
                        }
                    }, 500);
                    footerManager.setLoadMoreTip(getString(R.string.footer_loading_state_finish));
                    mPtrFrame.refreshComplete();
                    if (items.size() == 0) {
                        noDataView.setVisibility(View.VISIBLE);
                    } else {
                        noDataView.setVisibility(View.GONE);
                    }
                    break;
                // Sent at the start of loadData so the empty view is hidden while the request
                // runs.
                case 4:
                    noDataView.setVisibility(View.GONE);
                    break;
                // Sent 200 ms after a refresh load, so the list scrolls back to its top after the
                // new rows are drawn.
                case 7:
                    adapter.notifyDataSetChanged();
                    lvReadingTest.smoothScrollToPositionFromTop(0, 0);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Reacts to changes in the category header. Each callback is ignored once the fragment is
     * detached, because loadData and showTags need the activity.
     */
    TestCategoryListener tabListener = new TestCategoryListener() {
        @Override
        public void onTabChanged() {
            if (ReadingTestFragment.this.isAdded()) {
                loadData(false);
                // The chips are redrawn from the repository after the reload starts.
                ReadingTestTagsRepository repository = new ReadingTestTagsRepository((BaseActivity) getActivity());
                showTags(repository.loadTags());
            }
        }

        @Override
        public void onGradeSelected(CategoryTabDTO cat) {
            if (ReadingTestFragment.this.isAdded()) {
                // The chosen grade tab is kept so that buildRequestParams can send its value as
                // gradeIds in MY_SCHOOL mode.
                selectedTab = cat;
                loadData(false);
            }
        }

        @Override
        public void onSortChanged() {
            if (ReadingTestFragment.this.isAdded()) {
                loadData(false);
                ReadingTestTagsRepository repository = new ReadingTestTagsRepository((BaseActivity) getActivity());
                showTags(repository.loadTags());
            }
        }

        @Override
        public void onGradeLoaded(CategoryTabDTO cat) {
            // Same as a grade selection, but fired when the grade tabs finish loading, so the
            // loaded tab becomes the filter.
            if (ReadingTestFragment.this.isAdded()) {
                selectedTab = cat;
                loadData(false);
            }
        }
    };

    /**
     * Receives option picks from list rows. The String argument becomes the other label stored
     * with the option, and the Integer is matched against option values.
     */
    KeyValueListener optionListener = new KeyValueListener() {
        @Override
        public void onValueSet(String key, Integer value) {
            // Makes the value the only school selection and clears grade and topic; onTagSelected
            // then switches tabs and reloads.
            applyTagSelection(ReadingTestFragment.this, TestCategoryManager.TAB_SCHOOL, key, value);
            onTagSelected();
        }

        @Override
        public void onValueRemoved(String key, Integer value) {
            // Applies the value as the only topic selection, clearing school and grade, before the
            // same tab switch and reload.
            applyTagSelection(ReadingTestFragment.this, TestCategoryManager.TAB_TOPIC, key, value);
            onTagSelected();
        }
    };

    /**
     * Opens the search screen. showTags detaches it while any tag chip shows and reattaches it
     * when none does.
     */
    View.OnClickListener searchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent((BaseActivity) getActivity(), CommonFragmentActivity.class);
            // The launched activity reads this extra to decide which screen to host.
            intent.putExtra("CommonFragmentType", 2);
            startActivity(intent);
        }
    };

    /**
     * 返回
     */
    @OnClick(R.id.iBtnBack)
    void onClickBack() {
        ((BaseActivity) getActivity()).finish();
    }

    /**
     * 清除已选年级标签
     */
    @OnClick(R.id.tvGradeTag)
    void onClickGradeTags() {
        // The picker index is 1 for grade, 0 for school and 2 for topic, matching the branches in
        // showTagPicker.
        showTagPicker(1);
    }

    /**
     * 清除已选学校标签
     */
    @OnClick(R.id.tvSchoolTag)
    void onClickSchoolTags() {
        showTagPicker(0);
    }

    /**
     * 清除已选主题标签
     */
    @OnClick(R.id.tvTopicTag)
    void onClickTopicTags() {
        showTagPicker(2);
    }

    /**
     * 清除指定类别的已选标签并重新加载
     *
     * @param category 0 学校，1 年级，2 主题
     */
    private void showTagPicker(int category) {
        // Loads, edits and saves the whole tags object, so the cleared category is stored before
        // loadData rebuilds the request from it.
        ReadingTestTagsRepository repository = new ReadingTestTagsRepository((BaseActivity) getActivity());
        ReadingTestTagsDTO dto = repository.loadTags();
        List<LabelStrOption> labs = null;
        if (category == 0) {
            labs = dto.getSchoolOptions();
        } else if (category == 1) {
            labs = dto.getExamGradeTagList();
        } else if (category == 2) {
            labs = dto.getExamTopicTag();
        }
        // Only the chosen category is cleared; the other two keep their selections.
        repository.clearSelected(labs);
        repository.saveTags((BaseActivity) getActivity(), dto);
        showTags(dto);
        // Passing true schedules message 7, so the list returns to its top after the reload.
        loadData(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.fragment_reading_test, container, false);

        ButterKnife.bind(this, rootView);

        // 初始化listview头视图组件
        header = new ReadingTestHeader((BaseActivity) getActivity());
        // Both headers and both footers count toward totalItemCount in the scroll listener. All of
        // them are added before setAdapter, which older ListView versions require.
        lvReadingTest.addHeaderView(header.headerView);

        // 初始化分类布局组件
        categoryManager = new TestCategoryManager((BaseActivity) getActivity());
        lvReadingTest.addHeaderView(categoryManager.rootView);
        categoryManager.listener = tabListener;

        // 加载尾视图
        footerManager = new FooterViewManager((BaseActivity) getActivity());
        lvReadingTest.addFooterView(footerManager.view);

        // Inflated without a parent, so the size attributes on the layout's root are not applied.
        noDataView = LayoutInflater.from((BaseActivity) getActivity()).inflate(R.layout.layout_no_data, null);
        TextView tvMessage = (TextView) noDataView.findViewById(R.id.tvMessage);
        tvMessage.setText(((BaseActivity) getActivity()).getString(R.string.test_no_data));
        lvReadingTest.addFooterView(noDataView);

        // 设置listview列表适配器
        adapter = new ReadingTestAdapter((BaseActivity) getActivity(), items);
        lvReadingTest.setAdapter(adapter);
        // Row option picks flow through optionListener into the saved tags.
        adapter.listener = optionListener;

        // 设置下拉刷新状态表头
        PullRefreshHelper.setup((BaseActivity) getActivity(), mPtrFrame);
        mPtrFrame.setPtrHandler(new PtrDefaultHandler() {

            /**
             * 处理刷新事件
             */
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull during a running load is ignored, and refreshComplete is left to the
                // running request.
                if (!loading) {
                    if (NetworkUtils.isNetworkUnavailable((BaseActivity) getActivity())) {
                        HttpHelper.showNotConnectedToast((BaseActivity) getActivity());
                        // With no network the spinner is stopped at once and the current list
                        // stays as it is.
                        mPtrFrame.refreshComplete();
                    } else {
                        loadData(false);
                    }
                }
            }

            /**
             * 判断是否可以启动下拉刷新
             */
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Checks the ListView itself rather than the passed content view, and allows the
                // pull only when the grade tab row permits it.
                return super.checkCanDoRefresh(frame, lvReadingTest, header) && categoryManager.tabManager.refreshEnabled;
            }
        });

        // 设置滚动监听
        lvReadingTest.setOnScrollListener(new AbsListView.OnScrollListener() {
            /**
             * 到底标记
             */
            private boolean reachedBottom = false;

            /**
             * 判定是否可以加载更多数据
             */
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Flags the bottom one row early. Example: with 16 rows, the two headers and two
                // footers make totalItemCount 20; firstVisibleItem 10 plus visibleItemCount 9
                // gives 19, which meets 20 - 1.
                reachedBottom = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 1;
            }

            /**
             * 自动加载更多
             */
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fires only when scrolling stops at the bottom, the last page is not yet in and
                // no request is running.
                if (scrollState == SCROLL_STATE_IDLE && reachedBottom && !reachedEnd && !loading) {
                    handler.sendEmptyMessage(3);
                    // Runs before buildRequestParams and getRequestUrl, which both read mode.
                    updateMode();
                    loading = true;
                    // Shadows the field, so the response is parsed by the mode this request was
                    // built for even if a tab change alters the field before the reply arrives.
                    final int mode = ReadingTestFragment.this.mode;
                    RequestParams params = buildRequestParams();
                    // 取消之前的网络加载
                    imageLoaderManager.httpClient.cancelAllRequests();
                    imageLoaderManager.httpClient.getWithParams(getRequestUrl(), params, new ResponseCallback(ReadingTestFragment.this) {
                        @Override
                        public void onRequestFinished() {
                            // Clears the flag set above, so the next scroll or pull can start a
                            // request.
                            loading = false;
                        }

                        @Override
                        public void onStart() {
                            super.onStart();
                        }

                        @Override
                        public void onSuccessText(int statusCode, String text) {
                            if (mode == MODE_EXAM || mode == MODE_MY_SCHOOL) {
                                Response<Paged<ReadingTestDTO>> response =
                                        JsonUtils.fromJson(text, new TypeToken<Response<Paged<ReadingTestDTO>>>() {
                                        }.getType());
                                // An unsuccessful or empty reply sends no message, so page and
                                // reachedEnd stay unchanged.
                                if (Response.successData(response) && response.getData().getListData() != null) {
                                    items.addAll(response.getData().getListData());
                                    adapter.notifyDataSetChanged();
                                    // Flat modes end when the list holds as many exams as
                                    // totalCount. Example: totalCount 45 with pages of 20 gives 40
                                    // items after page 2, which sends 2, and 45 after page 3,
                                    // which sends 6.
                                    if (items.size() >= response.getData().getTotalCount()) {
                                        handler.sendEmptyMessage(6);
                                    } else {
                                        handler.sendEmptyMessage(2);
                                    }
                                }
                            } else if (mode == MODE_SCHOOL) {
                                // 学校分类模式
                                Response<Paged<ReadingTestSchoolDTO>> response =
                                        JsonUtils.fromJson(text, new TypeToken<Response<Paged<ReadingTestSchoolDTO>>>() {
                                        }.getType());
                                if (Response.successData(response) && response.getData().getListData() != null) {
                                    items.addAll(flattenSchoolExams(response.getData().getListData()));
                                    adapter.notifyDataSetChanged();
                                    // Grouped modes end when the groups counted by their first-row
                                    // flag reach totalCount, or when page times pageSizeMore
                                    // covers it. Example with totalCount 12: on page 2 the product
                                    // is 10 and 2 is sent; on page 3 it is 15 and 6 is sent.
                                    if (countFirstItems(ReadingTestFragment.this) >= response.getData().getTotalCount() || page * pageSizeMore >= response.getData().getTotalCount()) {
                                        handler.sendEmptyMessage(6);
                                    } else {
                                        handler.sendEmptyMessage(2);
                                    }
                                }
                            } else if (mode == MODE_TOPIC) {
                                // 主题分类模式
                                Response<Paged<ReadingTestTopicDTO>> response =
                                        JsonUtils.fromJson(text, new TypeToken<Response<Paged<ReadingTestTopicDTO>>>() {
                                        }.getType());
                                if (Response.successData(response) && response.getData().getListData() != null) {
                                    items.addAll(flattenTopicExams(response.getData().getListData()));
                                    adapter.notifyDataSetChanged();
                                    // Same end rule as for school groups, applied to topic groups.
                                    if (countFirstItems(ReadingTestFragment.this) >= response.getData().getTotalCount() || page * pageSizeMore >= response.getData().getTotalCount()) {
                                        handler.sendEmptyMessage(6);
                                    } else {
                                        handler.sendEmptyMessage(2);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailureText(int statusCode, Throwable error, String message) {
                            // reachedEnd and page are untouched, so scrolling to the bottom again
                            // requests the same page.
                            footerManager.view.setVisibility(View.GONE);
                            mPtrFrame.refreshComplete();
                        }
                    });
                }
            }
        });
        // Attached here for the default state; showTags may remove it later.
        etSearchInput.setOnClickListener(searchClickListener);

        // 同步数据
        ReadingTestTagsRepository repository = new ReadingTestTagsRepository((BaseActivity) getActivity());
        // The repository is asked to sync and fetch tags before the first loadData reads the saved
        // selections.
        repository.syncTags((BaseActivity) getActivity());
        repository.fetchTags();

        // If the category manager already has a grade tab, it becomes the grade filter for the
        // first MY_SCHOOL request.
        if (categoryManager.gradeTab != null) {
            selectedTab = categoryManager.gradeTab;
        }

        // Initial load, without the scroll-to-top message.
        loadData(false);
        return rootView;
    }

    /**
     * Maps the selected tab and saved tags to mode. On the school or topic tab, a selected school
     * or topic gives a flat EXAM list; otherwise the grouped mode for that tab is used. The all
     * tab gives EXAM.
     */
    void updateMode() {
        ReadingTestTagsRepository repository = new ReadingTestTagsRepository((BaseActivity) getActivity());
        ReadingTestTagsDTO dto = repository.loadTags();

        // Kept apart from the chain below; a tab matching none of that chain's branches keeps
        // whatever mode is set by now.
        if (categoryManager.selectedTab == TestCategoryManager.TAB_MINE) {
            mode = MODE_MY_SCHOOL;
        }
        if (categoryManager.selectedTab == TestCategoryManager.TAB_ALL) {
            mode = MODE_EXAM;
        } else if (categoryManager.selectedTab == TestCategoryManager.TAB_SCHOOL) {
            // Example: on the school tab with one school option selected, hasSelected is true and
            // mode becomes EXAM, so one filtered flat list is fetched instead of school groups.
            if (dto != null && hasSelected(dto.getSchoolOptions())) {
                mode = MODE_EXAM;
            } else {
                mode = MODE_SCHOOL;
            }
        } else if (categoryManager.selectedTab == TestCategoryManager.TAB_TOPIC) {
            if (dto != null && hasSelected(dto.getExamTopicTag())) {
                mode = MODE_EXAM;
            } else {
                mode = MODE_TOPIC;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // header is null until onCreateView has run.
        if (header != null) {
            header.refresh();
        }
        // Applied on each resume so the status bar color is set again whenever this screen returns
        // to the front.
        StatusBarUtils.setStatusBarColor((BaseActivity) getActivity(), R.color.search_green);
    }


    /**
     * Shows a chip for each category that has a selected option, using that category's first
     * selected label; a null dto hides all chips.
     */
    public void showTags(ReadingTestTagsDTO dto) {
        if (this.isAdded()) {
            String schoolTag = null;
            String gradeTag = null;
            String topicTag = null;
            if (dto != null) {
                schoolTag = getSelectedLabel(dto.getSchoolOptions());
                gradeTag = getSelectedLabel(dto.getExamGradeTagList());
                topicTag = getSelectedLabel(dto.getExamTopicTag());
            }
            boolean shouldShow = false;
            if (StringUtils.isEmpty(schoolTag)) {
                tvSchoolTag.setVisibility(View.GONE);
            } else {
                shouldShow = true;
                tvSchoolTag.setVisibility(View.VISIBLE);
                tvSchoolTag.setText(schoolTag);
            }
            if (StringUtils.isEmpty(gradeTag)) {
                tvGradeTag.setVisibility(View.GONE);
            } else {
                shouldShow = true;
                tvGradeTag.setVisibility(View.VISIBLE);
                tvGradeTag.setText(gradeTag);
            }
            if (StringUtils.isEmpty(topicTag)) {
                tvTopicTag.setVisibility(View.GONE);
            } else {
                shouldShow = true;
                tvTopicTag.setVisibility(View.VISIBLE);
                tvTopicTag.setText(topicTag);
            }
            // While any chip shows, the search box loses its hint, icon and click action.
            if (shouldShow) {
                llTagsInfo.setVisibility(View.VISIBLE);
                etSearchInput.setHint("");
                etSearchInput.setClickable(false);
                etSearchInput.setOnClickListener(null);
                etSearchInput.setCompoundDrawables(null, null, null, null);
            } else {
                llTagsInfo.setVisibility(View.GONE);
                etSearchInput.setHint(R.string.search_test_hint_text);
                etSearchInput.setClickable(true);
                etSearchInput.setOnClickListener(searchClickListener);
                // setCompoundDrawables uses the drawable's own bounds, so the icon is given its
                // minimum width and height first.
                Drawable drawable = getResources().getDrawable(R.mipmap.ic_main_search);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                etSearchInput.setCompoundDrawables(drawable, null, null, null);
            }
        }
    }

    /**
     * Reloads from page 1 and replaces the list; refresh true also scrolls back to the top. Does
     * nothing while detached.
     */
    public void loadData(boolean refresh) {
        if (this.isAdded()) {
            updateMode();
            // Resetting page before buildRequestParams makes the request send pageNo 1, and
            // clearing reachedEnd lets load-more run again for the new list.
            this.page = 1;
            this.reachedEnd = false;
            this.loading = true;
            // Captured so that the parsing below matches the endpoint chosen for this request.
            final int mode = this.mode;
            RequestParams params = buildRequestParams();
            /**
             * 取消之前的网络加载
             */
            imageLoaderManager.httpClient.cancelAllRequests();
            // 空界面：先隐藏
            handler.sendEmptyMessage(4);
            imageLoaderManager.httpClient.getWithParams(getRequestUrl(), params, new ResponseCallback(this) {
                @Override
                public void onRequestFinished() {
                    ReadingTestFragment.this.loading = false;
                }

                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onSuccessText(int statusCode, String text) {
                    if (mode == MODE_EXAM || mode == MODE_MY_SCHOOL) {
                        Response<Paged<ReadingTestDTO>> response =
                                JsonUtils.fromJson(text, new TypeToken<Response<Paged<ReadingTestDTO>>>() {
                                }.getType());
                        if (Response.successData(response) && response.getData().getListData() != null) {
                            // The list is replaced only after a usable reply arrives, so the old
                            // rows stay visible while the request runs.
                            items.clear();
                            // A flat reply gets a group label when onTagSelected chose a single
                            // school or topic; otherwise the rows are added as they are.
                            if (sortMode == TestCategoryManager.TAB_SCHOOL) {
                                items.addAll(buildSchoolItems(ReadingTestFragment.this, response.getData().getListData(), response.getData().getTotalCount()));
                            } else if (sortMode == TestCategoryManager.TAB_TOPIC) {
                                items.addAll(buildTopicItems(ReadingTestFragment.this, response.getData().getListData(), response.getData().getTotalCount()));
                            } else {
                                items.addAll(response.getData().getListData());
                            }
                            adapter.notifyDataSetChanged();
                            // Same flat end rule as load-more; message 1 also hides the empty
                            // view.
                            if (items.size() >= response.getData().getTotalCount()) {
                                handler.sendEmptyMessage(6);
                            } else {
                                handler.sendEmptyMessage(1);
                            }
                            // The delay lets the list draw the new rows before message 7 scrolls
                            // to the top.
                            if (refresh) {
                                handler.sendEmptyMessageDelayed(7, 200);
                            }
                        } else {
                            // 空界面：显示
                            handler.sendEmptyMessage(5);
                        }
                    } else if (mode == MODE_SCHOOL) {
                        // 学校分类模式
                        Response<Paged<ReadingTestSchoolDTO>> response =
                                JsonUtils.fromJson(text, new TypeToken<Response<Paged<ReadingTestSchoolDTO>>>() {
                                }.getType());
                        if (Response.successData(response) && response.getData().getListData() != null) {
                            items.clear();
                            items.addAll(flattenSchoolExams(response.getData().getListData()));
                            adapter.notifyDataSetChanged();
                            // On the first load page is still 1. Example: totalCount 4 with
                            // pageSizeMore 5 gives 5 >= 4 and sends 6 at once; totalCount 12 sends
                            // 1 and page becomes 2.
                            if (countFirstItems(ReadingTestFragment.this) >= response.getData().getTotalCount() || page * pageSizeMore >= response.getData().getTotalCount()) {
                                handler.sendEmptyMessage(6);
                            } else {
                                handler.sendEmptyMessage(1);
                            }
                            if (refresh) {
                                handler.sendEmptyMessageDelayed(7, 200);
                            }
                        } else {
                            // 空界面：显示
                            handler.sendEmptyMessage(5);
                        }
                    } else if (mode == MODE_TOPIC) {
                        // 主题分类模式
                        Response<Paged<ReadingTestTopicDTO>> response =
                                JsonUtils.fromJson(text, new TypeToken<Response<Paged<ReadingTestTopicDTO>>>() {
                                }.getType());
                        if (Response.successData(response) && response.getData().getListData() != null) {
                            items.clear();
                            items.addAll(flattenTopicExams(response.getData().getListData()));
                            adapter.notifyDataSetChanged();
                            if (countFirstItems(ReadingTestFragment.this) >= response.getData().getTotalCount() || page * pageSizeMore >= response.getData().getTotalCount()) {
                                handler.sendEmptyMessage(6);
                            } else {
                                handler.sendEmptyMessage(1);
                            }
                            if (refresh) {
                                handler.sendEmptyMessageDelayed(7, 200);
                            }
                        } else {
                            // 空界面：显示
                            handler.sendEmptyMessage(5);
                        }
                    }
                    // 根据当前分类更新排序栏和年级栏的显示
                    TestCategoryManager manager = categoryManager;
                    // Runs after every successful reply, including one that sent message 5: the
                    // sort row shows only on the all tab, and the grade tab row only on the mine
                    // tab.
                    if (manager.selectedTab == TestCategoryManager.TAB_MINE) {
                        manager.llSort.setVisibility(View.GONE);
                        manager.tabManager.view.setVisibility(View.VISIBLE);
                    } else if (manager.selectedTab == TestCategoryManager.TAB_ALL) {
                        manager.llSort.setVisibility(View.VISIBLE);
                        manager.tabManager.view.setVisibility(View.GONE);
                        // The active sort shows in green and the other in gray.
                        if (manager.sortMode == TestCategoryManager.SORT_NEW) {
                            manager.tvSortNew.setTextColor(manager.activity.getResources().getColor(R.color.text_green));
                            manager.tvSortHot.setTextColor(manager.activity.getResources().getColor(R.color.text_gray));
                        } else if (manager.sortMode == TestCategoryManager.SORT_HOT) {
                            manager.tvSortHot.setTextColor(manager.activity.getResources().getColor(R.color.text_green));
                            manager.tvSortNew.setTextColor(manager.activity.getResources().getColor(R.color.text_gray));
                        }
                    } else if (manager.selectedTab == TestCategoryManager.TAB_SCHOOL) {
                        manager.llSort.setVisibility(View.GONE);
                        manager.tabManager.view.setVisibility(View.GONE);
                    } else if (manager.selectedTab == TestCategoryManager.TAB_TOPIC) {
                        manager.llSort.setVisibility(View.GONE);
                        manager.tabManager.view.setVisibility(View.GONE);
                    }
                }

                // Any failure clears the list and shows the empty view.
                @Override
                public void onFailureText(int statusCode, Throwable error, String message) {
                    // 空界面：显示
                    handler.sendEmptyMessage(5);
                }
            });

        }
    }

    /**
     * Returns the endpoint for the current mode, or an empty string when mode matches none of the
     * four.
     */
    String getRequestUrl() {
        String requestUrl = "";
        if (mode == MODE_MY_SCHOOL) {
            getActivity();
            requestUrl = "https://mapi2.readtest.example/exam/group/v2/listMySchool";
        } else if (mode == MODE_EXAM) {
            getActivity();
            requestUrl = "https://mapi2.readtest.example/exam/group/v2/list";
        } else if (mode == MODE_SCHOOL) {
            getActivity();
            requestUrl = "https://mapi2.readtest.example/exam/group/v2/school";
        } else if (mode == MODE_TOPIC) {
            getActivity();
            requestUrl = "https://mapi2.readtest.example/exam/group/v2/topic";
        }
        return requestUrl;
    }

    /**
     * Builds the query from the current page, mode and saved tags, so updateMode has to run first.
     * MY_SCHOOL filters by the member's school and the grade tab; the other modes send each
     * selected school, grade and topic value.
     */
    RequestParams buildRequestParams() {
        // 属性
        ReadingTestTagsRepository tagsRepository = new ReadingTestTagsRepository((BaseActivity) getActivity());
        ReadingTestTagsDTO tags = tagsRepository.loadTags();

        RequestParams params = new RequestParams();
        // put replaces a key, while add appends another value, so the id lists below can carry
        // several values under one name.
        params.put("pageNo", page);
        if (mode == MODE_MY_SCHOOL) {
            if (tags != null) {
                // The school comes from the logged-in member, not from the saved tags; it is left
                // out when there is no member info or school.
                if (MemberStore.currentCenterInfo != null && MemberStore.currentCenterInfo.getSchoolId() != null) {
                    new StringBuilder("mine school id").append(MemberStore.currentCenterInfo.getSchoolId());
                    params.add("schoolIds", MemberStore.currentCenterInfo.getSchoolId() + "");
                }
                // A grade tab whose getAll is true sends no gradeIds.
                if (selectedTab != null && !selectedTab.getAll()) {
                    params.add("gradeIds", selectedTab.getValue() + "");
                }
            }
            params.put("pageSize", pageSize);
        } else if (mode == MODE_EXAM) {
            params.put("pageSize", pageSize);
            String sortLabel = "";
            // The sort mode maps to the order field; any other sort mode sends an empty order.
            if (categoryManager.sortMode == TestCategoryManager.SORT_HOT) {
                sortLabel = "examCount";
            } else if (categoryManager.sortMode == TestCategoryManager.SORT_NEW) {
                sortLabel = "time";
            }
            if (tags != null) {
                addSelectedParams(params, "schoolIds", tags.getSchoolOptions());
                addSelectedParams(params, "gradeIds", tags.getExamGradeTagList());
                addSelectedParams(params, "topicIds", tags.getExamTopicTag());
            }
            params.put("order", sortLabel);
            params.put("orderType", "desc");
        } else if (mode == MODE_SCHOOL) {
            if (tags != null) {
                addSelectedParams(params, "schoolIds", tags.getSchoolOptions());
                addSelectedParams(params, "gradeIds", tags.getExamGradeTagList());
                addSelectedParams(params, "topicIds", tags.getExamTopicTag());
            }
            // Grouped modes ask for pageSizeMore groups per page instead of pageSize exams.
            params.put("pageSize", pageSizeMore);
        } else if (mode == MODE_TOPIC) {
            if (tags != null) {
                addSelectedParams(params, "schoolIds", tags.getSchoolOptions());
                addSelectedParams(params, "gradeIds", tags.getExamGradeTagList());
                addSelectedParams(params, "topicIds", tags.getExamTopicTag());
            }
            params.put("pageSize", pageSizeMore);
        }
        new StringBuilder("params : ").append(params.toString());
        return params;
    }

    /**
     * Adds one value per selected option. Example: schools 3 and 9 selected give two schoolIds
     * entries. A null or empty list adds nothing.
     */
    private static void addSelectedParams(RequestParams params, String name, List<LabelStrOption> options) {
        if (options != null && options.size() > 0) {
            for (LabelStrOption option : options) {
                if (option.getSelected()) {
                    params.add(name, option.getValue() + "");
                }
            }
        }
    }

    /**
     * Makes the option whose value equals key the only selection in its category, stores val as
     * that option's other label, clears the other two categories and saves. Any other category
     * number clears nothing but still saves.
     */
    static void applyTagSelection(ReadingTestFragment frag, int category, String val, int key) {
        ReadingTestTagsRepository repository = new ReadingTestTagsRepository((BaseActivity) frag.getActivity());
        ReadingTestTagsDTO dto = repository.loadTags();
        if (dto != null) {
            List<LabelStrOption> labs = null;
            if (category == TestCategoryManager.TAB_SCHOOL) {
                labs = dto.getSchoolOptions();
                repository.clearSelected(dto.getExamGradeTagList());
                repository.clearSelected(dto.getExamTopicTag());
            } else if (category == TestCategoryManager.TAB_TOPIC) {
                labs = dto.getExamTopicTag();
                repository.clearSelected(dto.getSchoolOptions());
                repository.clearSelected(dto.getExamGradeTagList());
            }
            // A key matching no option leaves the category with no selection.
            if (labs != null && labs.size() > 0) {
                for (LabelStrOption opt : labs) {
                    if (opt.getValue() == key) {
                        opt.setSelected(true);
                        opt.setLabelOther(val);
                    } else {
                        opt.setSelected(false);
                    }
                }
            }
            repository.saveTags((BaseActivity) frag.getActivity(), dto);
        }
    }

    /**
     * Turns school groups into one flat row list. Each exam is changed in place to carry its
     * group's id, name and count, and the first exam of each group is flagged, so countFirstItems
     * can count groups. Groups without exams add no rows.
     */
    static List<ReadingTestDTO> flattenSchoolExams(List<ReadingTestSchoolDTO> schoolExams) {
        List<ReadingTestDTO> results = new ArrayList<ReadingTestDTO>();
        if (schoolExams != null && schoolExams.size() > 0) {
            for (ReadingTestSchoolDTO exs : schoolExams) {
                if (exs.getExaminationList() != null && exs.getExaminationList().size() > 0) {
                    for (int i = 0; i < exs.getExaminationList().size(); i++) {
                        ReadingTestDTO dto = exs.getExaminationList().get(i);
                        if (i == 0) {
                            dto.setmFirst(true);
                        }
                        dto.setmType(TestCategoryManager.TAB_SCHOOL);
                        dto.setmSchoolId(exs.getSchoolId());
                        dto.setmSchoolName(exs.getSchoolName());
                        // The total is the group's own exam count, not the page total.
                        dto.setTotal(exs.getSchoolExamCount());
                        results.add(dto);
                    }
                }
            }
        }
        return results;
    }

    /**
     * Same flattening for topic groups, setting topic fields instead of school fields.
     */
    static List<ReadingTestDTO> flattenTopicExams(List<ReadingTestTopicDTO> topicExams) {
        List<ReadingTestDTO> results = new ArrayList<ReadingTestDTO>();
        if (topicExams != null && topicExams.size() > 0) {
            for (ReadingTestTopicDTO exs : topicExams) {
                if (exs.getExaminationList() != null && exs.getExaminationList().size() > 0) {
                    for (int i = 0; i < exs.getExaminationList().size(); i++) {
                        ReadingTestDTO dto = exs.getExaminationList().get(i);
                        if (i == 0) {
                            dto.setmFirst(true);
                        }
                        dto.setmType(TestCategoryManager.TAB_TOPIC);
                        dto.setmTopicId(exs.getTopicId());
                        dto.setmTopicName(exs.getTopicName());
                        dto.setTotal(exs.getTopicExamCount());
                        results.add(dto);
                    }
                }
            }
        }
        return results;
    }

    /**
     * Labels a flat exam list as one topic group when a topic is selected: every row gets the
     * topic id, name and the reply's total, and the first row is flagged. With no selected topic
     * the rows pass through unchanged.
     */
    static List<ReadingTestDTO> buildTopicItems(ReadingTestFragment frag, List<ReadingTestDTO> exams, int total) {
        List<ReadingTestDTO> results = new ArrayList<ReadingTestDTO>();
        if (exams != null && exams.size() > 0) {
            ReadingTestTagsRepository repository = new ReadingTestTagsRepository((BaseActivity) frag.getActivity());
            String topicName = null;
            Integer topicId = null;
            if (repository.loadTags().getExamTopicTag() != null && repository.loadTags().getExamTopicTag().size() > 0) {
                for (LabelStrOption opt : repository.loadTags().getExamTopicTag()) {
                    if (opt.getSelected()) {
                        // The other label wins over the plain label when present; with several
                        // selected options the last one wins.
                        topicName = StringUtils.isEmpty(opt.getLabelOther()) ? opt.getLabel() : opt.getLabelOther();
                        topicId = opt.getValue();
                    }
                }
            }
            for (int i = 0; i < exams.size(); i++) {
                ReadingTestDTO dto = exams.get(i);
                if (!StringUtils.isEmpty(topicName)) {
                    if (i == 0) {
                        dto.setmFirst(true);
                    }
                    dto.setmType(TestCategoryManager.TAB_TOPIC);
                    dto.setmTopicId(topicId);
                    dto.setmTopicName(topicName);
                    dto.setTotal(total);
                }
                results.add(dto);
            }
        }
        return results;
    }

    /**
     * Same as buildTopicItems for schools, except that the first row is flagged even when no
     * school is selected.
     */
    static List<ReadingTestDTO> buildSchoolItems(ReadingTestFragment frag, List<ReadingTestDTO> exams, int total) {
        List<ReadingTestDTO> results = new ArrayList<ReadingTestDTO>();
        if (exams != null && exams.size() > 0) {
            ReadingTestTagsRepository repository = new ReadingTestTagsRepository((BaseActivity) frag.getActivity());
            String schoolName = null;
            Integer schoolId = null;
            if (repository.loadTags().getSchoolOptions() != null && repository.loadTags().getSchoolOptions().size() > 0) {
                for (LabelStrOption opt : repository.loadTags().getSchoolOptions()) {
                    if (opt.getSelected()) {
                        schoolName = StringUtils.isEmpty(opt.getLabelOther()) ? opt.getLabel() : opt.getLabelOther();
                        schoolId = opt.getValue();
                    }
                }
            }
            for (int i = 0; i < exams.size(); i++) {
                ReadingTestDTO dto = exams.get(i);
                if (i == 0) {
                    dto.setmFirst(true);
                }
                if (!StringUtils.isEmpty(schoolName)) {
                    dto.setmType(TestCategoryManager.TAB_SCHOOL);
                    dto.setmSchoolId(schoolId);
                    dto.setmSchoolName(schoolName);
                    dto.setTotal(total);
                }
                results.add(dto);
            }
        }
        return results;
    }

    /**
     * True when any option is selected; a null or empty list gives false.
     */
    private static boolean hasSelected(List<LabelStrOption> options) {
        if (options != null && options.size() > 0) {
            for (LabelStrOption opt : options) {
                if (opt.getSelected()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the plain label of the first selected option, ignoring its other label, or null if
     * none is selected.
     */
    private static String getSelectedLabel(List<LabelStrOption> options) {
        if (options != null && options.size() > 0) {
            for (LabelStrOption opt : options) {
                if (opt.getSelected()) {
                    return opt.getLabel();
                }
            }
        }
        return null;
    }

    /**
     * Counts rows flagged as a group's first, which is the number of groups in the list. Example:
     * two schools with three and two exams give 5 rows and a count of 2.
     */
    static int countFirstItems(ReadingTestFragment frag) {
        int count = 0;
        for (ReadingTestDTO dto : frag.items) {
            if (dto.getmFirst()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Picks a tab from the saved tags, then reloads. A school alone selects the school tab and a
     * topic alone the topic tab; anything else selects the all tab. In that last case sortMode
     * keeps its previous value.
     */
    public void onTagSelected() {
        if (ReadingTestFragment.this.isAdded()) {
            ReadingTestTagsRepository repository = new ReadingTestTagsRepository((BaseActivity) getActivity());
            // The chips are redrawn first from the tags just saved.
            showTags(repository.loadTags());
            String schoolName;
            String gradeName;
            String topicName;
            if (repository.loadTags() != null) {
                schoolName = getSelectedLabel(repository.loadTags().getSchoolOptions());
                gradeName = getSelectedLabel(repository.loadTags().getExamGradeTagList());
                topicName = getSelectedLabel(repository.loadTags().getExamTopicTag());
            } else {
                schoolName = gradeName = topicName = null;
            }
            // With only a school selected, the school tab is chosen; updateMode then finds a
            // selected school on that tab, so loadData fetches a flat EXAM list that
            // buildSchoolItems labels with that school.
            if (StringUtils.isEmpty(schoolName) == false && StringUtils.isEmpty(gradeName) == true && StringUtils.isEmpty(topicName) == true) {
                categoryManager.selectTab(TestCategoryManager.TAB_SCHOOL, false);
                sortMode = TestCategoryManager.TAB_SCHOOL;
            } else if (StringUtils.isEmpty(topicName) == false && StringUtils.isEmpty(schoolName) == true && StringUtils.isEmpty(gradeName) == true) {
                categoryManager.selectTab(TestCategoryManager.TAB_TOPIC, false);
                sortMode = TestCategoryManager.TAB_TOPIC;
            } else {
                categoryManager.selectTab(TestCategoryManager.TAB_ALL, false);
            }
            // Reloads with refresh set, so the list returns to its top.
            loadData(true);
        }
    }
}
