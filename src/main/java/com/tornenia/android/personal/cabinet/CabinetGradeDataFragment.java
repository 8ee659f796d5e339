/*
 * Loads one grade's cabinet books page by page into a three-per-row grid; pull-to-refresh reloads
 * from page 1 and scrolling near the end fetches the next page. Network callbacks only change the
 * shared books list, then post numbered messages to a Handler that updates the adapter, footer,
 * empty view and refresh state. The loading flag allows one load-more at a time, and noMoreData
 * stops paging once the list reaches the server's total. requestGeneration lets a fresh first-page
 * load invalidate any load-more still in flight.
 */
package com.tornenia.android.personal.cabinet;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.BaseFragment;
import com.tornenia.android.common.network.ResponseCallback;
import com.tornenia.android.common.network.bean.Paged;
import com.tornenia.android.common.network.bean.Response;
import com.tornenia.android.common.third.refresh.PullRefreshHelper;
import com.tornenia.android.common.util.JsonUtils;
import com.tornenia.android.homepage.FooterViewManager;
import com.tornenia.android.personal.cabinet.bean.CabinetBookDTO;

import in.srain.cube.views.GridViewWithHeaderAndFooter;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class CabinetGradeDataFragment extends BaseFragment
{

    @BindView(R.id.gvGradeData)
    GridViewWithHeaderAndFooter gvGradeData;
    @BindView(R.id.mPtrFrame)
    PtrClassicFrameLayout mPtrFrame;
    View rootView;
    private View noDataView; // 空数据提示
    /**
     * Set by CabinetAllListFragment before the view is created, and sent as the grade parameter of
     * every request.
     */
    Integer grade = 0;
    /**
     * True from the moment a request is sent until its onRequestFinished runs. The scroll listener
     * will not start a load-more while it is set.
     */
    boolean loading = false;
    boolean noMoreData = false;
    /**
     * The page to request next. It is 1 for a first load, then messages 1 and 2 increment it after
     * each successful page that is not the last.
     */
    int pageNo = 1;
    int requestGeneration = 0; // bumped by loadFirstPage so older load-more replies are ignored
    /**
     * 21 books make seven full rows of three, so each page ends on a complete row.
     */
    int pageSize = 21; // 每页显示数量
    private CabinetGradeAdapter adapter = null;
    private FooterViewManager footerViewManager;
    List<CabinetBookDTO> books = new ArrayList<CabinetBookDTO>();
    /**
     * Message 1 means the first page loaded with more to come, and 2 means a later page loaded
     * with more to come. 3 shows the loading footer, 4 hides the empty view when a first load
     * starts, 5 means the first load failed or returned no usable list, and 6 means everything is
     * loaded.
     */
    Handler handler = new Handler()
    {
        @Override
        public final void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 1:
                    pageNo++;
                    // update data
                    mPtrFrame.refreshComplete();
                    adapter.notifyDataSetChanged();
                    noDataView.setVisibility(View.GONE);
                    break;
                case 2:
                    pageNo++;
                    footerViewManager.view.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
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
                case 5:
                    // A failed first load drops any books shown before, so the grid shows only the
                    // empty-data view.
                    books.clear();
                    adapter.notifyDataSetChanged();
                    mPtrFrame.refreshComplete();
                    footerViewManager.view.setVisibility(View.GONE);
                    noDataView.setVisibility(View.VISIBLE);
                    break;
                case 6:
                    // Setting noMoreData stops the scroll listener from asking for more pages
                    // until loadFirstPage clears it. pageNo is left as it was.
                    noMoreData = true;
                    adapter.notifyDataSetChanged();
                    // 延时隐藏footView
                    footerViewManager.view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            footerViewManager.view.setVisibility(View.GONE);
                        }
                    }, 500);
                    footerViewManager.setLoadMoreTip(getString(R.string.footer_loading_state_finish));
                    mPtrFrame.refreshComplete();
                    // Also reached when the server reports a total of 0: the empty list is at
                    // least that total, so the empty-data view shows.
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

    public final void loadFirstPage()
    {
        pageNo = 1;
        requestGeneration++;
        // A load-more success already queued as message 2 is removed so it cannot increment pageNo
        // after this reset.
        handler.removeMessages(2);
        noMoreData = false;
        loading = true;
        RequestParams requestParams = new RequestParams();
        new StringBuilder("---grade--- : ").append(grade);
        requestParams.add("grade", "" + grade);
        requestParams.add("pageNo", "" + pageNo);
        requestParams.add("pageSize", "" + pageSize);
        // Queued rather than handled at once, so when called from onCreateView it runs after the
        // empty-data view exists.
        handler.sendEmptyMessage(4);
        getActivity();
        imageLoaderManager.httpClient.getWithParams("https://mapi2.bookcabinet.example/cabinet/listCabinetBookList", requestParams, new ResponseCallback(this)
        {
            @Override
            public final void onSuccessText(int statusCode, String responseString)
            {
                Response<Paged<CabinetBookDTO>> response = (Response<Paged<CabinetBookDTO>>) JsonUtils.fromJson(responseString, new TypeToken<Response<Paged<CabinetBookDTO>>>()
                {
                }.getType());
                // 判断是否正确
                if (Response.successData(response) && response.getData().getListData() != null)
                {
                    // Replaces the list instead of appending, so a pull-to-refresh starts clean.
                    books.clear();
                    books.addAll(response.getData().getListData());
                    // Example: a total of 30 with 21 received sends message 1, and pageNo becomes
                    // 2. If the total were 21 or less, message 6 would end paging at once.
                    if (books.size() >= response.getData().getTotalCount()) {
                        // 这是数据加载的结束
                        handler.sendEmptyMessage(6);
                    } else {
                        handler.sendEmptyMessage(1);
                    }
                } else
                {
                    handler.sendEmptyMessage(5);
                }
            }

            @Override
            public final void onFailureText(int statusCode, Throwable error, String responseString)
            {
                handler.sendEmptyMessage(5);
            }

            @Override
            public final void onRequestFinished() {
                loading = false;
            }

            @Override
            public final void onStart() {
                super.onStart();
            }

        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_cabinet_grade_list, container, false);
        ButterKnife.bind(this, rootView);
        // The request is sent before the footer, empty view and adapter exist. Its results touch
        // only the books list directly and reach those views through queued Handler messages,
        // which run after this method returns.
        loadFirstPage();

        footerViewManager = new FooterViewManager(((BaseActivity) getActivity()));
        gvGradeData.addFooterView(footerViewManager.view);

        noDataView = LayoutInflater.from((BaseActivity)getActivity()).inflate(R.layout.layout_no_data, null);
        TextView tvMessage = (TextView) noDataView.findViewById(R.id.tvMessage);
        tvMessage.setText(((BaseActivity)getActivity()).getString(R.string.cabinet_no_data));
        gvGradeData.addFooterView(noDataView);

        // The adapter shares the books list, so the in-place changes made by the callbacks show
        // after notifyDataSetChanged.
        adapter = new CabinetGradeAdapter((BaseActivity)getActivity(), books);
        gvGradeData.setAdapter(adapter);

        PullRefreshHelper.setup(((BaseActivity) getActivity()), mPtrFrame);
        mPtrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                loadFirstPage();
            }
        });
        gvGradeData.setOnScrollListener(new AbsListView.OnScrollListener() {

            private boolean nearBottom = false;

            @Override
            public void onScrollStateChanged(final AbsListView absListView, final int scrollState) {
                // Load-more is checked only when scrolling stops, using the last position seen by
                // onScroll.
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (nearBottom && !noMoreData && !loading) {
                        handler.sendEmptyMessage(3);
                        CabinetGradeDataFragment.this.loading = true;
                        // Records the generation this request belongs to; a loadFirstPage call in
                        // the meantime makes the reply outdated.
                        final int generation = requestGeneration;
                        RequestParams requestParams = new RequestParams();
                        requestParams.add("grade", "" + grade);
                        requestParams.add("pageNo", "" + pageNo);
                        requestParams.add("pageSize", "" + pageSize);
                        getActivity();
                        imageLoaderManager.httpClient.getWithParams("https://mapi2.bookcabinet.example/cabinet/listCabinetBookList", requestParams, new ResponseCallback(CabinetGradeDataFragment.this)
                        {
                            @Override
                            public final void onSuccessText(int statusCode, String responseString)
                            {
                                Response<Paged<CabinetBookDTO>> response = (Response<Paged<CabinetBookDTO>>) JsonUtils.fromJson(responseString, new TypeToken<Response<Paged<CabinetBookDTO>>>()
                                {
                                }.getType());
                                // An outdated reply is dropped before it touches books, so it
                                // cannot append an old page to the list the first-page load
                                // rebuilt.
                                if (generation != requestGeneration) {
                                    footerViewManager.view.setVisibility(View.GONE);
                                    return;
                                }
                                if (Response.successData(response) && response.getData().getListData() != null)
                                {
                                    books.addAll(response.getData().getListData());
                                    if (books.size() >= response.getData().getTotalCount()) {
                                        handler.sendEmptyMessage(6);
                                    } else {
                                        handler.sendEmptyMessage(2);
                                    }
                                } else
                                {
                                    // An unusable reply ends paging like a final page, instead of
                                    // showing the empty-data view over books already loaded.
                                    handler.sendEmptyMessage(6);
                                }
                            }

                            @Override
                            public final void onFailureText(int statusCode, Throwable error, String responseString)
                            {
                                // 加载更多失败时保持当前列表
                                footerViewManager.view.setVisibility(View.GONE);
                            }

                            @Override
                            public final void onRequestFinished() {
                                // Only the current generation clears loading. An outdated request
                                // must not clear the flag that the newer first-page load set.
                                if (generation == requestGeneration) {
                                    loading = false;
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onScroll(final AbsListView absListView,
                         final int firstVisibleItem,
                         final int visibleItemCount,
                         final int totalItemCount) {
                // True when the last visible item is the final one or the one before it. Example:
                // with 30 items, first visible 20 and 9 visible gives 29, which is at least 29, so
                // it counts.
                nearBottom = (totalItemCount > 0) && ((firstVisibleItem + visibleItemCount) >= (totalItemCount - 1));
            }
        });

        return rootView;
    }
}
