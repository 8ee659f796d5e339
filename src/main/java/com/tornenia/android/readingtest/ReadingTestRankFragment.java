/*
 * Shows an exam ranking list below a header, loading pages from the ranking endpoint with examId,
 * pageNo, pageSize and, in some cases, seasonCode. onCreateView binds the views, and initList
 * creates the header, list and adapter; then the header and the list each load their first data.
 * rankList is the list the adapter displays: loadRankData replaces its contents and loadNextPage
 * appends to it. Each then calls notifyDataSetChanged and posts a message code to messageHandler.
 * The loading flag is set before each request and cleared when the request finishes.
 */
package com.tornenia.android.readingtest;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.BaseListFragment;
import com.tornenia.android.common.PageLoader;
import com.tornenia.android.common.network.HttpClientWrapper;
import com.tornenia.android.common.network.ResponseCallback;
import com.tornenia.android.common.network.bean.Paged;
import com.tornenia.android.common.network.bean.Response;
import com.tornenia.android.common.third.refresh.PullRefreshHelper;
import com.tornenia.android.common.ui.ListAdapterView;
import com.tornenia.android.common.ui.recycleview.CommonRecycleView;
import com.tornenia.android.common.ui.recycleview.DividerItemDecoration2;
import com.tornenia.android.common.util.JsonUtils;
import com.tornenia.android.common.util.StatusBarUtils;
import com.tornenia.android.common.util.StringUtils;
import com.tornenia.android.readingtest.bean.ReadingTestRankDTO;
import com.tornenia.android.share.ShareHelper;
import com.tornenia.android.startlogin.MemberStore;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ReadingTestRankFragment extends BaseListFragment implements PageLoader {

    @BindView(R.id.ptrFrame)
    PtrClassicFrameLayout mPtrFrame;
    @BindView(R.id.rvReadingTest)
    CommonRecycleView rvReadingTest;
    @BindView(R.id.tvTitleName)
    TextView tvTitleName;

    View rootView;
    private ReadingTestRankHeader header;

    ReadingTestRankAdapter adapter;
    LinearLayoutManager layoutManager;

    /**
     * The same list object is handed to the adapter and is never reassigned, so the adapter sees
     * every change after notifyDataSetChanged.
     */
    List<ReadingTestRankDTO> rankList = new ArrayList<ReadingTestRankDTO>();

    /**
     * rankType decides whether seasonCode is sent and how the header is set up. Types 1 and 2 are
     * handled; any other value never sends a season code.
     */
    int rankType = 1;
    String seasonCode = null;
    int examId = 0;
    boolean seasonEnabled = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_reading_test_rank, container, false);
        ButterKnife.bind(this, rootView);

        // initList must run first, because it creates header, which the lines below use.
        initList();

        // For type 2 the header's season rank text is hidden, and the header receives the season
        // code and type before its first load.
        if(rankType == 2){
            header.tvSeasonRank.setVisibility(View.GONE);
            header.seasonCode = seasonCode;
            header.seasonType = rankType;
        }
        header.loadRankData();
        loadRankData();

        if(rankType == 1) {
            // The season callback is set only for type 1, after the first loads have started. Each
            // result records the season state and reloads page 1.
            header.seasonListener = new OnResultListener() {
                @Override
                public void onResult(boolean seasonEnabled, String seasonCode) {
                    ReadingTestRankFragment.this.seasonEnabled = seasonEnabled;
                    ReadingTestRankFragment.this.seasonCode = seasonCode;
                    loadRankData();
                }
            };
        }

        return rootView;
    }

    @Override
    protected void initList() {
        super.initList();

        // The header is built with examId as it is at this moment, so a later change to examId
        // does not reach the header.
        header = new ReadingTestRankHeader((BaseActivity) getActivity(), examId);
        rvReadingTest.addHeaderView(header.headerView);

        layoutManager = new LinearLayoutManager((BaseActivity) getActivity());
        rvReadingTest.setLayoutManager(layoutManager);

        DividerItemDecoration2 decoration = new DividerItemDecoration2((BaseActivity) getActivity(), LinearLayoutManager.VERTICAL);
        rvReadingTest.addItemDecoration(decoration);
        rvReadingTest.setItemAnimator(new DefaultItemAnimator());

        rvReadingTest.setEmptyTips("暂无翰林榜数据");

        // The adapter receives rankList itself, which is what lets the load callbacks update rows
        // by changing the list and notifying.
        adapter = new ReadingTestRankAdapter((BaseActivity) getActivity(), rankList);
        rvReadingTest.setAdapter(adapter);

        PullRefreshHelper.setup((BaseActivity) getActivity(), mPtrFrame);

        StatusBarUtils.setStatusBarColor((BaseActivity) getActivity(), R.color.reading_exam_bg);
    }

    @Override
    protected Boolean canPullRefresh() {
        return true;
    }

    @Override
    protected PageLoader createListCallback() {
        return this;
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
     * The isAdded guard skips the request while the fragment is not attached. The paging state is
     * reset to page 1 before the parameters are built.
     */
    public void loadRankData(){
        if(ReadingTestRankFragment.this.isAdded()){
            currentPage = 1;
            noMoreData = false;

            this.loading=true;
            RequestParams params = new RequestParams();
            params.put("examId", "" + examId);
            params.put("pageNo", currentPage);
            params.put("pageSize", pageSize);

            // In type 1 seasonCode is sent only when seasons are enabled and the code is
            // non-empty. In type 2 it is sent whenever it is non-empty. For example, type 1 with
            // seasonEnabled false and code "S1" sends no seasonCode.
            if(rankType == 1){
                if(seasonEnabled && !StringUtils.isEmpty(seasonCode)){
                    params.put("seasonCode", seasonCode);
                }
            }else if(rankType == 2){
                if(!StringUtils.isEmpty(seasonCode)){
                    params.put("seasonCode", seasonCode);
                }
            }

            HttpClientWrapper httpClient = imageLoaderManager.httpClient;
            getActivity();
            httpClient.getWithParams("https://mapi2.readingapp.example/exam/listClassUserRank", params, new ResponseCallback(ReadingTestRankFragment.this) {
                @Override
                public void onSuccessText(int statusCode, String text) {
                    Response<Paged<ReadingTestRankDTO>> response = JsonUtils.fromJson(text, new TypeToken<Response<Paged<ReadingTestRankDTO>>>() {
                    }.getType());
                    // On success the list is replaced, not appended. Message 806 is sent once the
                    // loaded count reaches totalCount, and 801 otherwise. For example, 20 rows out
                    // of 25 sends 801, and 25 out of 25 sends 806.
                    if (Response.successData(response) && response.getData().getListData() != null) {
                        rankList.clear();
                        rankList.addAll(response.getData().getListData());
                        adapter.notifyDataSetChanged();

                        if(rankList.size() >= response.getData().getTotalCount()){
                            messageHandler.sendEmptyMessage(806);
                        }else{
                            messageHandler.sendEmptyMessage(801);
                        }

                    } else {
                        // A response without list data and a network failure both send 805.
                        messageHandler.sendEmptyMessage(805);
                    }
                }

                @Override
                public void onFailureText(int statusCode, Throwable error, String text) {
                    messageHandler.sendEmptyMessage(805);
                }

                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onRequestFinished() {
                    // This runs whatever the outcome, so loading is cleared after both success and
                    // failure.
                    loading = false;
                }
            });
        }
    }


    @Override
    public void clearPageData() {
        // Clearing the shared list and notifying empties the visible rows at once.
        rankList.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void refreshData() {
        // The list reload is started before the header reload; the two requests are independent.
        loadRankData();
        header.loadRankData();
    }

    @Override
    public void loadNextPage() {
        // The parameters are the same as in loadRankData, but currentPage is used as it stands and
        // there is no isAdded guard.
        this.loading=true;
        RequestParams params = new RequestParams();
        params.put("examId", "" + examId);
        params.put("pageNo", currentPage);
        params.put("pageSize", pageSize);

        if(rankType == 1){
            if(seasonEnabled && !StringUtils.isEmpty(seasonCode)){
                params.put("seasonCode", seasonCode);
            }
        }else if(rankType == 2){
            if(!StringUtils.isEmpty(seasonCode)){
                params.put("seasonCode", seasonCode);
            }
        }

        HttpClientWrapper httpClient = imageLoaderManager.httpClient;
        getActivity();
        httpClient.getWithParams("https://mapi2.readingapp.example/exam/listClassUserRank", params, new ResponseCallback(this) {

            @Override
            public void onSuccessText(int statusCode, String text) {
                Response<Paged<ReadingTestRankDTO>> response = JsonUtils.fromJson(text, new TypeToken<Response<Paged<ReadingTestRankDTO>>>() {
                }.getType());
                if (Response.successData(response) && response.getData().getListData() != null) {
                    // New rows are appended after the existing ones. 806 is sent when the total is
                    // reached and 802 otherwise.
                    rankList.addAll(response.getData().getListData());
                    adapter.notifyDataSetChanged();


                    if(rankList.size() >= response.getData().getTotalCount()){
                        messageHandler.sendEmptyMessage(806);
                    }else{
                        messageHandler.sendEmptyMessage(802);
                    }
                }
            }

            // A failed page hides the loading footer and leaves the list as it is.
            @Override
            public void onFailureText(int statusCode, Throwable error, String text) {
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


    /**
     * The back button finishes the host activity.
     */
    @OnClick({R.id.iBtnBack})
    void onClickBtnBack() {
        ((BaseActivity) getActivity()).finish();
    }

    @OnClick({R.id.iBtnTitleShare})
    void onClickShare(){

        // Sharing stops here when no member is stored.
        if(MemberStore.loadMember((BaseActivity) getActivity()) == null){
            return;
        }

        // The share link carries the exam id and the current member's id.
        final String url = "https://www.readingapp.example/app/v2/exam.html#/scorerank/"
                + examId + "/" + MemberStore.loadMember((BaseActivity) getActivity()).getId() + "/share";
        final String title = "书友翰林榜";
        final String shareImageUrl = "http://readingapp.example/app/share-logo.png";

        // Top-ten finishers get a bragging text, everyone else an invitation
        ReadingTestRankHeader rankHeader = header;
        final String description;
        // Both examDetail and userRank must be loaded by the header; otherwise description is null
        // and the check below returns. For example, rank 10 gets the first text, while rank 11, 0
        // or a null rank gets the invitation.
        if (rankHeader.examDetail != null && rankHeader.userRank != null) {
            if (rankHeader.userRank.getRank() != null && rankHeader.userRank.getRank().intValue() > 0
                    && rankHeader.userRank.getRank().intValue() <= 10) {
                description = rankHeader.userRank.getStudentName() + "同学在《" + rankHeader.examDetail.getExamName()
                        + "》中获得了第" + rankHeader.userRank.getRank() + "名的好成绩，不服你来战！";
            } else {
                description = "您的朋友" + rankHeader.userRank.getStudentName() + "邀请您来参加《"
                        + rankHeader.examDetail.getExamName() + "》阅读测试，一起打榜吧！";
            }
        } else {
            description = null;
        }

        if(StringUtils.isEmpty(description)){
            return;
        }

        // The analytics event is logged only when a share actually goes ahead.
        MobclickAgent.onEvent((BaseActivity) getActivity(), "book_exam_share");
        ShareHelper.shareBook((BaseActivity) this.getActivity(), shareImageUrl, title, description, url);
    }


}
