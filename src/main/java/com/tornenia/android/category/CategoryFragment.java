/*
 * Fragment for a category screen: a left list of color tabs, a header row of age tags, and a
 * paged, pull-to-refresh book list. onCreateView adds an "all" age tag, asks the dictionary cache
 * for color and age types, and builds the lists through initList. When the dictionary arrives, the
 * listener builds the tabs, selects the one matching colorType and loads page one. Choosing either
 * kind of tab reloads from page one with the current filters and the member's location. The paging
 * state (currentPage, noMoreData, loading, pageSize) is inherited, and outcomes are posted to
 * messageHandler as codes.
 */
package com.tornenia.android.category;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.tornenia.android.R;
import com.tornenia.android.book.BookDictCache;
import com.tornenia.android.book.BookDictListener;
import com.tornenia.android.book.SearchActivity;
import com.tornenia.android.book.bean.BookColorTypeDTO;
import com.tornenia.android.book.bean.BookDictDTO;
import com.tornenia.android.book.bean.LabelObjectOption;
import com.tornenia.android.book.bean.LabelStrOption;
import com.tornenia.android.category.bean.CategoryTabDTO;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.BaseListFragment;
import com.tornenia.android.common.PageLoader;
import com.tornenia.android.common.network.ResponseCallback;
import com.tornenia.android.common.network.bean.Paged;
import com.tornenia.android.common.network.bean.Response;
import com.tornenia.android.common.third.refresh.PullRefreshHelper;
import com.tornenia.android.common.ui.ListAdapterView;
import com.tornenia.android.common.ui.recycleview.CommonRecycleView;
import com.tornenia.android.common.ui.recycleview.DividerItemDecoration2;
import com.tornenia.android.common.ui.recycleview.EmptyRecyclerView;
import com.tornenia.android.common.util.JsonUtils;
import com.tornenia.android.common.util.StatusBarUtils;
import com.tornenia.android.homepage.bean.EduPointBookInfoDTO;
import com.tornenia.android.startlogin.MemberStore;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class CategoryFragment extends BaseListFragment implements PageLoader {
    @BindView(R.id.ptrFrame)
    PtrClassicFrameLayout mPtrFrame;
    @BindView(R.id.etSearchInput)
    EditText etSearchInput;
    @BindView(R.id.rvBookList)
    CommonRecycleView rvBookList;
    CategoryBooksAdapter bookAdapter;
    LinearLayoutManager layoutManager;
    /**
     * Shared with bookAdapter. The loaders clear this list or append to it, then notify the
     * adapter.
     */
    List<EduPointBookInfoDTO> books = new ArrayList<>();
    @BindView(R.id.rvCategoryTypes)
    EmptyRecyclerView rvCategoryTypes;
    LeftTabAdapter tabAdapter;
    private TagViewManager tagViewManager;
    View rootView;
    /**
     * colorTabs fill only when the dictionary arrives. ageTabs begin with the "all" tag added in
     * onCreateView.
     */
    private List<CategoryTabDTO> colorTabs = new ArrayList<>();
    private List<CategoryTabDTO> ageTabs = new ArrayList<>();
    /**
     * Stays null until the dictionary listener picks a tab. The null checks in the loaders depend
     * on this.
     */
    private CategoryTabDTO selectedColorTab = null;
    private CategoryTabDTO selectedAgeTab = null;
    /**
     * Color value to preselect when the dictionary loads. 0 selects the "all" tab.
     */
    int colorType = 0;

    @Override
    protected final void initList() {
        super.initList();

        LinearLayoutManager categoryTypeManager = new LinearLayoutManager((BaseActivity) getActivity());
        rvCategoryTypes.setLayoutManager(categoryTypeManager);
        //用这个构造函数,将Drawable设置为白色像素即可完成边框色的设置:
        rvCategoryTypes.addItemDecoration(new DividerItemDecoration2((BaseActivity)getActivity(),
                2, getResources().getColor(R.color.white)));
        rvCategoryTypes.setItemAnimator(new DefaultItemAnimator());

        tabAdapter = new LeftTabAdapter((BaseActivity) getActivity(), colorTabs);
        rvCategoryTypes.setAdapter(tabAdapter);
        tabAdapter.tabListener = new CategoryTabListener() {
            @Override
            public void onTabSelected(CategoryTabDTO tabDTO) {
                // A tab counts as different when its all flag differs, or when both are non-all
                // and their values differ. Tapping the current tab does nothing.
                boolean needUpdate = !selectedColorTab.getAll().equals(tabDTO.getAll());
                if (!needUpdate && !selectedColorTab.getAll()) {
                    needUpdate = !selectedColorTab.getValue().equals(tabDTO.getValue());
                }

                if (needUpdate) {
                    // The flags flip before the reload so that the following notify redraws the
                    // new highlight.
                    selectedColorTab.setSelected(false);
                    selectedColorTab = tabDTO;
                    selectedColorTab.setSelected(true);
                    //重刷数据
                    loadBooks(true);
                    tabAdapter.notifyDataSetChanged();
                }
            }
        };
        tabAdapter.notifyDataSetChanged();

        // Built on the ageTabs list, which onCreateView has already seeded with the "all" tag.
        tagViewManager = new TagViewManager((BaseActivity) getActivity(), ageTabs);
        tagViewManager.selectedColor = getResources().getColor(R.color.common_green);
        tagViewManager.paddingLeft = 0;
        tagViewManager.refresh();
        // The tag row is a header of the book list, so it scrolls with the books.
        rvBookList.addHeaderView(tagViewManager.tagContainerView);
        layoutManager = new LinearLayoutManager((BaseActivity) getActivity());
        rvBookList.setLayoutManager(layoutManager);
        DividerItemDecoration2 dividerItemDecoration = new DividerItemDecoration2((BaseActivity)getActivity(),
                LinearLayoutManager.VERTICAL);
        rvBookList.addItemDecoration(dividerItemDecoration);
        rvBookList.setItemAnimator(new DefaultItemAnimator());
        rvBookList.setEmptyTips(getString(R.string.books_no_data));

        bookAdapter = new CategoryBooksAdapter((BaseActivity) getActivity(), books);
        // An offset of 0 replaces the row's own left padding and the cover's left margin with
        // zero.
        bookAdapter.leftOffset = 0;
        rvBookList.setAdapter(bookAdapter);
        PullRefreshHelper.setup((BaseActivity) getActivity(), mPtrFrame);

        // An age tag tap always reloads, even for the tag already chosen, and does not scroll to
        // the top.
        tagViewManager.listener = new CategoryTabListener() {
            @Override
            public void onTabSelected(CategoryTabDTO item) {
                selectedAgeTab = item;
                loadBooks(false);
            }
        };

        StatusBarUtils.setStatusBarColor((BaseActivity)getActivity(), R.color.search_green);
    }

    /**
     * Resets paging to page one and replaces the whole list with the response. Requests already in
     * flight on the shared client are cancelled before the new one is sent. This keeps a reply for
     * an earlier filter from landing in the list.
     */
    protected final void loadBooks(boolean scrollToTop) {
        currentPage = 1;
        noMoreData = false;
        loading = true;

        RequestParams params = new RequestParams();
        // Filters go out only for non-all tabs. An "all" tab omits its parameter.
        if (!selectedAgeTab.getAll()) {
            params.put("ageType", "" + selectedAgeTab.getValue());
        }
        if (selectedColorTab != null) {
            if (!selectedColorTab.getAll()) {
                params.put("colorType", "" + selectedColorTab.getValue());
            }
        }
        // The location is sent as strings built from MemberStore's coordinates.
        params.put("lat", "" + MemberStore.latitude);
        params.put("lng", "" + MemberStore.longitude);
        params.put("pageNo", currentPage);
        params.put("pageSize", pageSize);

        imageLoaderManager.httpClient.cancelAllRequests();
        imageLoaderManager.httpClient.getWithParams("https://mapi2.bookapp.example/book/colorBook", params, new ResponseCallback(this) {
            @Override
            public void onSuccessText(int statusCode, String text) {
                Response<Paged<EduPointBookInfoDTO>> response =
                        (Response<Paged<EduPointBookInfoDTO>>) JsonUtils.fromJson(
                                text,
                                new TypeToken<Response<Paged<EduPointBookInfoDTO>>>() {
                                }.getType());
                // A response whose listData is null is handled as a failure.
                if (Response.successData(response) && response.getData().getListData() != null) {
                    books.clear();
                    books.addAll(response.getData().getListData());
                    bookAdapter.notifyDataSetChanged();

                    // For example, 20 books with totalCount 20 sends 806, while 20 of 45 sends
                    // 801.
                    if (books.size() >= response.getData().getTotalCount()) {
                        messageHandler.sendEmptyMessage(806);//已全部加载
                    } else {
                        messageHandler.sendEmptyMessage(801);
                    }

                    // The scroll goes through handler message 7 instead of being called here.
                    if (scrollToTop) {
                        handler.sendEmptyMessage(7);
                    }
                } else {
                    messageHandler.sendEmptyMessage(805);
                }
            }

            @Override
            public void onFailureText(int statusCode, Throwable error, String text) {
                messageHandler.sendEmptyMessage(805);
            }

            @Override
            public void onRequestFinished() {
                // Runs after both success and failure, so the loading flag is always cleared.
                loading = false;
            }

            @Override
            public void onStart() {
                super.onStart();
            }
        });
    }

    @Override
    protected final Boolean canPullRefresh() {
        return true;
    }

    @Override
    protected final PageLoader createListCallback() {
        return this;
    }

    @Override
    protected final PtrClassicFrameLayout createRefreshLayout() {
        return mPtrFrame;
    }

    @Override
    protected final ListAdapterView createListAdapterView() {
        return rvBookList;
    }

    @Override
    public final void clearPageData() {
        books.clear();
        bookAdapter.notifyDataSetChanged();
    }

    /**
     * Pull-to-refresh reloads page one and refetches the dictionary. The listener is attached only
     * while colorTabs is empty, so loaded tabs are not built a second time.
     */
    @Override
    public final void refreshData() {
        loadBooks(false);
        BookDictCache cache = new BookDictCache((BaseActivity) getActivity());
        cache.fetchDict();
        if (colorTabs.size() == 0) {
            cache.listener = dictListener;
        }
    }

    @Override
    public final void loadNextPage() {
        // Sends the same filters as loadBooks, but appends the results instead of replacing them.
        // It uses currentPage as it stands and leaves noMoreData untouched.
        loading = true;

        RequestParams params = new RequestParams();
        if (!selectedAgeTab.getAll()) {
            params.put("ageType", "" + selectedAgeTab.getValue());
        }
        if (selectedColorTab != null) {
            if (!selectedColorTab.getAll()) {
                params.put("colorType", "" + selectedColorTab.getValue());
            }
        }
        params.put("lat", "" + MemberStore.latitude);
        params.put("lng", "" + MemberStore.longitude);
        params.put("pageNo", currentPage);
        params.put("pageSize", pageSize);

        imageLoaderManager.httpClient.cancelAllRequests();
        imageLoaderManager.httpClient.getWithParams("https://mapi2.bookapp.example/book/colorBook", params, new ResponseCallback(this) {
            @Override
            public void onSuccessText(int statusCode, String text) {
                Response<Paged<EduPointBookInfoDTO>> response =
                        (Response<Paged<EduPointBookInfoDTO>>) JsonUtils.fromJson(
                                text,
                                new TypeToken<Response<Paged<EduPointBookInfoDTO>>>() {
                                }.getType());
                if (Response.successData(response) && response.getData().getListData() != null) {
                    // Nothing is cleared, so the size compared with totalCount below is the
                    // running total across pages.
                    books.addAll(response.getData().getListData());
                    bookAdapter.notifyDataSetChanged();

                    if (books.size() >= response.getData().getTotalCount()) {
                        messageHandler.sendEmptyMessage(806);//已全部加载
                    } else {
                        messageHandler.sendEmptyMessage(802);
                    }
                } else {
                    // 805 would empty the list; a failed next page only hides the loading footer.
                    rvBookList.onLoadFinished();
                }
            }

            @Override
            public void onFailureText(int statusCode, Throwable error, String text) {
                rvBookList.onLoadFinished();
            }

            @Override
            public void onRequestFinished() {
                loading = false;
            }

            @Override
            public void onStart() {
                super.onStart();
            }
        });
    }

    @OnClick(R.id.iBtnBack)
    void onClickBack() {
        ((BaseActivity) getActivity()).finish();
    }

    @OnClick(R.id.etSearchInput)
    void onClickSearch() {
        Intent searchIntent = new Intent((BaseActivity) getActivity(), SearchActivity.class);
        startActivity(searchIntent);
    }


    /**
     * Message 7 scrolls the book list back to position 0. Other codes are passed straight to the
     * base handler.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 7:
                    rvBookList.smoothScrollToPosition(0);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Builds the color tabs: first an "all" tab with a white color, then one tab per dictionary
     * color type, each appended to colorTabs.
     */
    BookDictListener dictListener = new BookDictListener() {
        @Override
        public void onDictLoaded(BookDictDTO bookDictDTO) {
            final CategoryTabDTO allItem = new CategoryTabDTO();
            allItem.setLabel(getString(R.string.all));
            allItem.setAll(true);
            allItem.setColorHex("#FFFFFF");
            colorTabs.add(allItem);
            List<LabelObjectOption<BookColorTypeDTO>> colors = bookDictDTO.getColorTypes();
            for (LabelObjectOption<BookColorTypeDTO> color : colors) {
                CategoryTabDTO tabDTO = new CategoryTabDTO();
                tabDTO.setLabel(color.getLabel().getName());
                tabDTO.setValue(color.getValue());
                tabDTO.setColorHex(color.getLabel().getColorHex());
                colorTabs.add(tabDTO);
            }

            // Selection pass. Every flag is cleared, then the tab matching colorType is marked. If
            // nothing matches, for example colorType 9 when no tab has that value, the first tab
            // is selected.
            boolean selectedFound = false;
            for (CategoryTabDTO tabDTO : colorTabs) {
                tabDTO.setSelected(false);

                // colorType is boxed to Integer here, so equals is true only for an Integer value
                // of the same number.
                if (tabDTO.getAll() == false && tabDTO.getValue().equals(colorType)) {
                    selectedColorTab = tabDTO;
                    tabDTO.setSelected(true);
                    selectedFound = true;
                } else if (tabDTO.getAll() == true && colorType == 0) {
                    selectedColorTab = tabDTO;
                    tabDTO.setSelected(true);
                    selectedFound = true;
                }
            }

            if (!selectedFound && colorTabs.size() > 0) {
                selectedColorTab = colorTabs.get(0);
                selectedColorTab.setSelected(true);
            }

            if (tabAdapter != null) {
                tabAdapter.notifyDataSetChanged();
            }

            // Books are loaded after selectedColorTab is set, so the color filter goes into the
            // request.
            loadBooks(false);

            //年龄标签
            List<LabelStrOption> ageTypes = bookDictDTO.getAgeTypes();
            for (LabelStrOption age : ageTypes) {
                CategoryTabDTO tabDTO = new CategoryTabDTO();
                tabDTO.setLabel(age.getLabel());
                tabDTO.setValue(age.getValue());
                ageTabs.add(tabDTO);
            }
            if (tagViewManager != null) {
                tagViewManager.refresh();
            }
        }
    };

    /**
     * selectedAgeTab must be set before any call to loadBooks, which dereferences it. For that
     * reason the "all" age tag is created before the listener is attached and before initList.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_category, container, false);
        ButterKnife.bind(this, rootView);

        //获取图书字典
        BookDictCache cache = new BookDictCache((BaseActivity) getActivity());
        cache.fetchDict();

        //全部标签
        CategoryTabDTO allItem = new CategoryTabDTO();
        allItem.setLabel(getString(R.string.all));
        allItem.setAll(true);
        ageTabs.add(allItem);
        selectedAgeTab = allItem;

        cache.listener = dictListener;

        //初始化
        initList();
        return rootView;
    }
}
