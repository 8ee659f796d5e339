/*
 * Shows one category of poems as a paged list, downloading pages over HTTP into the shared poems
 * list that backs the adapter. onCreateView binds the views, runs initList to wire the
 * RecyclerView, adapter and empty-view retry, then calls loadPoems for page 1; loadNextPage is the
 * PageLoader handed to the base class through createListCallback. Both loaders set loading before
 * the request, clear it in onRequestFinished, and report the outcome to messageHandler by message
 * code. createRefreshLayout returns whatever ptrFrame holds, so the refresh layout stays null
 * until the owner assigns it.
 */
package com.tornenia.android.poem;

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
import com.tornenia.android.common.third.scrollablelayoutlib.ScrollableHelper.ScrollableContainer;
import com.tornenia.android.common.ui.DataLoadCallback;
import com.tornenia.android.common.ui.ListAdapterView;
import com.tornenia.android.common.ui.recycleview.CommonRecycleView;
import com.tornenia.android.common.ui.recycleview.DividerItemDecoration2;
import com.tornenia.android.common.util.JsonUtils;
import com.tornenia.android.common.util.NetworkUtils;
import com.tornenia.android.common.util.StringUtils;
import com.tornenia.android.poem.bean.PoemListItemDTO;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 古诗页面Fragment
 */
public class PoemListFragment extends  BaseListFragment implements PageLoader, ScrollableContainer{

    /**
     * The same view is returned by createListAdapterView and by getContentView, so the base list
     * logic and the scrollable container both act on it.
     */
    @BindView(R.id.rvPoemList)
    CommonRecycleView rvPoemList;

    LinearLayoutManager layoutManager;
    PoemListAdapter adapter;
    /**
     * The adapter is built on this exact list instance, so it is changed in place with clear and
     * addAll and never reassigned, or the adapter would keep showing the old list.
     */
    List<PoemListItemDTO> poems = new ArrayList<>();
    View rootView;
    // 当前级别列表: ALL,BASIC,NORMAL,HIGH
    String category = "";

    /**
     * Not created here; the hosting fragment assigns the shared frame, and createRefreshLayout
     * hands that reference to the base class.
     */
    PtrClassicFrameLayout ptrFrame;

    @Override
    protected final void initList() {
        // Cleared before super.initList() so the base class setup runs with it already false.
        pullRefreshEnabled = false;
        super.initList();
        layoutManager = new LinearLayoutManager((BaseActivity) getActivity());
        rvPoemList.setLayoutManager(layoutManager);
        DividerItemDecoration2 decoration = new DividerItemDecoration2((BaseActivity) getActivity(), LinearLayoutManager.VERTICAL);
        rvPoemList.addItemDecoration(decoration);
        rvPoemList.setItemAnimator(new DefaultItemAnimator());
        rvPoemList.setEmptyTips("暂无古诗");
        adapter = new PoemListAdapter((BaseActivity) getActivity(), poems);
        rvPoemList.setAdapter(adapter);
        // Read after setAdapter so the decoration gets the proxy adapter as it stands once the
        // poem adapter is installed.
        decoration.proxyAdapter = rvPoemList.getProxyRecycleViewAdapter();

        // Retry hook for the empty view: nothing happens while a request is in flight, which
        // avoids a second parallel load, and when offline a toast is shown instead of a request.
        rvPoemList.setEmptyViewListener(new DataLoadCallback() {
            @Override
            public final void onLoaded() {
                if(!PoemListFragment.this.isLoading()) {
                    if (NetworkUtils.isNetworkUnavailable(((BaseActivity) getActivity()))) {
                        HttpHelper.showNotConnectedToast(((BaseActivity) getActivity()));
                    } else {
                        loadPoems();
                    }
                }
            }
        });
    }

    @Override
    protected final Boolean canPullRefresh() {
        return true;
    }

    @Override
    protected final PageLoader createListCallback() {
        // The fragment is its own PageLoader, so the base class calls loadNextPage and
        // clearPageData on this instance.
        return this;
    }

    @Override
    protected final PtrClassicFrameLayout createRefreshLayout() {
        return ptrFrame;
    }

    @Override
    protected final ListAdapterView createListAdapterView() {
        return rvPoemList;
    }

    @Override
    public final void clearPageData() {
        poems.clear();
        // Without this notify the adapter would still report the old item count after the backing
        // list is emptied.
        adapter.notifyDataSetChanged();
    }

    @Override
    public final View getContentView() {
        return rvPoemList;
    }

