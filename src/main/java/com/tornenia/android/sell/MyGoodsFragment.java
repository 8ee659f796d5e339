/*
 * Shows the member's goods orders as a paged pull-to-refresh list. loadGoods fetches page 1 and
 * replaces goodsList, and loadNextPage fetches currentPage and appends to it. Both share
 * goodsList, goodsAdapter and the inherited loading, currentPage, pageSize and noMoreData state,
 * and report to the base list through messageHandler codes. Because createListCallback returns
 * this, the base list calls refreshData, loadNextPage and clearPageData here. initList must run
 * before any load, because every success callback notifies goodsAdapter.
 */
package com.tornenia.android.sell;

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
import com.tornenia.android.common.third.refresh.PullRefreshHelper;
import com.tornenia.android.common.ui.DataLoadCallback;
import com.tornenia.android.common.ui.ListAdapterView;
import com.tornenia.android.common.ui.recycleview.CommonRecycleView;
import com.tornenia.android.common.ui.recycleview.DividerItemDecoration2;
import com.tornenia.android.common.util.JsonUtils;
import com.tornenia.android.common.util.NetworkUtils;
import com.tornenia.android.sell.bean.MyGoodsItemDTO;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MyGoodsFragment extends BaseListFragment implements PageLoader{

    View rootView;

    LinearLayoutManager layoutManager;

    @BindView(R.id.rvMyGoodsList)
    CommonRecycleView rvMyGoodsList;

    MyGoodsListAdapter goodsAdapter;

    @BindView(R.id.ptrFrame)
    PtrClassicFrameLayout mPtrFrame;

    /**
     * This list is shared by the adapter and both loaders: loadGoods replaces its contents and
     * loadNextPage appends to it.
     */
    List<MyGoodsItemDTO> goodsList = new ArrayList<>();

    /**
     * load the first page from network
     */
    private void loadGoods(){
        // Paging state is reset to the first page, and loading is set before the request so the
        // empty-view listener will not start a second one.
        currentPage = 1;
        noMoreData = false;
        loading = true;
        // Code 804 is sent before the request goes out, and 801, 805 or 806 follows when the
        // response arrives.
        messageHandler.sendEmptyMessage(804);

        RequestParams params = new RequestParams();
        params.put("pageNo", currentPage);
        params.put("pageSize", pageSize);

        getActivity();
        imageLoaderManager.secondaryClient.getWithParams("https://mapi2.shop.example/v3/store/order/listMemberStoreOrders", params, new ResponseCallback(this) {
            @Override
            public final void onSuccessText(int statusCode, String responseString) {
                Response<Paged<MyGoodsItemDTO>> response = JsonUtils.fromJson(responseString, new TypeToken<Response<Paged<MyGoodsItemDTO>>>() {
                }.getType());
                // A response counts only if it succeeded and carries a non-null list; otherwise
                // 805 is sent and the current rows are kept.
                if (Response.successData(response) && (response.getData().getListData() != null)) {
                    //clear local data
                    goodsList.clear();
                    //add 1st page data
                    goodsList.addAll(response.getData().getListData());
                    goodsAdapter.notifyDataSetChanged();

                    // Completion is judged against the server's totalCount: 10 rows held of a
                    // total of 25 sends 801, while 8 rows of a total of 8 sends 806.
                    if (goodsList.size() >= response.getData().getTotalCount()) {
                        messageHandler.sendEmptyMessage(806);
                    } else {
                        messageHandler.sendEmptyMessage(801);
                    }
                } else {
                    messageHandler.sendEmptyMessage(805);
                }
            }

            @Override
            public final void onStart() {
                super.onStart();
            }

            @Override
            public final void onFailureText(int statusCode, Throwable error, String responseString) {
                messageHandler.sendEmptyMessage(805);
            }

            @Override
            public final void onRequestFinished() {
                // Loading is cleared here rather than in the success or failure branches, so one
                // place ends the in-flight state.
                loading = false;
            }
        });
    }

    @Override
    protected final void initList() {
        super.initList();

        // Everything the loaders depend on is built here, before the first request.
        layoutManager = new LinearLayoutManager((BaseActivity)getActivity());
        rvMyGoodsList.setLayoutManager(layoutManager);

        DividerItemDecoration2 dividerDecoration = new DividerItemDecoration2(
                (BaseActivity) getActivity(),
                LinearLayoutManager.VERTICAL);
        rvMyGoodsList.addItemDecoration(dividerDecoration);
        rvMyGoodsList.setItemAnimator(new DefaultItemAnimator());
        rvMyGoodsList.setEmptyTips("暂无商品订单");

        // bind data source to recycle view adapter
        goodsAdapter = new MyGoodsListAdapter((BaseActivity) getActivity(), goodsList);
        rvMyGoodsList.setAdapter(goodsAdapter);
        // The divider takes the proxy adapter that the recycle view creates in setAdapter, so this
        // line must follow the adapter assignment.
        dividerDecoration.proxyAdapter = rvMyGoodsList.getProxyRecycleViewAdapter();

        // When the empty view reports a load and no request is in flight, the user either gets a
        // not-connected toast or page 1 is fetched again.
        rvMyGoodsList.setEmptyViewListener(new DataLoadCallback() {
            @Override
            public final void onLoaded() {
                if (!isLoading()) {
                    if (NetworkUtils.isNetworkUnavailable((BaseActivity) getActivity())) {
                        HttpHelper.showNotConnectedToast((BaseActivity)getActivity());
                    } else {
                        loadGoods();
                    }
                }
            }
        });

        //load refresh view
        PullRefreshHelper.setup((BaseActivity) getActivity(), mPtrFrame);
    }

    @Override
    protected final Boolean canPullRefresh() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_my_goods_list, container, false);
        ButterKnife.bind(this, rootView);

        // initList has to run first, because the loadGoods callbacks call goodsAdapter.
        initList();

        loadGoods();

        return rootView;
    }

    /**
     * Page 1 is reloaded every time the fragment becomes visible. The null-activity check skips
     * calls that arrive before the fragment is attached.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (((BaseActivity) getActivity() == null)
                || !isVisibleToUser)
            return;

        loadGoods();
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
        return rvMyGoodsList;
    }

    /**
     * Only the local rows are cleared; the paging fields are left for the caller to reset.
     */
    @Override
    public final void clearPageData() {
        //clear total data source
        goodsList.clear();
        goodsAdapter.notifyDataSetChanged();
    }

    @Override
    public final void refreshData() {
        loadGoods();
    }

    /**
     * Sends currentPage unchanged: this method never advances it, and it appends rows rather than
     * replacing them.
     */
    @Override
    public final void loadNextPage() {
        loading = true;
        // Code 803 marks the start of a next-page load, in the same way that 804 marks a
        // first-page load.
        messageHandler.sendEmptyMessage(803);

        RequestParams params = new RequestParams();
        params.put("pageNo", currentPage);
        params.put("pageSize", pageSize);
        getActivity();
        imageLoaderManager.secondaryClient.getWithParams("https://mapi2.shop.example/v3/store/order/listMemberStoreOrders", params, new ResponseCallback(this) {
            @Override
            public final void onSuccessText(int statusCode, String responseString) {
                Response<Paged<MyGoodsItemDTO>> response = JsonUtils.fromJson(responseString, new TypeToken<Response<Paged<MyGoodsItemDTO>>>() {
                }.getType());
                if (Response.successData(response)
                        && (response.getData().getListData() != null)) {
                    //append next page data
                    goodsList.addAll(response.getData().getListData());
                    goodsAdapter.notifyDataSetChanged();

                    // After appending, 20 rows of a total of 25 sends 802, and 25 of 25 sends 806.
                    if (goodsList.size() >= response.getData().getTotalCount()) {
                        messageHandler.sendEmptyMessage(806);
                    } else {
                        messageHandler.sendEmptyMessage(802);
                    }
                } else {
                    // An unusable response or a failure only ends the load indicator; no message
                    // code is sent and the rows already shown stay.
                    rvMyGoodsList.onLoadFinished();
                }
            }

            @Override
            public final void onStart() {
                super.onStart();
            }

            @Override
            public final void onFailureText(int statusCode, Throwable error, String responseString) {
                rvMyGoodsList.onLoadFinished();
            }

            @Override
            public final void onRequestFinished() {
                loading = false;
            }
        });
    }

}
