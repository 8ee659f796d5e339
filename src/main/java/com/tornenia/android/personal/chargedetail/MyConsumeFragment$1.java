package com.tornenia.android.personal.chargedetail;

import android.widget.AbsListView;

import com.loopj.android.http.RequestParams;

/**
 * Requests the next page when the list stops scrolling at its end.
 */
final class MyConsumeFragment$1 implements android.widget.AbsListView.OnScrollListener {

    final MyConsumeFragment outer;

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
            RequestParams requestparams = new RequestParams();
            requestparams.put("pageNo", outer.pageNo);
            requestparams.put("pageSize", outer.pageSize);
            outer.getActivity();
            outer.imageLoaderManager.httpClient.getWithParams("https://mapi.library.example/member/listOrderChargeLog", requestparams, new MyConsumeFragment$3(outer, outer));
        }
    }

    MyConsumeFragment$1(MyConsumeFragment myconsumefragment) {
        outer = myconsumefragment;
        atListEnd = false;
    }
}
