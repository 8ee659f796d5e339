/*
 * Shows the signed-in user's reading-test history as a pull-to-refresh, paged list. onCreateView
 * binds the views, sets up the list with initList and starts the first load with refreshData.
 * Later page loads and clears arrive through pageListener, which the base list fragment gets from
 * createListCallback. Both request paths fetch the same endpoint with pageNo and pageSize, parse
 * the JSON into a paged response and append to historyList. They then post a numeric message to
 * messageHandler, chosen by whether every server-side row is now held. The inherited loading flag
 * is set before each request and cleared only in onRequestFinished.
 */
package com.tornenia.android.readingtest;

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
import com.tornenia.android.common.network.ResponseCallback;
import com.tornenia.android.common.network.bean.Paged;
import com.tornenia.android.common.network.bean.Response;
import com.tornenia.android.common.third.refresh.PullRefreshHelper;
import com.tornenia.android.common.ui.ListAdapterView;
import com.tornenia.android.common.ui.recycleview.CommonRecycleView;
import com.tornenia.android.common.ui.recycleview.DividerItemDecoration2;
import com.tornenia.android.common.util.JsonUtils;
import com.tornenia.android.common.util.StatusBarUtils;
import com.tornenia.android.readingtest.bean.MyReadingTestHistoryDTO;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands its refresh layout, list view and page loader to BaseListFragment through the create
 * methods below, so those views must be bound before the base class asks for them.
 */
public class MyReadingTestHistoryFragment extends BaseListFragment {
    @BindView(R.id.ptrFrame)
    PtrClassicFrameLayout mPtrFrame;

    @BindView(R.id.rvReadingTest)
    CommonRecycleView rvReadingTest;

    View rootView;

    LinearLayoutManager layoutManager;

    private MyReadingTestHistoryAdapter adapter;
    /**
     * The same list object is handed to the adapter once in initList and then only cleared or
     * appended to, never reassigned, with notifyDataSetChanged after each change.
     */
    private List<MyReadingTestHistoryDTO> historyList = new ArrayList<>();

    @Override
    protected void initList() {
        super.initList();
        // Each collaborator here casts getActivity() to BaseActivity, so this fragment must be
        // hosted by a BaseActivity or the cast throws ClassCastException.
        layoutManager = new LinearLayoutManager((BaseActivity) getActivity());
        rvReadingTest.setLayoutManager(layoutManager);
        DividerItemDecoration2 dividerItemDecoration = new DividerItemDecoration2((BaseActivity)getActivity(), LinearLayoutManager.VERTICAL);
        rvReadingTest.addItemDecoration(dividerItemDecoration);
        rvReadingTest.setItemAnimator(new DefaultItemAnimator());
        adapter = new MyReadingTestHistoryAdapter((BaseActivity) getActivity(), historyList);
        rvReadingTest.setAdapter(adapter);
        // The empty-state text and its 100 dp margin are used by the list view when historyList
        // holds no rows.
        rvReadingTest.setEmptyTips("暂无历史测试记录");
        rvReadingTest.setEmptyMarginByDp(100);
        PullRefreshHelper.setup((BaseActivity) getActivity(), mPtrFrame,getResources().getColor(R.color.white));
        StatusBarUtils.setStatusBarColor((BaseActivity)getActivity(),R.color.reading_exam_bg);
    }

    @Override
    protected Boolean canPullRefresh() {
        return true;
    }

    @Override
    protected PageLoader createListCallback() {
        return pageListener;
    }

    @Override
    protected PtrClassicFrameLayout createRefreshLayout() {
        return mPtrFrame;
    }

    @Override
    protected ListAdapterView createListAdapterView() {
        return rvReadingTest;
    }

    /**
     * Created at construction but only dereferences adapter when called, so clearPageData must not
     * run before initList has assigned adapter.
     */
    PageLoader pageListener = new PageLoader() {
        @Override
        public void clearPageData() {
            historyList.clear();
            adapter.notifyDataSetChanged();
        }

        @Override
        public void refreshData() {
            MyReadingTestHistoryFragment.this.refreshData();
        }

        @Override
        public void loadNextPage() {
            MyReadingTestHistoryFragment.this.loadNextPage();
        }
    };

