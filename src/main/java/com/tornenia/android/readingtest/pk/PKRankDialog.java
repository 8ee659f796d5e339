/*
 * Builds a ranking dialog for one pkInfoId, shows it and starts loading the first page as soon as
 * it is constructed. refreshData loads page 1 and replaces rankList; it runs on open and on
 * pull-to-refresh. The scroll listener appends the next page when the list comes to rest at the
 * bottom. Both network paths share pageNo, loading and noMoreData, and route most UI changes
 * through numbered messages to handler. rankList is the same instance given to PKRankAdapter, so
 * each change is followed by notifyDataSetChanged.
 */
package com.tornenia.android.readingtest.pk;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.network.HttpHelper;
import com.tornenia.android.common.network.ResponseCallback;
import com.tornenia.android.common.network.bean.Paged;
import com.tornenia.android.common.network.bean.Response;
import com.tornenia.android.common.third.refresh.PullRefreshHelper;
import com.tornenia.android.common.util.JsonUtils;
import com.tornenia.android.common.util.NetworkUtils;
import com.tornenia.android.common.util.StringUtils;
import com.tornenia.android.homepage.FooterViewManager;
import com.tornenia.android.readingtest.pk.bean.PKRankInfoDTO;
import com.tornenia.android.readingtest.pk.bean.PkRankingMainDTO;
import com.tornenia.android.sound.SoundManager;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * Rank Dialog<br/>
 *
 */
public class PKRankDialog {
    BaseActivity activity;

    /**
     * True while a ranking request is in flight. It blocks both another load-more and a
     * pull-to-refresh, and each onRequestFinished clears it.
     */
    boolean loading = false;
    /**
     * Message 6 sets it once all rows are loaded or a load-more fails. Only refreshData clears it,
     * so paging stops until the next refresh.
     */
    private boolean noMoreData = false;
    /**
     * Next page to request. refreshData resets it to 1, and messages 1 and 2 advance it after a
     * page arrives. For example, with 45 rows at 20 per page: page 1 gives 20 of 45 and message 1
     * moves to 2; page 2 gives 40 and message 2 moves to 3; page 3 gives 45 and message 6 ends
     * paging.
     */
    int pageNo = 1;
    int pageSize = 20;

    Integer pkInfoId;

    private Dialog dialog;
    private FooterViewManager footerManager;

    PKRankAdapter adapter;

    /**
     * Shared with the adapter by reference; it is never reassigned, only cleared and appended to.
     */
    List<PKRankInfoDTO> rankList = new ArrayList<>();

    @BindView(R.id.rlPKRankFrame)
    RelativeLayout rlPKRankFrame;

    @BindView(R.id.llPKRankContent)
    LinearLayout llPKRankContent;

    @BindView(R.id.ivBtnClose)
    ImageView ivBtnClose;

    @BindView(R.id.tvPKRankTitle)
    TextView tvPKRankTitle;

    @BindView(R.id.tvPreRank)
    TextView tvPreRank;

    @BindView(R.id.lvPKRankList)
    ListView lvPKRankList;

    @BindView(R.id.mPtrFrame)
    PtrClassicFrameLayout mPtrFrame;

    @BindView(R.id.tvMyScore)
    TextView tvMyScore;

    @BindView(R.id.tvMyRank)
    TextView tvMyRank;

    /**
     * Placeholder added as a list footer for when there are no rows. It and the loading footer are
     * toggled by handler messages.
     */
    View emptyView;

