/*
 * Shows the user's own reading-test records in a pull-to-refresh list that pages through one JSON
 * endpoint. onCreateView binds the views, initList wires the RecyclerView, adapter and refresh
 * header, and loadExams then fetches page 1 right away. Later loads are handed to the base class
 * through the PageLoader that createListCallback returns: refreshData reloads page 1, loadNextPage
 * appends through loadMore, and clearPageData empties the rows. Both loaders parse the same
 * Response<Paged<MyReadingTestDTO>> shape and update examList in place. They report the outcome to
 * the inherited messageHandler as a numeric message. The inherited loading flag stays true until
 * the request finishes.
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
import com.tornenia.android.readingtest.bean.MyReadingTestDTO;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 我参加过的阅读测试
 */
public class MyReadingTestSeasonFragment extends BaseListFragment {

    /**
     * Root of the inflated layout, kept so onCreateView can return it after binding.
     */
    View rootView;

    @BindView(R.id.ptrFrame)
    PtrClassicFrameLayout mPtrFrame;

    @BindView(R.id.rvReadingTest)
    CommonRecycleView rvReadingTest;

    LinearLayoutManager layoutManager;

    private MyReadingTestSeasonAdapter adapter;

    /**
     * Given to the adapter when it is created; both loaders clear and fill this same list in place
     * and then call notifyDataSetChanged.
     */
    private List<MyReadingTestDTO> examList = new ArrayList<>();

    @Override
    protected void initList() {
        super.initList();
        // Every getActivity() cast here needs the host to be a BaseActivity, or it throws
        // ClassCastException; the views must already be bound, since rvReadingTest and mPtrFrame
        // are used directly.
        layoutManager = new LinearLayoutManager((BaseActivity) getActivity());
        rvReadingTest.setLayoutManager(layoutManager);
        DividerItemDecoration2 itemDecoration = new DividerItemDecoration2((BaseActivity) getActivity(), LinearLayoutManager.VERTICAL);
        rvReadingTest.addItemDecoration(itemDecoration);
        rvReadingTest.setItemAnimator(new DefaultItemAnimator());
        adapter = new MyReadingTestSeasonAdapter((BaseActivity) getActivity(), examList);
        rvReadingTest.setAdapter(adapter);
        // Text and margin the list uses when examList has no rows.
        rvReadingTest.setEmptyTips("暂无本期测试记录");
        rvReadingTest.setEmptyMarginByDp(100);

        // Sets up the pull-to-refresh header on mPtrFrame with the white color resource, then
        // tints the status bar for this screen.
        PullRefreshHelper.setup((BaseActivity) getActivity(), mPtrFrame, getResources().getColor(R.color.white));
        StatusBarUtils.setStatusBarColor((BaseActivity) getActivity(), R.color.reading_exam_bg);
    }

    /**
     * refreshData starts over from page 1, loadNextPage requests whatever page currentPage holds,
     * and clearPageData empties the rows at once without a request.
     */
    PageLoader listener = new PageLoader() {

        @Override
        public void loadNextPage() {
            loadMore();
        }

        @Override
        public void clearPageData() {
            examList.clear();
            adapter.notifyDataSetChanged();
        }

        @Override
        public void refreshData() {
            loadExams();
        }

    };

    /**
     * Reloads from page 1 and replaces the whole list; when the fragment is not attached it does
     * nothing, not even touching the paging fields. With a success body and non-null listData it
     * sends 806 once examList.size() reaches totalCount, else 801: e.g. totalCount 25 with 10 rows
     * back gives 10 < 25, so 801, while an empty list with totalCount 0 gives 0 >= 0, so 806. A
     * non-success body, null listData or a failed request sends 805.
     */
    public void loadExams() {
        if (isAdded()) {
            // Resets the inherited paging fields so the request below asks for page 1 and later
            // pages count on from it.
            currentPage = 1;
            noMoreData = false;
            loading = true;
            RequestParams params = new RequestParams();
            params.put("pageNo", currentPage);
            params.put("pageSize", pageSize);
            String url;

            url = "https://api.example/exam/listUserExams";

            imageLoaderManager.httpClient.getWithParams(url, params, new ResponseCallback(this) {
                @Override
                public void onSuccessText(int statusCode, String responseString) {

                    Response<Paged<MyReadingTestDTO>> dto = JsonUtils.fromJson(responseString,
                            new TypeToken<Response<Paged<MyReadingTestDTO>>>() {
                            }.getType());

                    if (Response.successData(dto) && dto.getData().getListData() != null) {
                        // Cleared only after a good response, so a failed reload leaves the old
                        // rows on screen.
                        examList.clear();
                        examList.addAll(dto.getData().getListData());

                        adapter.notifyDataSetChanged();
                        if (examList.size() >= dto.getData().getTotalCount()) {
                            messageHandler.sendEmptyMessage(806);
                        } else {
                            messageHandler.sendEmptyMessage(801);
                        }

                    } else {
                        messageHandler.sendEmptyMessage(805);

                    }
                }

                @Override
                public void onFailureText(int statusCode, Throwable error, String responseString) {
                    messageHandler.sendEmptyMessage(805);

                }

                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onRequestFinished() {
                    loading = false;

                }
            });
        }
    }

    @Override
    protected Boolean canPullRefresh() {
        return true;
    }

    @Override
    protected PageLoader createListCallback() {
        return listener;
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
     * Appends the page numbered by currentPage. Unlike loadExams, it leaves currentPage as it is,
     * skips the isAdded check, and sends no message on failure; it hides the loading footer and
     * loading is reset.
     */
    protected void loadMore() {
        loading = true;
        RequestParams params = new RequestParams();
        params.put("pageNo", currentPage);
        params.put("pageSize", pageSize);

        String url;

        url = "https://api.example/exam/listUserExams";

        imageLoaderManager.httpClient.getWithParams(url, params, new ResponseCallback(this) {
            @Override
            public void onSuccessText(int statusCode, String responseString) {

                Response<Paged<MyReadingTestDTO>> dto = JsonUtils.fromJson(responseString,
                        new TypeToken<Response<Paged<MyReadingTestDTO>>>() {
                        }.getType());

                if (Response.successData(dto) && dto.getData().getListData() != null) {
                    // Appends without clearing: e.g. with totalCount 25 and 10 rows held, a page
                    // of 10 makes 20 < 25 and sends 802, and a following page of 5 makes 25 >= 25
                    // and sends 806. A success body with null listData sends nothing here.
                    examList.addAll(dto.getData().getListData());
                    adapter.notifyDataSetChanged();
                    if (examList.size() >= dto.getData().getTotalCount()) {
                        messageHandler.sendEmptyMessage(806);
                    } else {
                        messageHandler.sendEmptyMessage(802);
                    }

                }
            }

            @Override
            public void onFailureText(int statusCode, Throwable error, String responseString) {
                rvReadingTest.onLoadFinished();
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onRequestFinished() {
                loading = false;
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view from super is discarded; this layout is inflated instead and must contain
        // ptrFrame and rvReadingTest for binding to succeed.
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.fragment_my_reading_test_list, container, false);

        // Binding must come before initList, which uses the bound views, and initList before
        // loadExams, whose callbacks use the adapter.
        ButterKnife.bind(this, rootView);

        initList();
        loadExams();
        return rootView;
    }
}
