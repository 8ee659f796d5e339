/*
 * Shows a paged list of books filtered by an age-type tab, with an image and a tab row as list
 * headers, pull-to-refresh, and load-more when the list is scrolled to the bottom. loadBooks
 * requests page 1 and replaces bookList, while the scroll listener requests the current pageNo
 * through CategoryAgeLoadMoreHandler, which appends to it. Both paths report back by sending
 * integer message codes to uiHandler, which advances pageNo, refreshes the adapter and toggles the
 * footer and no-data views. The fields isLoading and allDataLoaded are shared by all of these and
 * decide whether a load-more request may be sent. The selected tab decides whether the ageType
 * parameter is sent.
 */
package com.tornenia.android.category;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.tornenia.android.R;
import com.tornenia.android.book.BookDictCache;
import com.tornenia.android.book.BookDictListener;
import com.tornenia.android.book.SearchActivity;
import com.tornenia.android.book.SearchResultAdapter;
import com.tornenia.android.book.bean.BookDictDTO;
import com.tornenia.android.book.bean.LabelStrOption;
import com.tornenia.android.category.bean.CategoryTabDTO;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.network.NetworkResponseHandler;
import com.tornenia.android.common.network.bean.Paged;
import com.tornenia.android.common.network.bean.Response;
import com.tornenia.android.common.util.StatusBarUtils;
import com.tornenia.android.common.util.ScreenUtils;
import com.tornenia.android.common.util.JsonUtils;
import com.tornenia.android.homepage.FooterViewManager;
import com.tornenia.android.homepage.bean.EduPointBookInfoDTO;
import com.tornenia.android.startlogin.MemberStore;

import in.srain.cube.util.LocalDisplay;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.header.StoreHouseHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * 年龄段Activity
 */
public class CategoryAgeActivity extends BaseActivity {
    /**
     * Set true before each request and cleared in onFinish of either response handler; while it is
     * true, reaching the bottom of the list sends no request.
     */
    boolean isLoading = false;
    /**
     * Set by message 6 once the list holds at least the server's total count; loadBooks resets it.
     */
    boolean allDataLoaded = false;

    /**
     * Next page to request; loadBooks asks for page 1 and message 1 moves it to 2, so after one
     * load-more page (message 2) it is 3.
     */
    int pageNo = 1;
    int pageSize = 20;
    /**
     * Shared with SearchResultAdapter and appended to by CategoryAgeLoadMoreHandler; changes
     * appear on screen after notifyDataSetChanged in uiHandler.
     */
    List<EduPointBookInfoDTO> bookList = new ArrayList<EduPointBookInfoDTO>();

    SearchResultAdapter booksAdapter;
    private FooterViewManager footerManager;
    CategoryTabManager tabManager;
    View noDataView;
    /**
     * Index 0 is the "all" tab added in onCreate, and age types from the dictionary follow it;
     * CategoryTabManager receives this same list object.
     */
    private List<CategoryTabDTO> categoryTabs = new ArrayList<>();; // 导航标签列表
    /**
     * Compared by reference in the tab listener, so it must be one of the objects in categoryTabs.
     */
    CategoryTabDTO selectedTab = null; // 选中的导航标签

    @BindView(R.id.toolbar)
    Toolbar categoryToolBar;

    @BindView(R.id.category_tab_back)
    ImageButton iBtnBack;

    @BindView(R.id.book_list)
    ListView lvBookList;

