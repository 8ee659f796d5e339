/*
 * Paged list of the member's charge log entries, fetched from the listChargeLog endpoint ten rows
 * at a time. loadFirstPage replaces the list with page 1, and the scroll listener appends the next
 * page when the list comes to rest at its bottom. Network callbacks update chargeList and the
 * paging fields, then post a numbered message to handler, which refreshes the adapter, the footer
 * and the empty view. The loading and allLoaded flags stop overlapping or useless requests.
 * pageRequestGeneration drops later-page replies that arrive after a newer first-page load.
 */
package com.tornenia.android.personal.chargedetail;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.BaseFragment;
import com.tornenia.android.common.network.HttpClientWrapper;
import com.tornenia.android.common.network.ResponseCallback;
import com.tornenia.android.common.network.bean.Paged;
import com.tornenia.android.common.network.bean.Response;
import com.tornenia.android.common.util.JsonUtils;
import com.tornenia.android.homepage.FooterViewManager;
import com.tornenia.android.personal.bean.MemberChargeLogDTO;

import java.util.ArrayList;
import java.util.List;

public class MyChargeFragment extends BaseFragment {

    View rootView = null;

    @BindView(R.id.myChargeListView)
    ListView myChargeListView = null;
    @BindView(R.id.llEmptyMessage)
    LinearLayout llEmptyMessage = null;

    private MyChargeAdapter chargeAdapter = null;
    /**
     * The adapter is built on this same list object, so the list is only mutated in place, with
     * notifyDataSetChanged called afterwards.
     */
    List<MemberChargeLogDTO> chargeList = new ArrayList<>();

    /**
     * loading is true while a request is in flight; allLoaded is set once the list reaches the
     * server's total and is reset by each first-page load.
     */
    boolean loading = false;
    boolean allLoaded = false;
    private FooterViewManager footerViewManager = null;

    /**
     * Page number the next scroll-triggered request asks for; the handler advances it after each
     * page that leaves more to fetch.
     */
    int currentPage = 1;
    int pageSize = 10;

    /**
     * Incremented by each first-page load so that responses of older page requests are ignored.
     */
    int pageRequestGeneration = 0;


