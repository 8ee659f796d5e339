/*
 * Shows a pull-to-refresh list of books with a header image, filtered by a channel tab and an age
 * tag, and loads further pages when the list is scrolled to its bottom. loadBooks starts again at
 * page 1 whenever the channel or age changes, loadMoreBooks appends the page number held in page,
 * and the pull-down handler reloads page 1. Each of them uses the all-books endpoint while the
 * "all" channel is selected and the channel endpoint otherwise. Network callbacks change books and
 * then post a numbered message to handler, which updates page, noMoreData, the adapter, the footer
 * and the no-data view. The loading flag stops scroll loads and refreshes from starting while a
 * request runs, and loadGeneration drops load-more replies that were sent before the latest
 * reload.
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
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.StoreHouseHeader;

import java.util.ArrayList;
import java.util.List;

public class CategoryPictureActivity extends BaseActivity {
    @BindView(R.id.categoryToolBar)
    Toolbar categoryToolBar;
    @BindView(R.id.iBtnBack)
    ImageButton iBtnBack;
    @BindView(R.id.mPtrFrame)
    PtrClassicFrameLayout mPtrFrame;
    @BindView(R.id.lvBookList)
    ListView lvBookList;
    /**
     * Footer row that shows the loading or finished tip; message 6 hides it 500 ms after the last
     * page arrives.
     */
    private FooterViewManager footerViewManager;
    /**
     * True while a request is in flight. It is set before each request and cleared in that
     * request's onFinish (a load-more superseded by loadBooks leaves it to the newer request), and
     * scroll loading and refresh both skip while it is set.
     */
    boolean loading = false;
    /**
     * Counts loadBooks calls, so a load-more response from before the latest reload is ignored.
     */
    int loadGeneration = 0;
    /**
     * Set by message 6 once books holds totalCount items, and cleared by loadBooks and refresh;
     * while it is true, scrolling to the bottom starts no request.
     */
    boolean noMoreData = false;
    /**
     * Next page number to request. loadBooks sets it to 1, and messages 1 and 2 advance it after a
     * page arrives: first load asks for 1 and leaves 2, the next scroll load asks for 2 and leaves
     * 3.
     */
    int page = 1;
    /**
     * Sent with every request; with 20 per page and a totalCount of 45, pages 1 to 3 are needed
     * before message 6 fires.
     */
    int pageSize = 20;
    /**
     * Shared with booksAdapter, which is built on this list; callbacks change it and handler then
     * calls notifyDataSetChanged.
     */
    List<EduPointBookInfoDTO> books = new ArrayList<>();
    View noDataView;
    SearchResultAdapter booksAdapter;
    CategoryTabManager categoryTabManager;
    /**
     * Channel tabs shown by categoryTabManager; entry 0 is the "all" tab from onCreate, and
     * subListener rebuilds the rest.
     */
    List<CategoryTabDTO> tabs = new ArrayList<>();
    /**
     * Entry 0 is the "all" age tag from onCreate; the book dictionary's age options are appended
     * after it.
     */
    private List<CategoryTabDTO> tags = new ArrayList<>();
    /**
     * Compared by identity in the tab listener; its getAll picks the endpoint. It must be non-null
     * before loadBooks runs, which is why onCreate assigns allTab before the first load.
     */
    CategoryTabDTO selectedChannel = null;
    /**
     * When its getAll is false, its value is sent as ageType in every request.
     */
    CategoryTabDTO selectedAge = null;
    /**
     * Appends one tag per option with the option's label and value; earlier tags are kept, so the
     * "all" tag stays at index 0.
     */
    void addTagOptions(List<LabelStrOption> options) {
        for (LabelStrOption option : options) {
            CategoryTabDTO tag = new CategoryTabDTO();
            tag.setLabel(option.getLabel());
            tag.setValue(option.getValue());
            tags.add(tag);
        }
    }
    /**
     * Starts a fresh load for the current channel and age: resets paging, sets loading, requests
     * page 1 and replaces books with the reply. Both branches build the same parameters except
     * that the channel branch adds channelCode and uses the channel endpoint.
     */
    protected void loadBooks() {
        // Raised before the request so any load-more reply still in flight sees a changed
        // generation and is ignored.
        loadGeneration++;
        if (selectedChannel.getAll()) {
            // page is reset before it is put in the parameters, so this request asks for page 1
            // and a following message 1 leaves page at 2.
            page = 1;
            noMoreData = false;
            loading = true;

            RequestParams params = new RequestParams();
            if (!selectedAge.getAll()) {
                params.put("ageType", selectedAge.getValue() + "");
            }
            params.put("lat", MemberStore.latitude + "");
            params.put("lng", MemberStore.longitude + "");
            params.put("pageNo", page);
            params.put("pageSize", pageSize);
            imageLoaderManager.httpClient.getWithParams("https://mapi.readingapp.example/book/picBook", params, new NetworkResponseHandler(CategoryPictureActivity.this) {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onSuccess(String content) {
                    Response<Paged<EduPointBookInfoDTO>> response = JsonUtils.fromJson(content, new TypeToken<Response<Paged<EduPointBookInfoDTO>>>() {
                    }.getType());
                    if (Response.successData(response) && response.getData().getListData() != null) {

                        // The list is replaced, not appended to, so books from the previous
                        // channel or age do not remain.
                        books.clear();
                        books.addAll(response.getData().getListData());

                        // With a totalCount of 12 and 12 books received, message 6 marks the end;
                        // with 45 and 20 received, message 1 advances page to 2.
                        if (books.size() >= response.getData().getTotalCount()) {
                            handler.sendEmptyMessage(6);
                        } else {
                            handler.sendEmptyMessage(1);
                        }
                    } else {
                        // An unsuccessful reply or a null list goes to message 5, which empties
                        // the list and shows the no-data view.
                        handler.sendEmptyMessage(5);
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    handler.sendEmptyMessage(5);
                }

                @Override
                public void onFinish() {
                    // Cleared whether the request succeeded or failed, so scroll loading can
                    // resume.
                    loading = false;
                }

            });
        } else {
            // The channel endpoint also needs channelCode, taken from the tab's getValueStr.
            page = 1;
            noMoreData = false;
            loading = true;
            RequestParams params = new RequestParams();
            if (!selectedAge.getAll()) {
                params.put("ageType", selectedAge.getValue() + "");
            }
            params.put("channelCode", selectedChannel.getValueStr());
            params.put("lat", MemberStore.latitude + "");
            params.put("lng", MemberStore.longitude + "");
            params.put("pageNo", page);
            params.put("pageSize", pageSize);
            imageLoaderManager.httpClient.getWithParams("https://mapi.readingapp.example/channel/books", params, new NetworkResponseHandler(CategoryPictureActivity.this) {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onSuccess(String content) {
                    Response<Paged<EduPointBookInfoDTO>> response = JsonUtils.fromJson(content, new TypeToken<Response<Paged<EduPointBookInfoDTO>>>() {
                    }.getType());
                    if (Response.successData(response) && response.getData().getListData() != null) {

                        books.clear();
                        books.addAll(response.getData().getListData());

                        if (books.size() >= response.getData().getTotalCount()) {
                            handler.sendEmptyMessage(6);
                        } else {
                            handler.sendEmptyMessage(1);
                        }
                    } else {
                        handler.sendEmptyMessage(5);
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    handler.sendEmptyMessage(5);
                }

                @Override
                public void onFinish() {
                    loading = false;
                }

            });
        }
    }

    /**
     * Requests page number page for the current filters and appends the reply to books. A failed
     * request changes nothing, so page stays the same and the next scroll to the bottom asks for
     * it again.
     */
    protected void loadMoreBooks() {
        // The generation at call time is kept so the callbacks can tell whether loadBooks has run
        // since.
        final int generation = loadGeneration;
        if (selectedChannel.getAll()) {
            loading = true;

            RequestParams params = new RequestParams();
            if (!selectedAge.getAll()) {
                params.put("ageType", selectedAge.getValue() + "");
            }
            params.put("lat", MemberStore.latitude + "");
            params.put("lng", MemberStore.longitude + "");
            params.put("pageNo", page);
            params.put("pageSize", pageSize);
            imageLoaderManager.httpClient.getWithParams("https://mapi.readingapp.example/book/picBook", params, new NetworkResponseHandler(CategoryPictureActivity.this) {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onSuccess(String content) {
                    Response<Paged<EduPointBookInfoDTO>> response = JsonUtils.fromJson(content, new TypeToken<Response<Paged<EduPointBookInfoDTO>>>() {
                    }.getType());
                    if (Response.successData(response) && response.getData().getListData() != null) {

                        // If the user switched channel or age after this request began,
                        // loadGeneration has moved on (say from 2 to 3) and this reply belongs to
                        // the old filter, so it is not appended.
                        if (generation != loadGeneration) {
                            return;
                        }
                        books.addAll(response.getData().getListData());

                        // With 20 books held, 20 received and a totalCount of 45, message 2 makes
                        // page 3; once books reaches 45, message 6 stops further loads.
                        if (books.size() >= response.getData().getTotalCount()) {
                            handler.sendEmptyMessage(6);
                        } else {
                            handler.sendEmptyMessage(2);
                        }
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                }

                @Override
                public void onFinish() {
                    // Only a request of the current generation clears the flag; after a reload the
                    // newer request owns it and clears it in its own onFinish.
                    if (generation == loadGeneration) {
                        loading = false;
                    }
                }

            });
        } else {
            loading = true;
            RequestParams params = new RequestParams();
            if (!selectedAge.getAll()) {
                params.put("ageType", selectedAge.getValue() + "");
            }
            params.put("channelCode", selectedChannel.getValueStr());
            params.put("lat", MemberStore.latitude + "");
            params.put("lng", MemberStore.longitude + "");
            params.put("pageNo", page);
            params.put("pageSize", pageSize);
            imageLoaderManager.httpClient.getWithParams("https://mapi.readingapp.example/channel/books", params, new NetworkResponseHandler(CategoryPictureActivity.this) {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onSuccess(String content) {
                    Response<Paged<EduPointBookInfoDTO>> response = JsonUtils.fromJson(content, new TypeToken<Response<Paged<EduPointBookInfoDTO>>>() {
                    }.getType());
                    if (Response.successData(response) && response.getData().getListData() != null) {

                        if (generation != loadGeneration) {
                            return;
                        }
                        books.addAll(response.getData().getListData());

                        if (books.size() >= response.getData().getTotalCount()) {
                            handler.sendEmptyMessage(6);
                        } else {
                            handler.sendEmptyMessage(2);
                        }
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                }

                @Override
                public void onFinish() {
                    if (generation == loadGeneration) {
                        loading = false;
                    }
                }

            });
        }
    }

    /**
     * Runs on the thread that creates the activity, the main thread, so list and view changes
     * posted by callbacks happen there. Message codes: 1 first page with more to come, 2 appended
     * page, 3 and 4 view toggles, 5 failure or empty reply, 6 all items loaded.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // page is advanced only after a page has arrived, so a failed reload does not skip
                // a page.
                case 1:
                    page++;
                    mPtrFrame.refreshComplete();
                    booksAdapter.notifyDataSetChanged();
                    noDataView.setVisibility(View.GONE);
                    break;
                case 2:
                    page++;
                    booksAdapter.notifyDataSetChanged();
                    mPtrFrame.refreshComplete();
                    break;
                // Shows the footer with its loading tip, the same steps the scroll listener takes
                // directly.
                case 3:
                    noDataView.setVisibility(View.GONE);
                    footerViewManager.view.setVisibility(View.VISIBLE);
                    footerViewManager.setLoadMoreTip(getString(R.string.footer_loading_state_loading));
                    break;
                case 4:
                    noDataView.setVisibility(View.GONE);
                    break;
                // Empties the list as well as showing the no-data view, so no books from an
                // earlier filter stay on screen after a failed reload.
                case 5:
                    books.clear();
                    booksAdapter.notifyDataSetChanged();
                    mPtrFrame.refreshComplete();
                    footerViewManager.view.setVisibility(View.GONE);
                    noDataView.setVisibility(View.VISIBLE);
                    break;
                // page is not advanced here because noMoreData blocks further loads until a reload
                // or refresh resets both.
                case 6:
                    noMoreData = true;
                    booksAdapter.notifyDataSetChanged();
                    // The footer hides after 500 ms so the finished tip is seen briefly before it
                    // goes.
                    footerViewManager.view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            footerViewManager.view.setVisibility(View.GONE);
                        }
                    }, 500);
                    footerViewManager.setLoadMoreTip(getString(R.string.footer_loading_state_finish));
                    mPtrFrame.refreshComplete();
                    // When the reply held no books at all, the no-data view takes the place of the
                    // list.
                    if (books.size() == 0) {
                        noDataView.setVisibility(View.VISIBLE);
                    } else {
                        noDataView.setVisibility(View.GONE);
                    }
                    break;
            }
            super.handleMessage(msg);
        }

    };

    TagViewManager tagViewManager;
    @OnClick(R.id.iBtnBack)
    void onClickBack() {
        finish();
    }
    @OnClick(R.id.etSearchInput)
    void onClickSearch() {
        // Opens the search screen with no extras.
        Intent intent = new Intent(CategoryPictureActivity.this, SearchActivity.class);
        startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_picture);
        ButterKnife.bind(this);
        // The "all" channel tab is created, selected and assigned first so that selectedChannel is
        // set before the first loadBooks; it is final so subListener can put it back at the head
        // of tabs.
        final CategoryTabDTO allTab = new CategoryTabDTO();
        allTab.setSelected(true);
        allTab.setAll(true);
        allTab.setLabel(getString(R.string.all));
        tabs.add(allTab);
        selectedChannel = allTab;

        // fetchDict is called, then loadDict is checked: if the dictionary is already available
        // its age options are appended now, otherwise the listener appends them when it loads.
        BookDictCache labelOptionLoader = new BookDictCache(this);
        labelOptionLoader.fetchDict();
        // The "all" age tag goes in before any dictionary options, keeping it at index 0, and is
        // selected so no ageType is sent at first.
        CategoryTabDTO allTag = new CategoryTabDTO();
        allTag.setLabel(getString(R.string.all));
        allTag.setAll(true);
        tags.add(allTag);
        selectedAge =allTag;
        if (labelOptionLoader.loadDict() != null) {
            addTagOptions(labelOptionLoader.loadDict().getAgeTypes());
        } else {
            labelOptionLoader.listener = new BookDictListener() {
                @Override
                public void onDictLoaded(BookDictDTO dict) {
                    addTagOptions(dict.getAgeTypes());
                }
            };
        }

        // The first load runs with the "all" channel and the "all" age tag, so neither channelCode
        // nor ageType is sent.
        loadBooks();
        CategoryChannelLoader subLoader = new CategoryChannelLoader(this);
        CategoryChannelLoader.SubListener subListener = new CategoryChannelLoader.SubListener() {
            @Override
            public void onSubChannelsFinished(List<CategoryTabDTO> subs) {
                tabs.clear();
                tabs.add(allTab);
                tabs.addAll(subs);
                selectedChannel = allTab;
                categoryTabManager.adapter.notifyDataSetChanged();
            }
        };
        subLoader.loadSubChannels("huiben", subListener);
        categoryToolBar.setBackgroundColor(getResources().getColor(R.color.search_red));

        ImageView headView = new ImageView(this);
        headView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The negative top padding moves the header image up by 30 dp.
        headView.setPadding(0, -ScreenUtils.dpToPx(this, 30), 0, 0);
        headView.setImageDrawable(getResources().getDrawable(R.mipmap.ic_category_picture_top));
        categoryTabManager = new CategoryTabManager(this,tabs);
        tagViewManager=new TagViewManager(this,tags);
        footerViewManager = new FooterViewManager(this);
        noDataView = LayoutInflater.from(this).inflate(R.layout.layout_no_data, null);
        // Three header views are added before the books, which is the offset that onItemClick
        // subtracts; the footer and no-data view come after the last book.
        lvBookList.addHeaderView(headView);
        lvBookList.addHeaderView(categoryTabManager.view);
        lvBookList.addHeaderView(tagViewManager.tagContainerView);
        lvBookList.addFooterView(footerViewManager.view);
        lvBookList.addFooterView(noDataView);

        // The adapter is built on books, and handler calls notifyDataSetChanged after each change
        // to it.
        booksAdapter = new SearchResultAdapter(this, books);
        lvBookList.setAdapter(booksAdapter);
        lvBookList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the list has three header views before the first book
                if (books.size() != 0 && position - 3 < books.size() && position - 3 >= 0) {
                    // Position 3 maps to books.get(0); taps on the header rows or on the footers
                    // below the last book fall outside the bounds and are ignored.
                    Intent intent = new Intent(CategoryPictureActivity.this, com.tornenia.android.book.CommonFragmentActivity.class);
                    intent.putExtra("CommonFragmentType", 1);
                    intent.putExtra("bookCode", books.get(position - 3).getBookCode());
                    startActivity(intent);
                }
            }
        });

        // The layout resists the pull by a factor of 1.7 and needs 1.2 times the header height to
        // trigger a refresh, closing over 1000 ms.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(1000);
        // With pull-to-refresh off, the refresh starts on release rather than while still pulling,
        // and the header stays visible during it.
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);

        final StoreHouseHeader header = new StoreHouseHeader(this);
        header.setPadding(0, LocalDisplay.dp2px(15), 0, 0);
        header.initWithString("read");
        header.setTextColor(getResources().getColor(R.color.black));
        mPtrFrame.setHeaderView(header);
        mPtrFrame.addPtrUIHandler(header);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        // Reloads page 1 for the current filters unless a request is already running. On success
        // it replaces books and sends message 1 without comparing against totalCount, so page
        // becomes 2 and noMoreData stays false.
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (loading) {
                    return;
                }
                loading = true;
                page = 1;
                noMoreData = false;
                RequestParams params = new RequestParams();
                // channelCode is sent only for a specific channel and ageType only for a specific
                // age, matching what loadBooks sends.
                if (!selectedChannel.getAll()) {
                    params.put("channelCode", selectedChannel.getValueStr());
                }
                if (!selectedAge.getAll()) {
                    params.put("ageType", selectedAge.getValue() + "");
                }
                params.put("lat", "" + MemberStore.latitude);
                params.put("lng", "" + MemberStore.longitude);
                params.put("pageNo", 1);
                params.put("pageSize", pageSize);
                // As in loadBooks, the "all" channel uses the all-books endpoint and any other
                // channel the channel endpoint.
                if (selectedChannel.getAll()) {
                    imageLoaderManager.httpClient.getWithParams("https://mapi.readingapp.example/book/picBook", params, new NetworkResponseHandler(CategoryPictureActivity.this) {
                        @Override
                        public void onStart() {
                            super.onStart();
                        }

                        @Override
                        public void onSuccess(String content) {
                            Response<Paged<EduPointBookInfoDTO>> response = JsonUtils.fromJson(content, new TypeToken<Response<Paged<EduPointBookInfoDTO>>>() {
                            }.getType());
                            if (Response.successData(response) && response.getData().getListData() != null) {
                                books.clear();
                                books.addAll(response.getData().getListData());
                                handler.sendEmptyMessage(1);
                            } else {
                                handler.sendEmptyMessage(5);
                            }
                        }

                        @Override
                        public void onFailure(Throwable error) {
                            handler.sendEmptyMessage(5);
                        }

                        @Override
                        public void onFinish() {
                            loading = false;
                        }
                    });
                } else {
                    imageLoaderManager.httpClient.getWithParams("https://mapi.readingapp.example/channel/books", params, new NetworkResponseHandler(CategoryPictureActivity.this) {
                        @Override
                        public void onStart() {
                            super.onStart();
                        }

                        @Override
                        public void onSuccess(String content) {
                            Response<Paged<EduPointBookInfoDTO>> response = JsonUtils.fromJson(content, new TypeToken<Response<Paged<EduPointBookInfoDTO>>>() {
                            }.getType());
                            if (Response.successData(response) && response.getData().getListData() != null) {
                                books.clear();
                                books.addAll(response.getData().getListData());
                                handler.sendEmptyMessage(1);
                            } else {
                                handler.sendEmptyMessage(5);
                            }
                        }

                        @Override
                        public void onFailure(Throwable error) {
                            handler.sendEmptyMessage(5);
                        }

                        @Override
                        public void onFinish() {
                            loading = false;
                        }
                    });
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is accepted only when the list cannot scroll further up, that is when it
                // is at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, lvBookList, header);
            }
        });

        lvBookList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // totalItemCount includes the header and footer rows, so this fires once the last
                // row is visible; calls reporting no visible rows and calls after the last page
                // are ignored.
                if (firstVisibleItem + visibleItemCount == totalItemCount && !noMoreData && visibleItemCount != 0) { // if scroll to bottom
                    if (!loading) {
                        // The footer's loading tip is shown before the request so it is visible
                        // while the next page loads.
                        noDataView.setVisibility(View.GONE);
                        footerViewManager.view.setVisibility(View.VISIBLE);
                        footerViewManager.setLoadMoreTip(getString(R.string.footer_loading_state_loading));
                        loadMoreBooks();
                    }
                }
            }
        });
        categoryTabManager.setListener(new CategoryTabListener() {
            @Override
            public void onTabSelected(CategoryTabDTO tab) {
                // Tapping the tab that is already selected does nothing; any other tab restarts
                // the list through loadBooks.
                if (tab != selectedChannel) {
                    selectedChannel = tab;
                    loadBooks();
                }
            }
        });
        tagViewManager.listener=new CategoryTabListener() {
            @Override
            public void onTabSelected(CategoryTabDTO tab) {
                // Same rule for age tags: only a change of age reloads the books.
                if (tab != selectedAge) {
                    selectedAge = tab;
                    loadBooks();
                }
            }
        };

        // The status bar takes the same red as the toolbar set above.
        StatusBarUtils.setStatusBarColor(this, R.color.search_red);
    }
}
