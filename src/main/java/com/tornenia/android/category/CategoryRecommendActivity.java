/*
 * Shows a pull-to-refresh list of news items for a selected news channel, with a header image and
 * channel tabs, and loads further pages when the list is scrolled to its bottom. It starts with an
 * "all" tab and loads its news, then replaces the tabs with channels fetched from the server and
 * reloads news for the first one. loadNews, the pull-down handler and the scroll listener each
 * send one news-list request. Their callbacks change news and post numbered messages to handler,
 * which advances page and updates the adapter, footer and no-data view. Each callback remembers
 * the channel selected when its request began, and once another channel is selected it ignores the
 * reply and leaves loading alone.
 */
package com.tornenia.android.category;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.tornenia.android.category.bean.CategoryTabDTO;
import com.tornenia.android.category.bean.NewsChannel;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.PullRefreshWebViewActivity;
import com.tornenia.android.common.bean.WebViewInfo;
import com.tornenia.android.common.network.NetworkResponseHandler;
import com.tornenia.android.common.network.bean.Paged;
import com.tornenia.android.common.network.bean.Response;
import com.tornenia.android.common.util.StatusBarUtils;
import com.tornenia.android.common.util.JsonUtils;
import com.tornenia.android.homepage.FooterViewManager;
import com.tornenia.android.homepage.bean.HotNewsDTO;

import in.srain.cube.util.LocalDisplay;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.StoreHouseHeader;

import java.util.ArrayList;
import java.util.List;

public class CategoryRecommendActivity extends BaseActivity
{

    /**
     * Next page number to request: reset to 1 by loadNews and refresh, advanced by messages 1 and
     * 2 after a page arrives.
     */
    int page;
    int pageSize;
    Handler handler;
    @BindView(R.id.iBtnBack)
    ImageButton iBtnBack;
    CategoryTabManager categoryTabManager;
    /**
     * Compared by identity with the channel each request captured, so a reply for an earlier
     * selection is dropped.
     */
    CategoryTabDTO selectedChannel;
    RecommendNewsAdapter newsAdapter;
    List<HotNewsDTO> news;
    List<CategoryTabDTO> tabs;
    private FooterViewManager footerViewManager;
    View noDataView;
    /**
     * Set before each request and checked by refresh and the scroll listener; loadNews sets it
     * without checking it.
     */
    boolean loading;
    boolean noMoreData;
    @BindView(R.id.lvNewsList)
    ListView lvNewsList;
    @BindView(R.id.mPtrFrame)
    PtrClassicFrameLayout mPtrFrame;

