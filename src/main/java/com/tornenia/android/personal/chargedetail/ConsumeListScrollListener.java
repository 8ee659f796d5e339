/*
 * Loads further pages of the member's charge log as the list is scrolled. onScroll records whether
 * the last data row is visible. When scrolling then comes to rest there, and the fragment is
 * neither loading nor out of data, the listener sends the page number and size to the charge-log
 * endpoint and reports the outcome through the fragment's handler. A generation captured at
 * request time lets a reply to a request the fragment has since replaced only hide the footer,
 * leaving the list and loading untouched.
 */
package com.tornenia.android.personal.chargedetail;

import android.view.View;
import android.widget.AbsListView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.tornenia.android.common.network.ResponseCallback;
import com.tornenia.android.common.network.bean.Paged;
import com.tornenia.android.common.network.bean.Response;
import com.tornenia.android.common.util.JsonUtils;
import com.tornenia.android.personal.bean.MemberChargeLogDTO;

/**
 * Requests the next page when the list stops scrolling at its end.
 */
final class ConsumeListScrollListener implements android.widget.AbsListView.OnScrollListener {

    /**
     * The fragment whose paging state (loading, noMoreData, pageNo, pageSize, chargeLogList,
     * handler) this listener reads and changes.
     */
    final MyConsumeFragment outer;

    /**
     * Last result of onScroll, read by the next idle state change.
     */
    private boolean atListEnd;

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The footer adds 1 to totalItemCount. With 10 rows plus the footer (11), first 3 and 7
        // visible gives 10 >= 10, which counts as the end.
        atListEnd = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 1;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // State 0 is idle. Setting loading right away keeps a second idle event from sending a
        // duplicate request.
        if (scrollState == 0 && atListEnd && !outer.noMoreData && !outer.loading) {
            outer.handler.sendEmptyMessage(3);
            outer.loading = true;
            // Snapshot of the fragment's generation; if the fragment changes it before the reply
            // arrives, the reply is treated as stale.
            final int generation = outer.pageRequestGeneration;
            RequestParams requestparams = new RequestParams();
            requestparams.put("pageNo", outer.pageNo);
            requestparams.put("pageSize", outer.pageSize);
            outer.getActivity();
            outer.imageLoaderManager.httpClient.getWithParams("https://mapi.library.example/member/listOrderChargeLog", requestparams, new ResponseCallback(outer) {
                @Override
                public final void onSuccessText(int i, String responses) {
                    // Stale reply: the footer is hidden and nothing else changes, so a newer
                    // request's results are not mixed in.
                    if (generation != outer.pageRequestGeneration) {
                        outer.footerViewManager.view.setVisibility(View.GONE);
                        return;
                    }
                    Response<Paged<MemberChargeLogDTO>> response = JsonUtils.fromJson(responses, new TypeToken<Response<Paged<MemberChargeLogDTO>>>() {
                    }.getType());
                    // A later page without data ends paging (code 5); otherwise code 2 appends
                    // and moves pageNo on, or code 5 once totalCount is reached.
                    if (Response.successData(response) && response.getData().getListData() != null) {
                        outer.chargeLogList.addAll(response.getData().getListData());
                        // Example: 10 rows held, 10 more arrive, totalCount 25: size 20 < 25, so
                        // message 2; another 5 arrive later: 25 >= 25, so message 5.
                        if (outer.chargeLogList.size() >= response.getData().getTotalCount()) {
                            outer.handler.sendEmptyMessage(5);
                        } else {
                            outer.handler.sendEmptyMessage(2);
                        }
                    } else {
                        outer.handler.sendEmptyMessage(5);
                    }
                }

                @Override
                public final void onFailureText(int i, Throwable throwable, String s) {
                    if (generation != outer.pageRequestGeneration) {
                        outer.footerViewManager.view.setVisibility(View.GONE);
                        return;
                    }
                    outer.handler.sendEmptyMessage(5);
                }

                @Override
                public final void onRequestFinished() {
                    // Only the current generation clears loading, so a stale request finishing
                    // cannot let a second load start while the newer one is still running.
                    if (generation == outer.pageRequestGeneration) {
                        outer.loading = false;
                    }
                }
            });
        }
    }

    ConsumeListScrollListener(MyConsumeFragment myconsumefragment) {
        outer = myconsumefragment;
        atListEnd = false;
    }
}
