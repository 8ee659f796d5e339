/*
 * Shows a paged list of returned book orders and loads the pages from the order service over HTTP.
 * loadFirstPage fetches page 1 and replaces the list; ReturnListScrollListener fetches each
 * further page when scrolling stops at the end of the list. Both network callbacks, the adapter
 * and the listeners share this fragment's orders, pageNo, loading and allLoaded fields. The
 * callbacks report progress as numbered messages to handler, which moves pageNo on and updates the
 * footer and the empty message. pageRequestGeneration lets a scroll load drop a response that a
 * later first-page load has overtaken.
 */
package com.tornenia.android.personal.mbook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.BaseFragment;
import com.tornenia.android.common.network.ResponseCallback;
import com.tornenia.android.common.network.bean.Paged;
import com.tornenia.android.common.network.bean.Response;
import com.tornenia.android.common.util.JsonUtils;
import com.tornenia.android.homepage.FooterViewManager;
import com.tornenia.android.personal.bean.BookOrderDTO;

import java.util.ArrayList;
import java.util.List;

public class MyReturnFragment extends BaseFragment {

    @BindView(R.id.myReturnListView)
    ListView myReturnListView;
    @BindView(R.id.tvEmptyMessage)
    TextView tvEmptyMessage;

    MyReturnAdapter adapter;
    /**
     * The one list that the adapter, both request callbacks and the click listener read and write;
     * it is cleared and refilled in place, never replaced, so the adapter always sees the current
     * contents.
     */
    List<BookOrderDTO> orders = new ArrayList<>();
    View rootView;
    FooterViewManager footerManager;

    /**
     * loading blocks a second scroll-triggered request while one is in flight; allLoaded stops
     * scroll loads once the last page is in; loadFirstPage resets both.
     */
    boolean loading = false;
    boolean allLoaded = false;
    /**
     * pageNo is the next page a scroll load will request, not the last page shown: after a first
     * page with more to come it becomes 2.
     */
    int pageNo = 1;
    int pageSize = 10;

    /**
     * Incremented by each first-page load so that responses of older page requests are ignored.
     */
    int pageRequestGeneration = 0;

    Handler handler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            // Codes: 1 first page loaded with more to come, 2 further page appended, 3 page
            // request started, 4 load failed or returned no list, 5 no more pages.
            switch (msg.what) {
                case 1:
                    // The first-page callback set pageNo to 1, so this makes it 2, and the check
                    // below scrolls to the top only after a first-page load.
                    pageNo++;
                    if (orders.size() > 0) {
                        tvEmptyMessage.setVisibility(View.GONE);
                    } else {
                        tvEmptyMessage.setVisibility(View.VISIBLE);
                    }
                    if (pageNo == 2) {
                        myReturnListView.setSelection(0);
                    }
                    break;

                case 2:
                    // Each appended page moves pageNo on by one, e.g. after pages 1 and 2 the next
                    // scroll load asks for page 3.
                    pageNo++;
                    footerManager.view.setVisibility(View.GONE);
                    if (orders.size() > 0) {
                        tvEmptyMessage.setVisibility(View.GONE);
                    } else {
                        tvEmptyMessage.setVisibility(View.VISIBLE);
                    }
                    break;

                case 3:
                    footerManager.view.setVisibility(View.VISIBLE);
                    footerManager.setLoadMoreTip(getString(R.string.footer_loading_state_loading));
                    break;

                case 4:
                    // Empties the list and shows the empty message; loading is reset by the
                    // request's onRequestFinished, not here.
                    orders.clear();
                    adapter.notifyDataSetChanged();
                    footerManager.view.setVisibility(View.GONE);
                    tvEmptyMessage.setVisibility(View.VISIBLE);
                    break;

                case 5:
                    // Scroll loads stop from here until loadFirstPage clears the flag; the finish
                    // tip is set at once and the footer is hidden 500 ms later, so the tip stays
                    // on screen for half a second.
                    allLoaded = true;
                    footerManager.view.postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            footerManager.view.setVisibility(View.GONE);
                        }
                    }, 500);
                    footerManager.setLoadMoreTip(getString(R.string.footer_loading_state_finish));
                    if (orders.size() > 0) {
                        tvEmptyMessage.setVisibility(View.GONE);
                    } else {
                        tvEmptyMessage.setVisibility(View.VISIBLE);
                    }
                    // pageNo is still 1 only when the first page already held every order, so that
                    // case scrolls to the top; after later pages pageNo is above 1 and the scroll
                    // position is kept.
                    if (pageNo == 1) {
                        myReturnListView.setSelection(0);
                    }
                    break;
            }
        }
    };

    private void loadFirstPage() {
        loading = true;
        allLoaded = false;
        // Raising the generation makes any scroll load still in flight discard its result, so an
        // old page is never appended to the fresh list.
        pageRequestGeneration++;
        RequestParams params = new RequestParams();
        params.put("pageNo", 1);
        params.put("pageSize", pageSize);
        getActivity();
        imageLoaderManager.httpClient.getWithParams("https://mapi.example/order/listReturnBookOrders", params, new ResponseCallback(this) {
            @Override
            public final void onRequestFinished() {
                loading = false;
            }

            @Override
            public final void onStart() {
                super.onStart();
            }

            @Override
            public final void onSuccessText(int i, String s) {
                Response<Paged<BookOrderDTO>> response =
                        JsonUtils.fromJson(s, new com.google.gson.reflect.TypeToken<Response<Paged<BookOrderDTO>>>() {
                        }.getType());
                // An unsuccessful response or one without list data becomes message 4; on success
                // pageNo is reset to 1 here and raised to 2 by message 1.
                if (Response.successData(response) && response.getData().getListData() != null) {
                    orders.clear();
                    pageNo = 1;
                    orders.addAll(response.getData().getListData());
                    adapter.notifyDataSetChanged();
                    // With pageSize 10, a total of 8 gives 8 rows and message 5; a total of 25
                    // gives 10 rows and message 1, so the next scroll load requests page 2.
                    if (orders.size() >= response.getData().getTotalCount()) {
                        handler.sendEmptyMessage(5);
                    } else {
                        handler.sendEmptyMessage(1);
                    }
                    myReturnListView.setSelection(0);
                } else {
                    handler.sendEmptyMessage(4);
                }
            }

            @Override
            public final void onFailureText(int i, Throwable throwable, String s) {
                handler.sendEmptyMessage(4);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        super.onCreateView(layoutInflater, viewGroup, bundle);
        rootView = layoutInflater.inflate(R.layout.fragment_my_return, viewGroup,
                                          false);
        ButterKnife.bind(this, rootView);

        adapter = new MyReturnAdapter((BaseActivity) getActivity(), orders);
        myReturnListView.setAdapter(adapter);
        footerManager = new FooterViewManager((BaseActivity) getActivity());
        footerManager.view.setVisibility(View.GONE);
        // The footer is added as non-selectable, so tapping it does not reach the item click
        // listener.
        myReturnListView.addFooterView(footerManager.view, null, false);
        myReturnListView.setOnScrollListener(new ReturnListScrollListener(this));
        myReturnListView.setOnItemClickListener(new ReturnItemClickListener(this));
        // The first page loads when the view is created; setUserVisibleHint below loads it again
        // each time the fragment becomes visible.
        loadFirstPage();

        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the fragment is shown while attached, the list reloads from page 1 and scroll
        // loading starts over; calls that arrive while detached are skipped.
        if ((BaseActivity) getActivity() != null && isVisibleToUser) {
            loadFirstPage();
        }
    }
}