    /**
     * Sets the defaults and builds handler here, on the thread that instantiates the activity, so
     * handler messages run on the main thread.
     */
    public CategoryRecommendActivity()
    {
        loading = false;
        noMoreData = false;
        page = 1;
        pageSize = 20;
        news = new ArrayList<>();
        tabs = new ArrayList<>();
        selectedChannel = null;
        handler = new Handler() {

            @Override
            public void handleMessage(Message message)
            {
                switch (message.what)
                {
                // Message 1 follows a first page with more to come: page moves from 1 to 2 and the
                // no-data view is hidden.
                case 1:
                    page++;
                    mPtrFrame.refreshComplete();
                    newsAdapter.notifyDataSetChanged();
                    noDataView.setVisibility(View.GONE);
                    break;
                // Message 2 follows an appended page and moves page on by one.
                case 2:
                    page++;
                    newsAdapter.notifyDataSetChanged();
                    mPtrFrame.refreshComplete();
                    break;
                case 3:
                    noDataView.setVisibility(View.GONE);
                    footerViewManager.view.setVisibility(View.VISIBLE);
                    footerViewManager.setLoadMoreTip(getString(R.string.footer_loading_state_loading));
                    break;
                case 4:
                    noDataView.setVisibility(View.GONE);
                    break;
                // Message 5 empties the list and shows the no-data view after a failed or empty
                // reply.
                case 5:
                    news.clear();
                    newsAdapter.notifyDataSetChanged();
                    mPtrFrame.refreshComplete();
                    footerViewManager.view.setVisibility(View.GONE);
                    noDataView.setVisibility(View.VISIBLE);
                    break;
                // Message 6 marks the end of the list; the footer shows the finished tip and hides
                // 500 ms later, and the no-data view appears only when news is empty.
                case 6:
                    noMoreData = true;
                    newsAdapter.notifyDataSetChanged();
                    footerViewManager.view.postDelayed(new Runnable() {

                        @Override
                        public void run()
                        {
                            footerViewManager.view.setVisibility(View.GONE);
                        }
                    }, 500L);
                    footerViewManager.setLoadMoreTip(getString(R.string.footer_loading_state_finish));
                    mPtrFrame.refreshComplete();
                    if (news.size() == 0)
                    {
                        noDataView.setVisibility(View.VISIBLE);
                    } else
                    {
                        noDataView.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
                }
                super.handleMessage(message);
            }
        };
    }

    /**
     * Reloads page 1 for the selected channel and replaces news with the reply.
     */
    protected void loadNews()
    {
        page = 1;
        noMoreData = false;
        loading = true;
        // The channel at call time is kept so the callbacks can detect that the user has moved to
        // another tab.
        final CategoryTabDTO requestChannel = selectedChannel;
        RequestParams requestparams = new RequestParams();
        if (!selectedChannel.getAll())
        {
            // newsChannelId comes from the tab's value and is left out for the "all" tab.
            requestparams.put("newsChannelId", (new StringBuilder()).append(selectedChannel.getValue()).append("").toString());
        }
        requestparams.put("pageNo", page);
        requestparams.put("pageSize", pageSize);
        imageLoaderManager.httpClient.getWithParams("https://mapi.readingapp.example/operation/news/channel/listNews", requestparams, new NetworkResponseHandler(this) {

            @Override
            public void onSuccess(String content)
            {
                Response<Paged<HotNewsDTO>> response = JsonUtils.fromJson(content, new TypeToken<Response<Paged<HotNewsDTO>>>() {
                }.getType());
                // A reply for a channel that is no longer selected is dropped.
                if (requestChannel != selectedChannel)
                {
                    return;
                }
                if (Response.successData(response) && response.getData().getListData() != null)
                {
                    news.clear();
                    news.addAll(response.getData().getListData());
                    // With a totalCount of 8 and 8 items received, message 6 ends the list; with
                    // 50 and 20 received, message 1 leaves page at 2.
                    if (news.size() >= response.getData().getTotalCount())
                    {
                        handler.sendEmptyMessage(6);
                    } else
                    {
                        handler.sendEmptyMessage(1);
                    }
                } else
                {
                    handler.sendEmptyMessage(5);
                }
            }

            @Override
            public void onFailure(Throwable throwable)
            {
                // A failure for a channel that is no longer selected is ignored, so it cannot
                // blank the newer channel's list.
                if (requestChannel == selectedChannel)
                {
                    handler.sendEmptyMessage(5);
                }
            }

            @Override
            public void onFinish()
            {
                // Only the request for the current channel clears the flag; a newer request for
                // another channel has set it and clears it itself.
                if (requestChannel == selectedChannel)
                {
                    loading = false;
                }
            }

            @Override
            public void onStart()
            {
                super.onStart();
            }
        });
    }

    @OnClick(R.id.iBtnBack)
    void onClickBack()
    {
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.activity_category_recommend);
        ButterKnife.bind(this);
        // The "all" tab is selected first so selectedChannel is set before loadNews runs.
        CategoryTabDTO allTab = new CategoryTabDTO();
        allTab.setSelected(true);
        allTab.setAll(true);
        allTab.setLabel(getString(R.string.all));
        tabs.add(allTab);
        selectedChannel = allTab;
        // News for the "all" tab is requested before the channel list arrives.
        loadNews();
        NewsChannelCache channelLoader = new NewsChannelCache(this);
        OnChannelLoadedListener newsListener = new OnChannelLoadedListener() {

            @Override
            public void onChannelsLoaded(List<NewsChannel> list)
            {
                // The tabs are cleared entirely, so the "all" tab is not kept. Making the first
                // loaded channel the selection also causes any reply still pending for the "all"
                // tab to be dropped by the identity check, before loadNews requests the new
                // channel.
                tabs.clear();
                for (NewsChannel channel : list) {
                    CategoryTabDTO tab = new CategoryTabDTO();
                    tab.setLabel(channel.getLabel());
                    tab.setValue(channel.getValue());
                    tabs.add(tab);
                }
                selectedChannel = tabs.get(0);
                categoryTabManager.adapter.notifyDataSetChanged();
                loadNews();
            }
        };
        imageLoaderManager.httpClient.getWithParams("https://mapi.readingapp.example/operation/news/channels", new RequestParams(),
                new NewsChannelCallback(channelLoader, this, newsListener));
        ImageView headView = new ImageView(this);
        headView.setScaleType(ImageView.ScaleType.FIT_XY);
        headView.setImageDrawable(getResources().getDrawable(R.mipmap.ic_category_news_top));
        categoryTabManager = new CategoryTabManager(this, tabs);
        footerViewManager = new FooterViewManager(this);
        noDataView = LayoutInflater.from(this).inflate(R.layout.layout_no_data, null);
        // Two header views precede the news rows, giving the offset onItemClick subtracts; the
        // footer and no-data view follow the last item.
        lvNewsList.addHeaderView(headView);
        lvNewsList.addHeaderView(categoryTabManager.view);
        lvNewsList.addFooterView(footerViewManager.view);
        lvNewsList.addFooterView(noDataView);
        newsAdapter = new RecommendNewsAdapter(this, news);
        lvNewsList.setAdapter(newsAdapter);
        lvNewsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterview, View view, int i, long id)
            {
                // the list has two header views before the first news item
                if (news.size() != 0 && i - 2 < news.size() && i - 2 >= 0)
                {
                    // Position 2 maps to news.get(0); header and footer rows fall outside the
                    // bounds check and are ignored.
                    HotNewsDTO item = news.get(i - 2);
                    Intent intent = new Intent(CategoryRecommendActivity.this, PullRefreshWebViewActivity.class);
                    // The news page opens in the web view, as from the recommended reading list.
                    WebViewInfo info = new WebViewInfo();
                    info.setTitle(getString(R.string.recommend_news_title));
                    // The detail page is addressed by the item's id and shown under the fixed
                    // recommended-news title.
                    info.setUrl("https://mapi.readingapp.example/operation/news/detail?newsId=" + item.getId());
                    intent.putExtra("info", info);
                    startActivity(intent);
                }
            }
        });
        // Same pull settings as the other category screen: resistance 1.7, trigger at 1.2 times
        // the header height, 1000 ms to close.
        mPtrFrame.setResistance(1.7F);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2F);
        mPtrFrame.setDurationToClose(1000);
        // The refresh starts on release, and the header stays shown while it runs.
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        StoreHouseHeader header = new StoreHouseHeader(this);
        header.setPadding(0, LocalDisplay.dp2px(15), 0, 0);
        header.initWithString("read");
        header.setTextColor(getResources().getColor(R.color.black));
        mPtrFrame.setHeaderView(header);
        mPtrFrame.addPtrUIHandler(header);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrframelayout)
            {
                // A pull while a request is running starts nothing.
                if (!loading)
                {
                    loading = true;
                    page = 1;
                    noMoreData = false;
                    final CategoryTabDTO requestChannel = selectedChannel;
                    RequestParams params = new RequestParams();
                    if (!selectedChannel.getAll())
                    {
                        params.put("newsChannelId", "" + selectedChannel.getValue());
                    }
                    params.put("pageNo", page);
                    params.put("pageSize", pageSize);
                    imageLoaderManager.httpClient.getWithParams("https://mapi.readingapp.example/operation/news/channel/listNews", params, new NetworkResponseHandler(CategoryRecommendActivity.this) {

                        @Override
                        public void onSuccess(String content)
                        {
                            Response<Paged<HotNewsDTO>> response = JsonUtils.fromJson(content, new TypeToken<Response<Paged<HotNewsDTO>>>() {
                            }.getType());
                            // A reply for a channel that is no longer selected is dropped.
                            if (requestChannel != selectedChannel)
                            {
                                return;
                            }
                            if (Response.successData(response) && response.getData().getListData() != null)
                            {
                                // page was just reset to 1 above, so the reply replaces the list
                                // instead of being appended.
                                if (page == 1)
                                {
                                    news.clear();
                                }
                                news.addAll(response.getData().getListData());
                                // Sends message 1 without checking totalCount, so page becomes 2
                                // and scroll loading stays enabled.
                                handler.sendEmptyMessage(1);
                            } else
                            {
                                handler.sendEmptyMessage(5);
                            }
                        }

                        @Override
                        public void onFailure(Throwable throwable)
                        {
                            if (requestChannel == selectedChannel)
                            {
                                handler.sendEmptyMessage(5);
                            }
                        }

                        @Override
                        public void onFinish()
                        {
                            if (requestChannel == selectedChannel)
                            {
                                loading = false;
                            }
                        }

                        @Override
                        public void onStart()
                        {
                            super.onStart();
                        }
                    });
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrframelayout, View view, View view1)
            {
                // A pull is accepted only when the news list is at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrframelayout, lvNewsList, view1);
            }
        });
        lvNewsList.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScroll(AbsListView abslistview, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {
                // load the next page once the list is scrolled to the bottom
                if (firstVisibleItem + visibleItemCount == totalItemCount && !noMoreData && visibleItemCount != 0 && !loading)
                {
                    // The footer's loading tip is shown, and loading is set before the request, so
                    // further scroll events during it start nothing.
                    noDataView.setVisibility(View.GONE);
                    footerViewManager.view.setVisibility(View.VISIBLE);
                    footerViewManager.setLoadMoreTip(getString(R.string.footer_loading_state_loading));
                    loading = true;
                    final CategoryTabDTO requestChannel = selectedChannel;
                    RequestParams params = new RequestParams();
                    if (!selectedChannel.getAll())
                    {
                        params.put("newsChannelId", "" + selectedChannel.getValue());
                    }
                    // page already holds the next page, for example 2 after the first load.
                    params.put("pageNo", page);
                    params.put("pageSize", pageSize);
                    imageLoaderManager.httpClient.getWithParams("https://mapi.readingapp.example/operation/news/channel/listNews", params, new NetworkResponseHandler(CategoryRecommendActivity.this) {

                        @Override
                        public void onSuccess(String content)
                        {
                            Response<Paged<HotNewsDTO>> response = JsonUtils.fromJson(content, new TypeToken<Response<Paged<HotNewsDTO>>>() {
                            }.getType());
                            // The reply is appended only when the channel is unchanged and the
                            // data is present; otherwise no message is sent and the list stays as
                            // it was.
                            if (requestChannel == selectedChannel && Response.successData(response) && response.getData().getListData() != null)
                            {
                                news.addAll(response.getData().getListData());
                                // With 40 items held and a totalCount of 45, message 2 advances
                                // page; once 45 are held, message 6 stops loading.
                                if (news.size() >= response.getData().getTotalCount())
                                {
                                    handler.sendEmptyMessage(6);
                                } else
                                {
                                    handler.sendEmptyMessage(2);
                                }
                            }
                        }

                        // A failed page leaves news and page as they were, so the next scroll to
                        // the bottom asks for the same page again.
                        @Override
                        public void onFailure(Throwable throwable)
                        {
                        }

                        @Override
                        public void onFinish()
                        {
                            if (requestChannel == selectedChannel)
                            {
                                loading = false;
                            }
                        }

                        @Override
                        public void onStart()
                        {
                            super.onStart();
                        }
                    });
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView abslistview, int scrollState)
            {
            }
        });
        categoryTabManager.setListener(new CategoryTabListener() {

            @Override
            public void onTabSelected(CategoryTabDTO categorytabdto)
            {
                // Only a change of tab reloads; tapping the selected tab does nothing.
                if (categorytabdto != selectedChannel)
                {
                    selectedChannel = categorytabdto;
                    loadNews();
                }
            }
        });
        // The status bar is set to black for this screen.
        StatusBarUtils.setStatusBarColor(this, R.color.black);
    }
}
