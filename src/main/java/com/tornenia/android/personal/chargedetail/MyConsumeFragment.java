/*
 * Shows the member's charge log in a paged list, with an empty-state view and a loading footer.
 * loadChargeLog requests the first page, refills the shared chargeLogList and posts a code to
 * handler, whose handleMessage refreshes the adapter, footer and empty view. pageNo ends one past
 * the last loaded page, or stays 1 when every record arrived at once. The first page is loaded
 * when the view is created, and again each time the fragment is made visible while attached to an
 * activity.
 */
package com.tornenia.android.personal.chargedetail;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.BaseFragment;
import com.tornenia.android.common.network.ResponseCallback;
import com.tornenia.android.common.network.bean.Paged;
import com.tornenia.android.common.network.bean.Response;
import com.tornenia.android.common.util.JsonUtils;
import com.tornenia.android.homepage.FooterViewManager;
import com.tornenia.android.personal.bean.MemberChargeLogDTO;

import java.util.ArrayList;
import java.util.List;

public class MyConsumeFragment extends BaseFragment {
    View rootView;
    @BindView(R.id.list_my_consume)
    ListView myConsumeListView;
    @BindView(R.id.ll_emptyMessage)
    LinearLayout llEmptyMessage;
    /**
     * Built in onCreateView over chargeLogList itself, so edits to the list appear once
     * notifyDataSetChanged is called.
     */
    private MyChargeAdapter adapter;
    List<MemberChargeLogDTO> chargeLogList = new ArrayList<MemberChargeLogDTO>();
    /**
     * True from the start of loadChargeLog until the callback's onRequestFinished clears it.
     */
    boolean loading = false;
    /**
     * Reset to false at the start of each first-page load and set true by message 5 when the total
     * count is reached.
     */
    boolean noMoreData = false;
    /**
     * Next page number to fetch: the first-page response sets it to 1, and messages 1 and 2
     * advance it.
     */
    int pageNo = 1;
    int pageSize = 10;
    FooterViewManager footerViewManager;

    /**
     * Incremented by each first-page load so that responses of older page requests are ignored.
     */
    int pageRequestGeneration = 0;
    /**
     * Message codes: 1 and 2 count a loaded page and refresh the list (2 also hides the footer), 3
     * shows the loading footer, 4 clears the list and shows the empty view, and 5 marks the end of
     * data.
     */
    Handler handler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    pageNo++;
                    adapter.notifyDataSetChanged();
                    if (chargeLogList.size() > 0) {
                        llEmptyMessage.setVisibility(View.GONE);
                    } else {
                        llEmptyMessage.setVisibility(View.VISIBLE);
                    }
                    // pageNo is 2 right after the first page, for example 10 of 25 records loaded,
                    // so only then is the list scrolled back to the top.
                    if (pageNo == 2) {
                        myConsumeListView.setSelection(0);
                    }
                    break;
                case 2:
                    pageNo++;
                    adapter.notifyDataSetChanged();
                    footerViewManager.view.setVisibility(View.GONE);
                    if (chargeLogList.size() > 0) {
                        llEmptyMessage.setVisibility(View.GONE);
                    } else {
                        llEmptyMessage.setVisibility(View.VISIBLE);
                    }
                    break;
                case 3:
                    //加载中...
                    footerViewManager.view.setVisibility(View.VISIBLE);
                    footerViewManager.setLoadMoreTip(getString(R.string.footer_loading_state_loading));
                    break;
                case 4:
                    chargeLogList.clear();
                    adapter.notifyDataSetChanged();
                    footerViewManager.view.setVisibility(View.GONE);
                    llEmptyMessage.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    //已到底部
                    noMoreData = true;
                    adapter.notifyDataSetChanged();
                    // The footer keeps showing the finish tip for 500 ms before it is hidden.
                    footerViewManager.view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            footerViewManager.view.setVisibility(View.GONE);
                        }
                    }, 500);
                    footerViewManager.setLoadMoreTip(getString(R.string.footer_loading_state_finish));
                    if (chargeLogList.size() > 0) {
                        llEmptyMessage.setVisibility(View.GONE);
                    } else {
                        llEmptyMessage.setVisibility(View.VISIBLE);
                    }
                    // Message 5 does not advance pageNo, so after a first page that already holds
                    // every record, such as 8 of 8, it is still 1 here.
                    if (pageNo == 1) {
                        myConsumeListView.setSelection(0);
                    }
                    break;
            }
        }
    };

    private void loadChargeLog() {
        loading = true;
        noMoreData = false;
        pageRequestGeneration++;
        RequestParams rParams = new RequestParams();
        // Page 1 is requested whatever pageNo holds.
        rParams.put("pageNo", 1);
        rParams.put("pageSize", pageSize);
        getActivity();
        imageLoaderManager.httpClient.getWithParams("https://mapi.library.example/member/listOrderChargeLog", rParams, new ResponseCallback(this) {
            @Override
            public final void onSuccessText(int i, String responses) {
                Response response = JsonUtils.fromJson(responses, new TypeToken<Response<Paged<MemberChargeLogDTO>>>() {
                }.getType());
                // A failed response or one without list data is handled like a network failure:
                // message 4 empties the list.
                if (Response.successData(response) && ((Paged) response.getData()).getListData() != null) {
                    chargeLogList.clear();
                    pageNo = 1;
                    chargeLogList.addAll(((Paged) response.getData()).getListData());
                    // Compares the loaded count with the server's total: 10 items against a total
                    // of 25 posts 1, while 8 against 8 posts 5.
                    if (chargeLogList.size() >= ((Paged) response.getData()).getTotalCount()) {
                        handler.sendEmptyMessage(5);
                    } else {
                        handler.sendEmptyMessage(1);
                    }
                    myConsumeListView.setSelection(0);
                } else {
                    handler.sendEmptyMessage(4);
                }
            }

            @Override
            public final void onFailureText(int i, Throwable throwable, String s) {
                handler.sendEmptyMessage(4);
            }

            @Override
            public final void onRequestFinished() {
                // Clears the flag set at the start of loadChargeLog once the request has ended.
                loading = false;
            }

            @Override
            public final void onStart() {
                super.onStart();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_my_consume,
                container, false);
        ButterKnife.bind(this, rootView);

        adapter = new MyChargeAdapter((BaseActivity) getActivity(), chargeLogList);
        myConsumeListView.setAdapter(adapter);


        footerViewManager = new FooterViewManager((BaseActivity) getActivity());
        // Hidden until message 3 shows it, and added as a footer that cannot be selected.
        footerViewManager.view.setVisibility(View.GONE);
        myConsumeListView.addFooterView(footerViewManager.view, null, false);
        myConsumeListView.setOnScrollListener(new ConsumeListScrollListener(this));

        loadChargeLog();
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // No load is started while the fragment has no activity.
        if ((BaseActivity) getActivity() != null && isVisibleToUser) {
            loadChargeLog();
        }
    }
}