    /**
     * Message codes: 1 means the first page loaded with more to come, 2 a later page loaded with
     * more to come, 3 show the loading footer, 4 the request failed so empty the list, 5
     * everything is loaded.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:

                    currentPage++;

                    chargeAdapter.notifyDataSetChanged();
                    if (chargeList.size() > 0) {
                        llEmptyMessage.setVisibility(View.GONE);
                    } else {
                        llEmptyMessage.setVisibility(View.VISIBLE);
                    }
                    // currentPage is 2 only just after a first page, so the list jumps to the top
                    // on a refresh but not when more rows are appended.
                    if (currentPage == 2) {
                        myChargeListView.setSelection(0);
                    }
                    break;
                case 2:
                    //加载更多
                    currentPage++;
                    footerViewManager.view.setVisibility(View.GONE);

                    chargeAdapter.notifyDataSetChanged();

                    if (chargeList.size() > 0) {
                        llEmptyMessage.setVisibility(View.GONE);
                    } else {
                        llEmptyMessage.setVisibility(View.VISIBLE);
                    }
                    break;
                case 3:
                    //准备加载更多
                    footerViewManager.view.setVisibility(View.VISIBLE);
                    footerViewManager.setLoadMoreTip(getString(R.string.footer_loading_state_loading));

                    break;
                case 4:
                    //数据请求失败时
                    chargeList.clear();
                    chargeAdapter.notifyDataSetChanged();
                    footerViewManager.view.setVisibility(View.GONE);
                    llEmptyMessage.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    //已加载全部数据
                    allLoaded = true;

                    chargeAdapter.notifyDataSetChanged();

                    // The finish tip set below stays visible for 500 ms before the footer hides.
                    footerViewManager.view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            footerViewManager.view.setVisibility(View.GONE);
                        }
                    }, 500);

                    footerViewManager.setLoadMoreTip(getString(R.string.footer_loading_state_finish));

                    if (chargeList.size() > 0) {
                        llEmptyMessage.setVisibility(View.GONE);
                    } else {
                        llEmptyMessage.setVisibility(View.VISIBLE);
                    }
                    // currentPage is still 1 here only when the first page already held every row.
                    if (currentPage == 1) {
                        myChargeListView.setSelection(0);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Requests page 1 and, on success, replaces chargeList with it. The generation bump makes any
     * later-page request still in flight discard its reply.
     */
    private void loadFirstPage() {
        loading = true;
        allLoaded = false;
        pageRequestGeneration++;
        RequestParams params = new RequestParams();
        params.put("pageNo", 1);
        params.put("pageSize", pageSize);
        HttpClientWrapper httpClient = imageLoaderManager.httpClient;
        getActivity();
        httpClient.getWithParams("https://mapi.bookshelf.example/member/listChargeLog", params, new ResponseCallback(this) {
            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onSuccessText(int statusCode, String response) {
                Response<Paged<MemberChargeLogDTO>> resp = JsonUtils.fromJson(response, new com.google.gson.reflect.TypeToken<Response<Paged<MemberChargeLogDTO>>>() {}.getType());
                // A failed response or a null row list is shown as an empty list via message 4.
                if (Response.successData(resp) && resp.getData().getListData() != null) {
                    chargeList.clear();
                    // currentPage is reset only on success; message 1 then moves it to 2, so the
                    // next scroll asks for page 2.
                    currentPage = 1;
                    chargeList.addAll(resp.getData().getListData());
                    // With pageSize 10 and a total of 25, the 10 rows give message 1; with a total
                    // of 8, message 5 is sent and paging stops.
                    if (chargeList.size() >= resp.getData().getTotalCount()) {
                        handler.sendEmptyMessage(5);
                    } else {
                        handler.sendEmptyMessage(1);
                    }
                } else {
                    handler.sendEmptyMessage(4);
                }
            }

            @Override
            public void onFailureText(int statusCode, Throwable server, String resp) {
                handler.sendEmptyMessage(4);
            }

            @Override
            public void onRequestFinished() {
                loading = false;
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
        super.onCreateView(inflater, container, saveInstanceState);

        rootView = inflater.inflate(R.layout.fragment_my_charge, container, false);

        ButterKnife.bind(this, rootView);

        chargeAdapter = new MyChargeAdapter((BaseActivity) getActivity(), chargeList);
        myChargeListView.setAdapter(chargeAdapter);

        footerViewManager = new FooterViewManager((BaseActivity) getActivity());
        footerViewManager.view.setVisibility(View.GONE);
        myChargeListView.addFooterView(footerViewManager.view, null, false);

        myChargeListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private boolean scrolledToBottom = false;

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // totalItemCount includes the footer row. With 10 data rows it is 11, and the
                // bottom counts as reached once row index 9 is visible: first 0 plus 10 visible
                // gives 10 >= 10.
                scrolledToBottom = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 1;
            }

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // More rows are fetched only after scrolling stops at the bottom, and only when no
                // request is running and the total has not been reached.
                if (i == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && scrolledToBottom) {
                    if (!allLoaded && !loading) {
                        handler.sendEmptyMessage(3);

                        loading = true;
                        // The generation at request time is kept so the callbacks can tell whether
                        // a first-page load has replaced the list meanwhile.
                        final int generation = pageRequestGeneration;
                        RequestParams params = new RequestParams();
                        params.put("pageNo", currentPage);
                        params.put("pageSize", pageSize);
                        HttpClientWrapper httpClient = imageLoaderManager.httpClient;
                        getActivity();
                        httpClient.getWithParams("https://mapi.bookshelf.example/member/listChargeLog", params, new ResponseCallback(MyChargeFragment.this) {
                            @Override
                            public void onStart() {
                                super.onStart();
                            }

                            @Override
                            public void onSuccessText(int statusCode, String response) {
                                // A newer first-page load owns the list now, so this reply is
                                // dropped and only the loading footer is hidden.
                                if (generation != pageRequestGeneration) {
                                    footerViewManager.view.setVisibility(View.GONE);
                                    return;
                                }
                                Response<Paged<MemberChargeLogDTO>> resp = JsonUtils.fromJson(response, new com.google.gson.reflect.TypeToken<Response<Paged<MemberChargeLogDTO>>>() {}.getType());
                                if (Response.successData(resp)) {

                                    if (resp.getData().getListData() != null) {
                                        chargeList.addAll(resp.getData().getListData());
                                        // Example: 20 rows held after page 2 of a 25-row total
                                        // gives message 2; page 3 brings the count to 25 and gives
                                        // message 5.
                                        if (chargeList.size() >= resp.getData().getTotalCount()) {
                                            handler.sendEmptyMessage(5);
                                        } else {
                                            handler.sendEmptyMessage(2);
                                        }
                                    } else {
                                        // A success with no rows, or a failed response, is treated
                                        // as the end of the list, which stops paging until the
                                        // next first-page load.
                                        handler.sendEmptyMessage(5);
                                    }
                                } else {
                                    handler.sendEmptyMessage(5);
                                }
                            }

                            @Override
                            public void onFailureText(int statusCode, Throwable server, String resp) {
                                if (generation != pageRequestGeneration) {
                                    footerViewManager.view.setVisibility(View.GONE);
                                    return;
                                }
                                // A network failure on a later page also ends paging via message 5
                                // rather than clearing the rows already shown.
                                handler.sendEmptyMessage(5);
                            }

                            @Override
                            public void onRequestFinished() {
                                // Only the request of the current generation may clear loading,
                                // since after a refresh the flag belongs to the newer first-page
                                // load.
                                if (generation == pageRequestGeneration) {
                                    loading = false;
                                }
                            }
                        });
                    }
                }
            }
        });

        //加载第一页
        loadFirstPage();

        return rootView;
    }

    /**
     * Each time the tab becomes visible the list is reloaded from page 1; before the fragment is
     * attached, getActivity() is null and nothing is fetched.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (getActivity() == null) return;

        if (isVisibleToUser) {
            loadFirstPage();
        }
    }

}