    protected void loadNextPage() {
        // Raised before the request goes out and lowered in onRequestFinished, so it stays true
        // for the whole round trip whether the call succeeds or fails.
        loading = true;

        RequestParams params = new RequestParams();
        // Sends the current page number unchanged; nothing in this method advances currentPage.
        params.put("pageNo", currentPage);
        params.put("pageSize", pageSize);
        getActivity();
        imageLoaderManager.httpClient.getWithParams("https://mapi.reading.example/exam/listUserHistoryExams", params, new ResponseCallback(this) {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccessText(int statusCode, String content) {
                Response<Paged<MyReadingTestHistoryDTO>> rsp = JsonUtils.fromJson(content, new TypeToken<Response<Paged<MyReadingTestHistoryDTO>>>() {
                }.getType());
                if (Response.successData(rsp)) {
                    // A null list leaves the rows and paging state untouched and only hides the footer.
                    if(rsp.getData().getListData() != null) {
                        historyList.addAll(rsp.getData().getListData());
                        adapter.notifyDataSetChanged();
                        // Compares the accumulated row count with the server total, e.g. 20 rows
                        // held of 25 sends 802, and a later page reaching 25 sends 806.
                        if(historyList.size() >= rsp.getData().getTotalCount()) {
                            messageHandler.sendEmptyMessage(806);
                        } else {
                            messageHandler.sendEmptyMessage(802);
                        }
                    } else {
                        rvReadingTest.onLoadFinished();
                    }
                } else {
                    // A failed or dataless next page only ends the footer's loading state; rows
                    // already shown are kept.
                    rvReadingTest.onLoadFinished();
                }
            }

            @Override
            public void onFailureText(int statusCode, Throwable error, String content) {
                rvReadingTest.onLoadFinished();
            }

            @Override
            public void onRequestFinished() {
                loading = false;
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_my_reading_test_list, container, false);
        // Binding must come before initList, which reads rvReadingTest and mPtrFrame, and initList
        // before refreshData, whose callback uses the adapter.
        ButterKnife.bind(this, rootView);
        initList();
        refreshData();
        return rootView;
    }

    public void refreshData() {
        // Skips the request when the fragment is not attached, since the callbacks touch its views
        // and the activity.
        if (!isAdded()) return;

        // Resets paging to the first page and clears the no-more-data flag, so a pull-to-refresh
        // starts over even after the end was reached.
        this.currentPage = 1;
        this.noMoreData = false;
        this.loading = true;

        RequestParams params = new RequestParams();
        params.put("pageNo", this.currentPage);
        params.put("pageSize", this.pageSize);
        getActivity();
        imageLoaderManager.httpClient.getWithParams("https://mapi.reading.example/exam/listUserHistoryExams", params, new ResponseCallback(this) {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccessText(int statusCode, String content) {
                Response<Paged<MyReadingTestHistoryDTO>> rsp = JsonUtils.fromJson(content, new TypeToken<Response<Paged<MyReadingTestHistoryDTO>>>() {
                }.getType());
                // Unlike loadNextPage, a successful response with a null list is handled the same
                // as an error and sends 805.
                if (Response.successData(rsp) && rsp.getData().getListData() != null) {
                    // Old rows are cleared only once new data has arrived, so a failed refresh
                    // leaves the previous list visible.
                    historyList.clear();
                    historyList.addAll(rsp.getData().getListData());
                    adapter.notifyDataSetChanged();

                    if(historyList.size() >= rsp.getData().getTotalCount()) {
                        messageHandler.sendEmptyMessage(806);
                    } else {
                        messageHandler.sendEmptyMessage(801);
                    }
                }else{
                    messageHandler.sendEmptyMessage(805);
                }
            }

            @Override
            public void onFailureText(int statusCode, Throwable error, String content) {
                messageHandler.sendEmptyMessage(805);
            }

            @Override
            public void onRequestFinished() {
                MyReadingTestHistoryFragment.this.loading = false;
            }
        });
    }
}