    /**
     * 加载第一页古诗列表
     */
    public final void loadPoems() {
        // When the fragment is not attached, getActivity() returns null and the casts below would
        // fail, so the load is skipped.
        if(!isAdded() ) {
            return;
        }
        // Resets paging so the request asks for page 1 and later pages are allowed again.
        this.currentPage = 1;
        this.noMoreData = false;
        this.loading = true;
        messageHandler.sendEmptyMessage(804);

        RequestParams params = new RequestParams();
        getActivity();
        // An empty category falls back to the ALL segment; category "" requests the ALL list,
        // "HIGH" requests the HIGH list.
        String url = "https://mapi.example/exam/poetry/list/" + (StringUtils.isEmpty(category)? "ALL" :category);
        params.put("page", "" + this.currentPage);
        params.put("size", "" + this.pageSize);

        imageLoaderManager.httpClient.getWithParams(url, params, new ResponseCallback(this){
            @Override
            public final void onStart() {
                super.onStart();
            }
            @Override
            public final void onRequestFinished() {
                // loading is cleared here, not in the success or failure handlers, so it is reset
                // whichever way the request ends.
                PoemListFragment.this.loading = false;
            }
            @Override
            public final void onSuccessText(int statusCode, String responseText) {
                Response response = JsonUtils.fromJson(responseText, new TypeToken<Response<Paged<PoemListItemDTO>>>(){}.getType());
                // A response without list data is handled like a failed request and sends message
                // 805.
                if(Response.successData(response) && ((Paged) response.getData()).getListData()!=null) {
                    // Page 1 replaces the contents instead of appending, so reloading does not
                    // duplicate poems.
                    poems.clear();
                    poems.addAll(((Paged) response.getData()).getListData());
                    adapter.notifyDataSetChanged();

                    // End of data is the local count reaching the server total: with a total of 25
                    // and 20 poems held it sends 801, and after a further page brings 25 it sends
                    // 806.
                    if(poems.size() >= ((Paged) response.getData()).getTotalCount()) {
                         messageHandler.sendEmptyMessage(806);
                    } else {
                        messageHandler.sendEmptyMessage(801);
                    }
                } else {
                    messageHandler.sendEmptyMessage(805);
                }
             }

            @Override
            public final void onFailureText(int statusCode, Throwable error, String content) {
                messageHandler.sendEmptyMessage(805);
            }

        });
    }

    @Override
    public final void refreshData() {

    }

    @Override
    public final void loadNextPage() {
        // The page number sent is this.currentPage as held by the base class; this method does not
        // change it.
        this.loading = true;
        messageHandler.sendEmptyMessage(803);

        RequestParams params = new RequestParams();
        getActivity();
        String url = "https://mapi.example/exam/poetry/list/" + (StringUtils.isEmpty(category)? "ALL" :category);
        params.put("page", "" + this.currentPage);
        params.put("size", "" + this.pageSize);

        imageLoaderManager.httpClient.getWithParams(url, params, new ResponseCallback(this){
            @Override
            public final void onStart() {
                super.onStart();
            }
            @Override
            public final void onRequestFinished() {
                PoemListFragment.this.loading = false;
            }
            @Override
            public final void onSuccessText(int statusCode, String responseText) {
                Response response = JsonUtils.fromJson(responseText, new TypeToken<Response<Paged<PoemListItemDTO>>>(){}.getType());
                if(Response.successData(response) && ((Paged) response.getData()).getListData()!=null) {
                    // Appends to the poems already shown, unlike loadPoems which clears first.
                    poems.addAll(((Paged) response.getData()).getListData());
                    adapter.notifyDataSetChanged();

                    // Same end test as loadPoems, with 802 sent when more pages remain.
                    if(poems.size() >= ((Paged) response.getData()).getTotalCount()) {
                        messageHandler.sendEmptyMessage(806);
                    } else {
                        messageHandler.sendEmptyMessage(802);
                    }
                } else {
                    // A failed next page only ends the loading state on the list view; the poems
                    // already loaded stay in place.
                    rvPoemList.onLoadFinished();
                }
            }
            @Override
            public final void onFailureText(int statusCode, Throwable error, String content) {
                rvPoemList.onLoadFinished();
             }

        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_poem_list, container, false);
        // Binding must come before initList, which uses rvPoemList straight away.
        ButterKnife.bind(this, rootView);
        initList();        // list页面通用设置
        loadPoems();
        return rootView;
    }

}
