/*
 * Shows the member's PK points in a dialog: a header card with totals above a paged,
 * pull-to-refresh list of score records from the memberPkPointInfo endpoint. The constructor binds
 * the views, shows the dialog and loads page one. Pulling down reloads page one, and a scroll that
 * stops at the bottom fetches the next page. Network callbacks change only the list and post
 * message codes to the Handler, which then updates pageNo, reachedEnd, the footer and the no-data
 * view. The loading flag stops a second request from starting while one is in flight.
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
import com.tornenia.android.sound.SoundManager;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.util.JsonUtils;
import com.tornenia.android.common.util.NetworkUtils;
import com.tornenia.android.common.network.HttpHelper;
import com.tornenia.android.common.network.ResponseCallback;
import com.tornenia.android.common.network.bean.Paged;
import com.tornenia.android.common.network.bean.Response;
import com.tornenia.android.common.third.refresh.PullRefreshHelper;
import com.tornenia.android.homepage.FooterViewManager;
import com.tornenia.android.readingtest.pk.bean.MemberPkScoreDTO;
import com.tornenia.android.readingtest.pk.bean.MemberPkScoreMainDTO;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PKScoreDialog {
    @BindView(R.id.rlPKScoreFrame)  RelativeLayout rlPKScoreFrame;
    @BindView(R.id.llPKScoreContent)  LinearLayout llPKScoreContent;
    @BindView(R.id.ivBtnClose)  ImageView ivBtnClose;
    @BindView(R.id.tvPKScoreTitle)  TextView tvPKScoreTitle;
    @BindView(R.id.lvPKScoreList)  ListView lvPKScoreList;
    @BindView(R.id.mPtrFrame)    PtrClassicFrameLayout mPtrFrame;

    BaseActivity activity;
    private Dialog dialog;
    /**
     * Set when a request starts and cleared in onRequestFinished; the pull handler and the scroll
     * listener start nothing while it is true.
     */
    boolean loading = false;
    /**
     * Set by MSG_LOAD_MORE_END and reset only by loadFirstPage; while it is true, reaching the
     * bottom fetches nothing.
     */
    private boolean reachedEnd = false;
    /**
     * Next page to request: set to 1 on a reload, and raised only in the Handler, never in the
     * response callbacks.
     */
    int pageNo = 1;
    int pageSize = 20;
    /**
     * This same instance is handed to the adapter, so it is changed in place and followed by
     * notifyDataSetChanged.
     */
    List<MemberPkScoreDTO> scoreList = new ArrayList<>();

    private PkScoreHeader scoreHeader;
    View noDataView;
    private FooterViewManager footerManager;
    PKMyScoreAdapter adapter;

    public PKScoreDialog(BaseActivity activity) {
        this.activity = activity;
        dialog = new Dialog(activity, R.style.pkCorner);
        dialog.setContentView(R.layout.dialog_pk_score);
        ButterKnife.bind(this, dialog);
        // The content and the title get the listener too but have no case in the switch, so they
        // take their own taps; only taps outside the content reach rlPKScoreFrame and cancel the
        // dialog.
        rlPKScoreFrame.setOnClickListener(clickListener);
        llPKScoreContent.setOnClickListener(clickListener);
        tvPKScoreTitle.setOnClickListener(clickListener);
        ivBtnClose.setOnClickListener(clickListener);

        //set list header and footers
        scoreHeader = new PkScoreHeader(activity);
        // Hidden until the first successful response supplies its data.
        scoreHeader.headerView.setVisibility(View.GONE);
        lvPKScoreList.addHeaderView(scoreHeader.headerView);
        // The list gets one header and two footers, the no-data message and the load-more footer;
        // all three count in totalItemCount for the scroll test below.
        noDataView = LayoutInflater.from(activity).inflate(R.layout.layout_no_data, null);
        TextView tvMessage = (TextView) noDataView.findViewById(R.id.tvMessage);
        tvMessage.setText("暂无积分数据");
        tvMessage.setTextColor(activity.getResources().getColor(R.color.text_black));
        lvPKScoreList.addFooterView(noDataView);
        footerManager = new FooterViewManager(activity);
        lvPKScoreList.addFooterView(footerManager.view);
        adapter = new PKMyScoreAdapter(activity, scoreList);
        lvPKScoreList.setAdapter(adapter);

        PullRefreshHelper.setup(activity, mPtrFrame);
        mPtrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull during a request starts nothing new; the message that the running request
                // posts later calls refreshComplete.
                if (!loading) {
                    // When offline, the pull ends at once with a toast instead of a request.
                    if(NetworkUtils.isNetworkUnavailable(PKScoreDialog.this.activity)) {
                        HttpHelper.showNotConnectedToast(PKScoreDialog.this.activity);
                        frame.refreshComplete();
                    } else {
                        loadFirstPage();
                    }
                }
            }
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The list is passed in place of the given content view, so the list's own scroll
                // position decides whether a pull can start.
                return super.checkCanDoRefresh(frame, lvPKScoreList, header);
            }
        });
        lvPKScoreList.setOnScrollListener(new AbsListView.OnScrollListener() {
            private boolean scrolledToBottom = false;
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads only when scrolling comes to rest at the bottom, not during a fling;
                // loadMore sets loading before returning, so a later idle event cannot start a
                // second request.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && scrolledToBottom) {
                    if (!reachedEnd && !loading) {
                        // Queues MSG_LOAD_MORE_BEGIN to show the footer's loading tip and hide the
                        // no-data view.
                        handler.sendEmptyMessage(MSG_LOAD_MORE_BEGIN);
                        loadMore();
                    }
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Reaching within one item of the end counts as the bottom; with 23 items, first
                // visible 10 and 12 visible, 22 >= 22 is true.
                this.scrolledToBottom = totalItemCount > 0 && (firstVisibleItem + visibleItemCount >= totalItemCount - 1);
            }
        });

        dialog.show();
        loadFirstPage();
    }

    /**
     * Resets paging, so a pull starts over from page one even after the end of the list was
     * reached.
     */
    protected void loadFirstPage() {
        pageNo = 1;
        reachedEnd = false;
        loading = true;
        RequestParams params = new RequestParams();
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        activity.imageLoaderManager.httpClient.getWithParams("https://mapi2.readingapp.example/pk/memberPkPointInfo", params, new ResponseCallback(activity) {
            @Override
            public void onRequestFinished() {
                loading = false;
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccessText(int statusCode, String responseString) {
                // The JSON is parsed as a Response around MemberPkScoreMainDTO, whose paged list
                // holds the rows and whose own fields feed the header.
                Type type = new TypeToken<Response<MemberPkScoreMainDTO>>(){}.getType();
                Response<MemberPkScoreMainDTO> response = JsonUtils.fromJson(responseString, type);
                if (Response.successData(response)) {
                    Paged<MemberPkScoreDTO> pagedList = response.getData().getSimpleMemberPkScoreListVOS();
                    // A successful response without rows still fills the header below, but the
                    // list is cleared and the no-data view shown.
                    if (pagedList == null || pagedList.getListData() == null) {
                        handler.sendEmptyMessage(MSG_DATALIST_EMPTY);
                    } else {
                        // The rows replace the old list rather than being appended to it.
                        scoreList.clear();
                        scoreList.addAll(pagedList.getListData());
                        adapter.notifyDataSetChanged();
                        // Paging ends once the rows held reach the total: 20 rows with a total of
                        // 20 posts MSG_LOAD_MORE_END, while a total of 35 posts
                        // MSG_LOAD_MORE_COMPLETE and pageNo becomes 2.
                        if (scoreList.size() >= pagedList.getTotalCount())
                            handler.sendEmptyMessage(MSG_LOAD_MORE_END);
                        else
                            handler.sendEmptyMessage(MSG_LOAD_MORE_COMPLETE);
                    }
                    // The header is bound on every successful response, including one with no
                    // rows.
                    scoreHeader.scoreData = response.getData();
                    scoreHeader.headerView.setVisibility(View.VISIBLE);
                    scoreHeader.bindData();
                } else
                    handler.sendEmptyMessage(MSG_DATALIST_EMPTY);
            }

            @Override
            public void onFailureText(int statusCode, Throwable throwable, String responseText) {
                // A failed first load also clears any rows shown before.
                handler.sendEmptyMessage(MSG_DATALIST_EMPTY);
            }
        });
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps on tvPKScoreTitle and llPKScoreContent match no case and do nothing; only the
            // close button plays the click sound.
            switch (v.getId()) {
                case R.id.rlPKScoreFrame:
                    if (dialog != null && dialog.isShowing())
                        dialog.cancel();
                    break;
                case R.id.ivBtnClose:
                    if (dialog != null && dialog.isShowing())
                        dialog.cancel();
                    SoundManager.getInstance(activity).playSound(SoundManager.SOUND_CLICK);
                    break;
            }
        }
    };

    private static final int MSG_LOAD_MORE_BEGIN = 3;
    private static final int MSG_LOAD_MORE_COMPLETE = 1;
    private static final int MSG_LOAD_MORE_END = 6;
    private static final int MSG_REFRESH_COMPLETE = 2;
    private static final int MSG_REFRESH_BEGIN = 4;
    private static final int MSG_DATALIST_EMPTY = 5;

    /**
     * Created without a Looper argument, so it handles messages on the thread that built the
     * dialog; the state that callbacks post here changes only when the message is handled, after
     * the callback has returned.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REFRESH_BEGIN:
                    noDataView.setVisibility(View.GONE);
                    break;
                case MSG_DATALIST_EMPTY:
                    // Clears the rows, ends any pull spinner and hides the load-more footer, then
                    // shows the no-data message.
                    scoreList.clear();
                    adapter.notifyDataSetChanged();
                    mPtrFrame.refreshComplete();
                    footerManager.view.setVisibility(View.GONE);
                    noDataView.setVisibility(View.VISIBLE);
                    break;
                case MSG_LOAD_MORE_BEGIN:
                    noDataView.setVisibility(View.GONE);
                    footerManager.view.setVisibility(View.VISIBLE);
                    footerManager.setLoadMoreTip(activity.getString(R.string.footer_loading_state_loading));
                    break;
                case MSG_LOAD_MORE_COMPLETE:
                    // A page that was not the last moves pageNo on, so the next loadMore asks for
                    // the following page.
                    pageNo++;
                    mPtrFrame.refreshComplete();
                    noDataView.setVisibility(View.GONE);
                    break;
                case MSG_REFRESH_COMPLETE:
                    pageNo++;
                    mPtrFrame.refreshComplete();
                    break;
                case MSG_LOAD_MORE_END:
                    // From here on, no scroll load starts until loadFirstPage resets reachedEnd;
                    // the finish tip shows for 500 ms before the footer hides.
                    reachedEnd = true;
                    //end of list
                    footerManager.view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            footerManager.view.setVisibility(View.GONE);
                        }
                    }, 500);
                    footerManager.setLoadMoreTip(activity.getString(R.string.footer_loading_state_finish));
                    mPtrFrame.refreshComplete();
                    // The no-data view appears only when no rows are held.
                    if (scoreList.size() == 0) {
                        noDataView.setVisibility(View.VISIBLE);
                    } else
                        noDataView.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Requests the page in pageNo and appends its rows; pageNo itself moves only when
     * MSG_LOAD_MORE_COMPLETE is handled.
     */
    private void loadMore() {
        loading = true;
        RequestParams params = new RequestParams();
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        activity.imageLoaderManager.httpClient.getWithParams("https://mapi2.readingapp.example/pk/memberPkPointInfo", params, new ResponseCallback(activity) {
            @Override
            public void onRequestFinished() {
                loading = false;
            }

            @Override
            public void onSuccessText(int statusCode, String responseString) {
                Type type = new TypeToken<Response<MemberPkScoreMainDTO>>(){}.getType();
                Response<MemberPkScoreMainDTO> response = JsonUtils.fromJson(responseString, type);
                if (Response.successData(response)) {
                    Paged<MemberPkScoreDTO> pagedList = response.getData().getSimpleMemberPkScoreListVOS();
                    if (pagedList != null && pagedList.getListData() != null) {
                        scoreList.addAll(pagedList.getListData());
                        adapter.notifyDataSetChanged();
                        // The end test multiplies the page number by the page size: for page 2 of
                        // size 20, a total of 35 gives 40 >= 35 and ends paging, while a total of
                        // 45 posts MSG_LOAD_MORE_COMPLETE for page 3.
                        if (pageNo * pageSize >= pagedList.getTotalCount())
                            handler.sendEmptyMessage(MSG_LOAD_MORE_END);
                        else
                            handler.sendEmptyMessage(MSG_LOAD_MORE_COMPLETE);
                    } else {
                        // Missing rows, an unsuccessful response or a network failure all end
                        // paging but keep the rows already loaded; a pull to refresh starts over.
                        handler.sendEmptyMessage(MSG_LOAD_MORE_END);
                    }
                } else {
                    handler.sendEmptyMessage(MSG_LOAD_MORE_END);
                }
            }

            @Override
            public void onFailureText(int statusCode, Throwable throwable, String responseText) {
                handler.sendEmptyMessage(MSG_LOAD_MORE_END);
            }
        });
    }

}
