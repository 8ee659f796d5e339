/*
 * Loads the next page of returned orders when the list comes to rest at its end. onScroll records
 * whether the end is in view. When scrolling goes idle there, onScrollStateChanged requests the
 * fragment's pageNo, unless all pages are loaded or a load is running, and appends the result to
 * the fragment's orders. On completion the generation captured at request time is compared with
 * the fragment's current one. A response that a newer first-page load has overtaken changes
 * neither the list nor the loading flag.
 */
package com.tornenia.android.personal.mbook;

import android.view.View;
import android.widget.AbsListView;

import com.loopj.android.http.RequestParams;
import com.tornenia.android.common.network.ResponseCallback;
import com.tornenia.android.common.network.bean.Paged;
import com.tornenia.android.common.network.bean.Response;
import com.tornenia.android.common.util.JsonUtils;
import com.tornenia.android.personal.bean.BookOrderDTO;

final class ReturnListScrollListener implements AbsListView.OnScrollListener {

    final MyReturnFragment fragment;
    // True while the last list rows are on screen
    private boolean atListEnd;

    ReturnListScrollListener(MyReturnFragment fragment) {
        this.fragment = fragment;
        atListEnd = false;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The end counts as in view when the last visible position is at most one short of the
        // count, which includes the footer row: first 5, visible 6 and total 12 give 11 >= 11.
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 1) {
            atListEnd = true;
        } else {
            atListEnd = false;
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // loading is set before the request is sent, so further idle events do nothing until
        // onRequestFinished clears it.
        if (scrollState == SCROLL_STATE_IDLE && atListEnd && !fragment.allLoaded && !fragment.loading) {
            fragment.handler.sendEmptyMessage(3);
            fragment.loading = true;
            final int generation = fragment.pageRequestGeneration;
            RequestParams params = new RequestParams();
            params.put("pageNo", fragment.pageNo);
            params.put("pageSize", fragment.pageSize);
            fragment.getActivity();
            fragment.imageLoaderManager.httpClient.getWithParams("https://mapi.example/order/listReturnBookOrders", params, new ResponseCallback(fragment) {
                @Override
                public final void onRequestFinished() {
                    // A newer first-page load owns the loading flag, so a stale request leaves it
                    // alone.
                    if (generation == fragment.pageRequestGeneration) {
                        fragment.loading = false;
                    }
                }

                @Override
                public final void onStart() {
                    super.onStart();
                }

                @Override
                public final void onSuccessText(int i, String s) {
                    if (generation != fragment.pageRequestGeneration) {
                        fragment.footerManager.view.setVisibility(View.GONE);
                        return;
                    }
                    Response<Paged<BookOrderDTO>> response =
                            JsonUtils.fromJson(s, new com.google.gson.reflect.TypeToken<Response<Paged<BookOrderDTO>>>() {
                            }.getType());
                    // An empty or unsuccessful page counts as the end of the list: allLoaded is
                    // set and message 5 shows the finish tip.
                    if (Response.successData(response) && response.getData().getListData() != null
                            && !response.getData().getListData().isEmpty()) {
                        fragment.orders.addAll(response.getData().getListData());
                        fragment.adapter.notifyDataSetChanged();
                        fragment.handler.sendEmptyMessage(2);
                    } else {
                        fragment.allLoaded = true;
                        fragment.handler.sendEmptyMessage(5);
                    }
                }

                @Override
                public final void onFailureText(int i, Throwable throwable, String s) {
                    // On failure allLoaded and pageNo stay as they were, so the next idle stop at
                    // the end retries the same page.
                    fragment.footerManager.view.setVisibility(View.GONE);
                }
            });
        }
    }
}