    @BindView(R.id.book_list_swipe_container)
    PtrClassicFrameLayout mPtrFrame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_age);
        ButterKnife.bind(this);

        // 获取分类Label
        BookDictCache labelLoader = new BookDictCache(this);
        labelLoader.fetchDict();

        CategoryTabDTO allTab = new CategoryTabDTO();//添加"全部"显示
        allTab.setSelected(true);
        allTab.setAll(true);
        allTab.setLabel(getString(R.string.all));
        categoryTabs.add(allTab);
        // selectedTab has to be set before loadBooks, which calls getAll on it.
        selectedTab = allTab;

        // With no dictionary available yet, the tabs are added later by the listener when the
        // dictionary arrives.
        if (labelLoader.loadDict() != null) {
            this.addTabs(labelLoader.loadDict().getAgeTypes()); // 添加类目标签
        } else {
            labelLoader.listener = new BookDictListener() {
                @Override
                public void onDictLoaded(final BookDictDTO dict) {
                    addTabs(dict.getAgeTypes());
                }
            };
        }
        loadBooks();

        ImageView headView = new ImageView(this);
        headView.setScaleType(ImageView.ScaleType.FIT_XY);
        headView.setImageDrawable(getResources().getDrawable(R.mipmap.ic_category_age_top));
        // A negative top padding of 30 dp moves the image upward.
        headView.setPadding(0, -ScreenUtils.dpToPx(this, 30), 0, 0); // 图片往上偏移

        tabManager = new CategoryTabManager(this, categoryTabs);
        noDataView = LayoutInflater.from(this).inflate(R.layout.layout_no_data, null);
        footerManager = new FooterViewManager(this);

        // The two header views take list positions 0 and 1, which is why the click listener
        // subtracts 2.
        lvBookList.addHeaderView(headView); // 添加图片栏
        lvBookList.addHeaderView(tabManager.view); // 添加类目标签
        lvBookList.addFooterView(footerManager.view); // 添加列表Footer
        lvBookList.addFooterView(noDataView); // footer为暂无书籍提示
        booksAdapter = new SearchResultAdapter(this, bookList);
        lvBookList.setAdapter(booksAdapter);
        lvBookList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For example, position 2 maps to bookList index 0; the footer positions after the
                // last book fail the size check and are ignored.
                if (position > 1 && position - 2 < bookList.size()) { // 排除图片和tab
                    EduPointBookInfoDTO book = bookList.get(position - 2); // 排除图片和tab
                    Intent intent = new Intent(CategoryAgeActivity.this, com.tornenia.android.book.CommonFragmentActivity.class);
                    intent.putExtra("CommonFragmentType", 1);
                    intent.putExtra("bookCode", book.getBookCode());
                    startActivity(intent);
                }
            }
        });
        /**
         * 设置下拉刷新
         **/
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(1000);
        // With this set to false, the refresh starts when the header is released rather than as
        // soon as it is pulled past the threshold.
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);

        // HeaderView
        final StoreHouseHeader header = new StoreHouseHeader(this);
        header.setPadding(0, LocalDisplay.dp2px(15), 0, 0);
        header.initWithString("read");
        header.setTextColor(getResources().getColor(R.color.black));

        mPtrFrame.setHeaderView(header);
        mPtrFrame.addPtrUIHandler(header);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // With 7 books (under a page of 20) the header just closes; with no books, or 20
                // or more, the list reloads from page 1.
                int size = bookList.size();
                // With a non-empty list of less than one full page there is no reload. The refresh
                // is ended by message 3 and then message 1 after 50 ms.
                if (size > 0 && size < pageSize) { // 只有一页数据不允许刷新
                    Message msg = Message.obtain();
                    msg.what = 3;
                    uiHandler.sendMessage(msg);
                    uiHandler.sendEmptyMessageDelayed(1, 50);
                } else {
                    loadBooks();
                }
            }
        });
        lvBookList.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Updated in onScroll and read when scrolling stops.
            int lastItemIndex; // 当前ListView中最后一个Item的索引

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // getCount includes the two headers and two footers, so this holds only when the
                // last footer is visible and scrolling has stopped.
                if (scrollState ==
                        AbsListView.OnScrollListener.SCROLL_STATE_IDLE &&
                        lastItemIndex == view.getCount() - 1 &&
                        !isLoading) { // 拖动到最底端
                    if (!allDataLoaded) {
                        isLoading = true;
                        RequestParams params = new RequestParams();
                        // Same parameters as loadBooks, except that pageNo keeps its current value
                        // instead of being reset to 1.
                        if (!selectedTab.getAll()) {
                            params.put("ageType", "" + selectedTab.getValue());
                        }
                        params.put("lat", "" + MemberStore.latitude);
                        params.put("lng", "" + MemberStore.longitude);
                        params.put("pageNo", pageNo);
                        params.put("pageSize", pageSize);
                        // CategoryAgeLoadMoreHandler appends the page rather than replacing the
                        // list.
                        imageLoaderManager.httpClient.getWithParams("https://mapi.bookshelf.example/book/ageBook", params, new CategoryAgeLoadMoreHandler(CategoryAgeActivity.this, CategoryAgeActivity.this));
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 标记列表中最后一个可见Item的索引
                this.lastItemIndex = firstVisibleItem + visibleItemCount - 1;
            }
        });

        // 设置标签监听器
        tabManager.setListener(new CategoryTabListener() {
            @Override
            public void onTabSelected(CategoryTabDTO tab) {
                // Tapping the tab that is already selected does nothing; otherwise exactly the
                // tapped tab ends up selected and the list reloads from page 1.
                if (tab != selectedTab) {
                    for (CategoryTabDTO categoryTab : categoryTabs) {
                        if (categoryTab == tab) {
                            selectedTab = categoryTab;
                            selectedTab.setSelected(true);
                        } else {
                            categoryTab.setSelected(false);
                        }
                    }

                    loadBooks();
                }
            }
        });

        // 变更状态栏颜色
        StatusBarUtils.setStatusBarColor(this, R.color.search_green); // 使用绿色的状态栏
    }

    /**
     * 添加标签
     *
     * @param ageOptions
     */
    final void addTabs(List<LabelStrOption> ageOptions) {
        // Each option becomes an unselected tab carrying its label and value, appended after the
        // "all" tab.
        for (LabelStrOption option : ageOptions) {
            CategoryTabDTO tab = new CategoryTabDTO();
            tab.setLabel(option.getLabel());
            tab.setValue(option.getValue());
            categoryTabs.add(tab);
        }
    }

    protected final void loadBooks() {
        // Resetting paging and both flags makes a tab switch or refresh start over from the first
        // page.
        pageNo = 1;
        allDataLoaded = false;
        isLoading = true;
        RequestParams params = new RequestParams();
        if (!selectedTab.getAll()) {
            params.put("ageType", "" + selectedTab.getValue());
        }
        params.put("lat", "" + MemberStore.latitude);
        params.put("lng", "" + MemberStore.longitude);
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        imageLoaderManager.httpClient.getWithParams("https://mapi.bookshelf.example/book/ageBook", params, new NetworkResponseHandler(CategoryAgeActivity.this) {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(Throwable throwable) {
                // A failed request clears the list and shows the no-data view through message 5.
                uiHandler.sendEmptyMessage(5);
            }

            @Override
            public void onSuccess(String response) {
                Response<Paged<EduPointBookInfoDTO>> books =
                        (Response<Paged<EduPointBookInfoDTO>>) JsonUtils.fromJson(response, new TypeToken<Response<Paged<EduPointBookInfoDTO>>>() {
                        }.getType());
                // The first page replaces the list; e.g. with totalCount 15 and 15 books received,
                // message 6 marks everything loaded, while with totalCount 50 and 20 received,
                // message 1 allows load-more.
                if (Response.successData(books) && books.getData().getListData() != null) {
                    bookList.clear();
                    bookList.addAll(books.getData().getListData());
                    if (bookList.size() >= books.getData().getTotalCount()) {
                        uiHandler.sendEmptyMessage(6);
                    } else {
                        uiHandler.sendEmptyMessage(1);
                    }
                } else {
                    uiHandler.sendEmptyMessage(5);
                }
            }

            @Override
            public void onFinish() {
                // Runs after success or failure, so a new load-more can be sent in either case.
                isLoading = false;
            }
        });
    }

    /**
     * Codes: 1 first page loaded, more remain; 2 a load-more page was added; 3 footer shows the
     * loading tip; 4 hides the no-data view; 5 failure or no data; 6 every book is loaded.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // After page 1 arrives, the next load-more request asks for page 2.
                    pageNo++;
                    mPtrFrame.refreshComplete();
                    booksAdapter.notifyDataSetChanged();
                    noDataView.setVisibility(View.GONE);
                    break;
                case 2:
                    pageNo++;
                    booksAdapter.notifyDataSetChanged();
                    mPtrFrame.refreshComplete();
                    break;
                case 3:
                    noDataView.setVisibility(View.GONE);
                    footerManager.view.setVisibility(View.VISIBLE);
                    footerManager.setLoadMoreTip(getString(R.string.footer_loading_state_loading));
                    break;
                case 4:
                    noDataView.setVisibility(View.GONE);
                    break;
                case 5: {
                    bookList.clear(); // 清除列表内容
                    booksAdapter.notifyDataSetChanged();
                    mPtrFrame.refreshComplete();
                    footerManager.view.setVisibility(View.GONE);
                    noDataView.setVisibility(View.VISIBLE);
                    break;
                }
                case 6: {
                    allDataLoaded = true;
                    booksAdapter.notifyDataSetChanged();
                    // The finish tip is set at once, but the footer stays visible for another 500
                    // ms before it is hidden.
                    footerManager.view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            footerManager.view.setVisibility(View.GONE);
                        }
                    }, 500);
                    footerManager.setLoadMoreTip(getString(R.string.footer_loading_state_finish));
                    mPtrFrame.refreshComplete(); //结束刷新
                    // Reaching the total with zero books means the category is empty, so the
                    // no-data view is shown.
                    if (bookList.size() == 0) {
                        noDataView.setVisibility(View.VISIBLE);
                    } else {
                        noDataView.setVisibility(View.GONE);
                    }
                    break;
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 处理返回事件
     */
    @OnClick(R.id.category_tab_back)
    void onClickBack() {
        finish();
    }

    /**
     * 处理搜索事件
     */
    @OnClick(R.id.category_tab_search)
    void onClickSearch() {
        Intent intent = new Intent(this, SearchActivity.class);
        startActivity(intent);
    }
}