    /**
     * Tapping the outer frame cancels the dialog, and the close button cancels it and plays the
     * click sound. The content panel and title share this listener only to consume taps: their ids
     * match no case, so a tap inside the panel does not reach the frame and close the dialog.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public final void onClick(View v) {
            switch (v.getId()) {
                case R.id.rlPKRankFrame:
                    if (dialog != null && dialog.isShowing()) {
                        dialog.cancel();
                    }
                    break;

                case R.id.ivBtnClose:
                    if (dialog != null && dialog.isShowing()) {
                        dialog.cancel();
                    }
                    SoundManager.getInstance(activity).playSound(SoundManager.SOUND_CLICK);
                    break;
            }
        }
    };

    /**
     * UI state for both loaders, keyed by message code: 1 means the first page arrived with more
     * to come, 2 a later page with more to come, 3 load-more started, 5 refresh failed or empty, 6
     * nothing more to load. Only 1 and 2 advance pageNo.
     */
    Handler handler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    pageNo++;
                    mPtrFrame.refreshComplete();
                    // A first page with rows means the empty placeholder must go.
                    emptyView.setVisibility(View.GONE);
                    break;
                }
                case 2: {
                    pageNo++;
                    mPtrFrame.refreshComplete();
                    break;
                }
                case 3: {
                    emptyView.setVisibility(View.GONE);
                    // Shows the loading footer while a load-more request runs.
                    footerManager.view.setVisibility(View.VISIBLE);
                    footerManager.setLoadMoreTip(activity.getString(R.string.footer_loading_state_loading));
                    break;
                }

                case 4: {
                    emptyView.setVisibility(View.GONE);
                    break;
                }

                case 5: {
                    // A failed or empty refresh clears the rows already shown, so the placeholder
                    // never appears beside old data.
                    rankList.clear();
                    adapter.notifyDataSetChanged();
                    mPtrFrame.refreshComplete();
                    footerManager.view.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    break;
                }

                case 6: {
                    // The finish tip is set at once and the footer is hidden half a second later,
                    // so the tip is briefly visible.
                    noMoreData = true;
                    footerManager.view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            footerManager.view.setVisibility(View.GONE);
                        }
                    }, 500);
                    footerManager.setLoadMoreTip(activity.getString(R.string.footer_loading_state_finish));

                    mPtrFrame.refreshComplete();
                    // 列表无数据
                    if (rankList.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                    break;
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Creates views and a Handler and shows the dialog, so construct it on the UI thread. The
     * first load starts at the end of the constructor.
     */
    public PKRankDialog(BaseActivity activity, Integer pkInfoId) {
        this.activity = activity;
        this.pkInfoId = pkInfoId;

        dialog = new Dialog(this.activity, R.style.pkCorner);
        dialog.setContentView(R.layout.dialog_pk_rank);
        // Binding against a Dialog looks views up in its content, so setContentView must come
        // first.
        ButterKnife.bind(this, dialog);

        emptyView = LayoutInflater.from(this.activity).inflate(R.layout.layout_no_data, null);
        TextView tvEmptyMessage = (TextView) emptyView.findViewById(R.id.tvMessage);
        tvEmptyMessage.setText("暂无排行数据");
        tvEmptyMessage.setTextColor(this.activity.getResources().getColor(R.color.text_black));
        // Both footers are added before setAdapter, which ListView required on older platform
        // versions. The placeholder is a footer rather than setEmptyView, so it scrolls with the
        // list.
        lvPKRankList.addFooterView(emptyView);

        footerManager = new FooterViewManager(this.activity);
        lvPKRankList.addFooterView(footerManager.view);

        adapter = new PKRankAdapter(this.activity, rankList);
        lvPKRankList.setAdapter(adapter);

        /**PTR控件基础设置*/
        PullRefreshHelper.setup(this.activity, mPtrFrame);
        mPtrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull while another request runs is ignored here. With no network, a toast is
                // shown and the header is released at once.
                if (!loading) {
                    if (NetworkUtils.isNetworkUnavailable(activity)) {
                        HttpHelper.showNotConnectedToast(activity);
                        mPtrFrame.refreshComplete();
                    } else {
                        refreshData();
                    }
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Passes the list instead of the given content view, so a pull starts only when
                // the list itself is scrolled to its top.
                return super.checkCanDoRefresh(frame, lvPKRankList, header);
            }
        });

        lvPKRankList.setOnScrollListener(new AbsListView.OnScrollListener() {
            private boolean atBottom = false;

            @Override
            public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // totalItemCount includes the two footer views, so being within one item of the
                // end counts as the bottom. For example, 20 rows give 22 items, and first 12 with
                // 10 visible gives 22 >= 21.
                atBottom = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 1;
            }

            @Override
            public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // The request fires only once scrolling stops, so a single fling past the end
                // starts one load.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (atBottom && !noMoreData && !loading) {
                        // Message 3 is queued before the request to show the loading footer;
                        // loading is set here so later idle events are refused.
                        handler.sendEmptyMessage(3);
                        loading = true;
                        RequestParams params = new RequestParams();
                        // Uses the current pageNo, which messages 1 and 2 have already advanced
                        // past the last page received.
                        params.put("pkInfoId", PKRankDialog.this.pkInfoId);
                        params.put("pageNo", pageNo);
                        params.put("pageSize", pageSize);
                        PKRankDialog.this.activity.imageLoaderManager.httpClient.getWithParams("https://api.example/pk/pkRankingList", params, new ResponseCallback(PKRankDialog.this.activity) {
                            @Override
                            public final void onSuccessText(int statusCode, String content) {
                                Response<PkRankingMainDTO> response = JsonUtils.fromJson(content, new TypeToken<Response<PkRankingMainDTO>>() {}.getType());
                                if(Response.successData(response)){
                                    Paged<PKRankInfoDTO> paged = response.getData().getPkInfoRankingListVOS();
                                    if(paged != null && paged.getListData() != null){
                                        rankList.addAll(paged.getListData());
                                        adapter.notifyDataSetChanged();
                                        // Compares the cumulative row count with the server's
                                        // total to decide whether paging ends.
                                        if (rankList.size() >= paged.getTotalCount()) {
                                            handler.sendEmptyMessage(6);
                                        } else {
                                            handler.sendEmptyMessage(2);
                                        }
                                    }
                                    else{
                                        // With no page data, the footer is hidden directly rather
                                        // than through a message, and pageNo is not advanced.
                                        mPtrFrame.refreshComplete();
                                        footerManager.view.setVisibility(View.GONE);
                                        footerManager.setLoadMoreTip(PKRankDialog.this.activity.getString(R.string.footer_loading_state_finish));
                                    }
                                }
                                else{
                                    mPtrFrame.refreshComplete();
                                    footerManager.view.setVisibility(View.GONE);
                                    footerManager.setLoadMoreTip(PKRankDialog.this.activity.getString(R.string.footer_loading_state_finish));
                                }
                            }

                            @Override
                            public final void onFailureText(int statusCode, Throwable error, String content) {
                                // A failed load-more goes through message 6, so it stops further
                                // paging until the next refresh.
                                handler.sendEmptyMessage(6);
                            }

                            @Override
                            public final void onRequestFinished() {
                                // Clears the guard whichever of the callbacks above ran.
                                loading = false;
                            }

                            @Override
                            public final void onStart() {
                                super.onStart();
                            }
                        });
                    }
                }
            }
        });

        rlPKRankFrame.setOnClickListener(clickListener);
        llPKRankContent.setOnClickListener(clickListener);
        tvPKRankTitle.setOnClickListener(clickListener);
        ivBtnClose.setOnClickListener(clickListener);

        dialog.show();

        refreshData();
    }

    /**
     * Starts over from page 1. It resets the paging state and sets loading before the request, so
     * a concurrent load-more is refused. On success it replaces rather than appends rows, and it
     * fills the player's score line, rank line and title from the same response.
     */
    protected final void refreshData() {
        pageNo = 1;
        noMoreData = false;
        loading = true;
        RequestParams params = new RequestParams();
        params.put("pkInfoId", pkInfoId);
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        activity.imageLoaderManager.httpClient.getWithParams("https://api.example/pk/pkRankingList", params, new ResponseCallback(activity) {
            @Override
            public final void onSuccessText(int statusCode, String content) {
                Response<PkRankingMainDTO> response = JsonUtils.fromJson(content, new TypeToken<Response<PkRankingMainDTO>>() {}.getType());
                if(Response.successData(response)){
                    Paged<PKRankInfoDTO> paged = response.getData().getPkInfoRankingListVOS();
                    // Missing page data counts as an empty result: message 5 clears the list and
                    // shows the placeholder, while the header lines below are still filled.
                    if(paged == null || paged.getListData()==null) {
                        handler.sendEmptyMessage(5);
                    }
                    else{
                        // Clearing first makes a refresh replace earlier pages instead of adding
                        // to them.
                        rankList.clear();
                        rankList.addAll(paged.getListData());
                        adapter.notifyDataSetChanged();
                        if(rankList.size() >= paged.getTotalCount()){
                            handler.sendEmptyMessage(6);
                        }
                        else{
                            handler.sendEmptyMessage(1);
                        }
                    }

                    //setting data
                    PkRankingMainDTO pkPreRankDTO = response.getData();
                    // Missing values show as 0 points and rank 1; they are written back into the
                    // response object before formatting.
                    if(pkPreRankDTO.getPkPoint()==null){
                        pkPreRankDTO.setPkPoint(0);
                    }
                    if(pkPreRankDTO.getRanking() == null){
                        pkPreRankDTO.setRanking(1);
                    }

                    String preScoreString = "您的积分：" + pkPreRankDTO.getPkPoint();
                    // The highlight starts after the five-character label prefix and runs to the
                    // end. For example, 120 points makes an 8-character string with range 5 to 8,
                    // covering the three digits.
                    int preScoreStartCount = 5;
                    int preScoreEndCount = preScoreString.length();
                    int preScoreMarkColor = activity.getResources().getColor(R.color.pk_rank_title_score);
                    tvMyScore.setText(StringUtils.highlight(preScoreString, preScoreStartCount, preScoreEndCount, preScoreMarkColor));

                    String preRankString = "您的排名：" + pkPreRankDTO.getRanking() + "名";
                    int preRankStartCount = 5;
                    int preRankEndCount = preRankString.length();
                    int preRankMarkColor = activity.getResources().getColor(R.color.pk_rank_title_ranking);
                    // The end is length minus one, so the one-character unit after the number is
                    // left out. For example, rank 12 gives length 8 and range 5 to 7; positions 5
                    // and 6 hold the digits and position 7 holds the unit.
                    tvMyRank.setText(StringUtils.highlight(preRankString, preRankStartCount, preRankEndCount-1, preRankMarkColor));

                    // The title keeps its layout text unless a sponsor name is sent; then it
                    // becomes the sponsor followed by the ranking string.
                    if(!StringUtils.isEmpty(pkPreRankDTO.getSponsor())){
                        tvPKRankTitle.setText(pkPreRankDTO.getSponsor() + activity.getResources().getString(R.string.ranking));
                    }
                }
                else{
                    handler.sendEmptyMessage(5);
                }
            }

            @Override
            public final void onFailureText(int statusCode, Throwable error, String content) {
                // A failed refresh also goes through message 5, which clears any rows shown
                // before.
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
}
