/*
 * Shows a paged list of recommended news, optionally limited to one channel id, in a
 * CommonRecycleView. onCreateView binds the views, runs initList to set up the layout, divider,
 * adapter and empty view, and then fetches the first page. loadNewsList resets paging and replaces
 * the list, while loadNextPage appends the page held in currentPage. Both report progress to the
 * base class's messageHandler as numeric codes and clear the loading flag in onRequestFinished.
 * The adapter and the requests share newsList, so every change to it is followed by
 * notifyDataSetChanged.
 */
package com.tornenia.android.category;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.BaseListFragment;
import com.tornenia.android.common.PageLoader;
import com.tornenia.android.common.network.HttpHelper;
import com.tornenia.android.common.network.ResponseCallback;
import com.tornenia.android.common.network.bean.Paged;
import com.tornenia.android.common.network.bean.Response;
import com.tornenia.android.common.third.scrollablelayoutlib.ScrollableHelper;
import com.tornenia.android.common.ui.DataLoadCallback;
import com.tornenia.android.common.ui.ListAdapterView;
import com.tornenia.android.common.ui.recycleview.CommonRecycleView;
import com.tornenia.android.common.ui.recycleview.DividerItemDecoration2;
import com.tornenia.android.common.util.JsonUtils;
import com.tornenia.android.common.util.NetworkUtils;
import com.tornenia.android.homepage.bean.HotNewsDTO;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class RecommendReadListFragment extends BaseListFragment implements PageLoader, ScrollableHelper.ScrollableContainer {

    View rootView;

    @BindView(R.id.rvRecommendList)
    CommonRecycleView rvRecommendList;
    LinearLayoutManager layoutManager;
    RecommendListAdapter adapter;
    /**
     * The adapter holds this same list object, so it is changed in place and never reassigned.
     */
    List<HotNewsDTO> newsList = new ArrayList<>();
    PtrClassicFrameLayout parentRefreshLayout;

    /**
     * When null, the newsChannelId parameter is left out of both requests.
     */
    Integer newsChannelId;

    @Override
    protected final void initList() {
        // Pull refresh is turned off before the base setup runs, so the base class sees the flag
        // already set.
        this.pullRefreshEnabled = false;
        super.initList();
        this.layoutManager = new LinearLayoutManager((BaseActivity) this.getActivity());
        this.rvRecommendList.setLayoutManager(this.layoutManager);
        DividerItemDecoration2 divider = new DividerItemDecoration2((BaseActivity) this.getActivity(), LinearLayoutManager.VERTICAL);
        this.rvRecommendList.addItemDecoration(divider);
        this.rvRecommendList.setItemAnimator(new DefaultItemAnimator());
        this.rvRecommendList.setEmptyTips("暂无推荐阅读");
        this.adapter = new RecommendListAdapter((BaseActivity) this.getActivity(), this.newsList);
        this.rvRecommendList.setAdapter(this.adapter);
        // The divider needs the proxy adapter that the recycler view provides, so this has to
        // follow setAdapter.
        divider.proxyAdapter = this.rvRecommendList.getProxyRecycleViewAdapter();
        // Tapping or triggering the empty view retries the first page. It does nothing while a
        // request is running, and it shows a toast instead when there is no network.
        rvRecommendList.setEmptyViewListener(new DataLoadCallback() {
            @Override
            public void onLoaded() {
                if(isLoading()){
                    return;
                }
                if(NetworkUtils.isNetworkUnavailable((BaseActivity) getActivity()) ) {
                    HttpHelper.showNotConnectedToast((BaseActivity) getActivity());
                    return;
                }
                loadNewsList();
            }
        });
    }

    @Override
    protected final Boolean canPullRefresh() {
        return true;
    }

    @Override
    protected final PageLoader createListCallback() {
        // The fragment is its own page loader, so the base list calls loadNextPage and
        // clearPageData on this object.
        return this;
    }

    @Override
    protected final PtrClassicFrameLayout createRefreshLayout() {
        return this.parentRefreshLayout;
    }

    @Override
    protected final ListAdapterView createListAdapterView() {
        return this.rvRecommendList;
    }

    @Override
    public final void clearPageData() {
        this.newsList.clear();
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public final View getContentView() {
        return this.rvRecommendList;
    }

    public final void loadNewsList() {
        // The request callbacks touch the adapter and the activity, so nothing is sent while the
        // fragment is detached.
        if(!this.isAdded()) {
            return;
        }
        // A full reload always starts from page 1 and allows paging again.
        this.currentPage = 1;
        this.noMoreData = false;
        this.loading = true;
        // Code 804 goes out before the request starts, and loading stays true until
        // onRequestFinished.
        this.messageHandler.sendEmptyMessage(804);
        RequestParams params = new RequestParams();
        if(newsChannelId != null) {
            params.put("newsChannelId", "" + newsChannelId);
        }
        params.put("pageNo", "" + currentPage);
        params.put("pageSize", "" + pageSize);
        imageLoaderManager.secondaryClient.getWithParams("https://mapi.example/operation/news/channel/listNews",params, new ResponseCallback(this) {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccessText(int b, String response) {
                Response<Paged<HotNewsDTO>> list = JsonUtils.fromJson(response, new TypeToken<Response<Paged<HotNewsDTO>>>() {
                }.getType());
                if(Response.successData(list)) {
                    // A successful reply whose page has no list is reported with the same code as
                    // a failure.
                    if (list.getData().getListData() == null) {
                        messageHandler.sendEmptyMessage(805);
                        return;
                    }
                    // Clear first so that the first page replaces earlier rows instead of adding
                    // to them.
                    newsList.clear();
                    newsList.addAll(list.getData().getListData());
                    adapter.notifyDataSetChanged();
                    // Debug text that is built but not used
                    final StringBuilder logText = new StringBuilder();
                    logText.append("newsChannelId ").append(newsChannelId);
                    logText.append(" basePage ").append(currentPage);
                    logText.append(" basePageSize ").append(pageSize);
                    // Paging stops once the rows held reach totalCount. For example, with a page
                    // size of 10 and a totalCount of 25, the 10 rows are fewer than 25 and code
                    // 801 is sent; with a totalCount of 8, the 8 rows reach the total and code 806
                    // is sent.
                    if (newsList.size() >= list.getData().getTotalCount()) {
                        messageHandler.sendEmptyMessage(806);
                    } else {
                        messageHandler.sendEmptyMessage(801);
                    }
                }else{
                    messageHandler.sendEmptyMessage(805);
                }
            }

            @Override
            public void onFailureText(int b, Throwable e, String content) {
                messageHandler.sendEmptyMessage(805);
            }

            @Override
            public void onRequestFinished() {
                // Runs after either outcome, so isLoading() allows a new request again.
                loading = false;
            }
        });
    }

    @Override
    public final void refreshData() {
    }


    @Override
    public final void loadNextPage() {
        // Requests the page held in currentPage as it stands when this is called; this method does
        // not change it.
        this.loading = true;
        this.messageHandler.sendEmptyMessage(803);
        RequestParams params = new RequestParams();
        if(newsChannelId != null) {
            params.put("newsChannelId", "" + newsChannelId);
        }
        params.put("pageNo", "" + currentPage);
        params.put("pageSize", "" + pageSize);
        imageLoaderManager.secondaryClient.getWithParams("https://mapi.example/operation/news/channel/listNews",params, new ResponseCallback(this) {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccessText(int b, String response) {
                Response<Paged<HotNewsDTO>> list = JsonUtils.fromJson(response, new TypeToken<Response<Paged<HotNewsDTO>>>() {}.getType());
                if(Response.successData(list)) {
                    // A successful response without list data hides the loading footer and keeps
                    // the rows already shown (805 would empty the list).
                    if (list.getData().getListData() == null) {
                        rvRecommendList.onLoadFinished();
                        return;
                    }
                    // Appends rather than replaces, so earlier pages stay in view.
                    newsList.addAll(list.getData().getListData());
                    adapter.notifyDataSetChanged();
                    // Debug text that is built but not used
                    final StringBuilder logText = new StringBuilder();
                    logText.append("newsChannelId ").append(newsChannelId);
                    logText.append(" basePage ").append(currentPage);
                    logText.append(" basePageSize ").append(pageSize);
                    // The running total is compared, not the page size. For example, with 20 rows
                    // already shown and a new page of 5 against a totalCount of 25, the 25 rows
                    // reach the total, code 806 is sent and 802 is skipped.
                    if (newsList.size() >= list.getData().getTotalCount()) {
                        messageHandler.sendEmptyMessage(806);
                        return;
                    }
                    messageHandler.sendEmptyMessage(802);
                }
            }

            // A failed page request hides the loading footer and keeps the rows already shown.
            // The loading flag is reset in onRequestFinished.
            @Override
            public void onFailureText(int b, Throwable e, String content) {
                rvRecommendList.onLoadFinished();
            }

            @Override
            public void onRequestFinished() {
                loading = false;
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_recommend_read_list, container, false);
        // Binding must come before initList, which uses rvRecommendList.
        ButterKnife.bind(this, rootView);
        this.initList();
        // The first page is fetched only after initList has created the adapter that its callback
        // notifies.
        this.loadNewsList();
        return rootView;
    }

}
