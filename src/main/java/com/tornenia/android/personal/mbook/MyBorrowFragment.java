/*
 * Shows the user's currently borrowed orders in a paged list and lets the user report a book lost
 * or show its QR code. loadBorrowList fetches the first page and replaces the list, while the
 * scroll listener fetches further pages once the list is idle at its bottom. Each response becomes
 * a numbered message that handler applies on the thread the fragment was built on, updating the
 * adapter, footer, empty message and page counter. loading, noMoreData, pageNo and loadGeneration
 * are shared by both load paths, and loadGeneration lets a fresh first-page load void any request
 * started before it. BorrowActionHandler receives the adapter's row taps and drives the QR-code
 * and breakage dialogs.
 */
package com.tornenia.android.personal.mbook;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.tornenia.android.R;
import com.tornenia.android.book.CommonFragmentActivity;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.BaseFragment;
import com.tornenia.android.common.network.ResponseCallback;
import com.tornenia.android.common.network.bean.Paged;
import com.tornenia.android.common.network.bean.Response;
import com.tornenia.android.common.third.dialog.DialogCallback;
import com.tornenia.android.common.third.dialog.DialogConfig;
import com.tornenia.android.common.third.dialog.DialogFactory;
import com.tornenia.android.common.util.JsonUtils;
import com.tornenia.android.common.util.StringUtils;
import com.tornenia.android.homepage.FooterViewManager;
import com.tornenia.android.homepage.HomePageHelper;
import com.tornenia.android.personal.bean.BookOrderDTO;
import com.tornenia.android.startlogin.MemberStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyBorrowFragment extends BaseFragment {

    /**
     * Toast text shown whenever a breakage request fails or the server does not return true.
     */
    static String breakageErrorMessage = "图书报损失败，请稍后再试";
    View rootView;
    @BindView(R.id.myBorrowListView)
    ListView myBorrowListView;
    @BindView(R.id.tvEmptyMessage)
    TextView tvEmptyMessage;

    private MyBorrowAdapter adapter;
    List<BookOrderDTO> borrowedOrders =  new ArrayList<BookOrderDTO>();
    /**
     * loading blocks a second page request while one is in flight; noMoreData is set once the list
     * holds the server's total and is reset by each first-page load.
     */
    boolean loading = false;
    boolean noMoreData = false;
    /**
     * Raised by each loadBorrowList call. A page request started under an older value is ignored.
     */
    int loadGeneration = 0;
    /**
     * Next page number for the scroll loader: a first-page success resets it to 1 and messages 1
     * and 2 advance it, so after the first page of a longer list it is 2.
     */
    int pageNo = 1;
    int pageSize = 10;
    private FooterViewManager footerManager;

    private Dialog dialog = null;

    /**
     * Default ratio shown in the breakage dialog until the charge-config request returns a
     * breakageRatio value; a failed or incomplete response leaves it unchanged.
     */
    double breakageRatio = 8;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_my_borrow, container, false);
        ButterKnife.bind(this,rootView);
        adapter = new MyBorrowAdapter((BaseActivity)getActivity(), borrowedOrders);
        myBorrowListView.setAdapter(adapter);
        footerManager = new FooterViewManager((BaseActivity)getActivity());
        footerManager.view.setVisibility(View.GONE);
        // The footer is added as not selectable and starts hidden; message 3 shows it while a
        // further page loads.
        myBorrowListView.addFooterView(footerManager.view, null, false);
        myBorrowListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            private boolean loadingMore = false;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // A page is requested only when scrolling stops with the bottom in reach, so a
                // fling to the end fires one request rather than one per scroll event.
                if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && loadingMore){

                    if(!noMoreData && !loading)
                    {
                        // Message 3 shows the footer with its loading tip before the request
                        // starts, and loading is set at once so a second idle event cannot send a
                        // duplicate request.
                        handler.sendEmptyMessage(3);
                        loading = true;

                        RequestParams params = new RequestParams();
                        params.put("pageNo",pageNo);
                        params.put("pageSize",pageSize);
                        // The generation is captured without being raised, so a first-page load
                        // started while this page is in flight makes this response stale.
                        final int generation = loadGeneration;
                        imageLoaderManager.httpClient.getWithParams("https://mapi2.tornenia.com/order/listBorrowingBookOrders", params, new ResponseCallback(MyBorrowFragment.this) {
                            @Override
                            public void onSuccessText(int statusCode, String content) {
                                if(generation != loadGeneration)
                                {
                                    // A stale page is dropped, because its rows would be appended
                                    // to a list the newer first-page load has replaced; the footer
                                    // is still hidden, since this request showed it.
                                    footerManager.view.setVisibility(View.GONE);
                                    return;
                                }
                                Response<Paged<BookOrderDTO>> response = JsonUtils.fromJson(content, new TypeToken<Response<Paged<BookOrderDTO>>>(){}.getType());
                                if (Response.successData(response)) {
                                    if (response.getData().getListData() != null) {

                                        borrowedOrders.addAll(response.getData().getListData());

                                        // The server's total becomes the stored pending count, and
                                        // a change from the previous value raises the home-page
                                        // flag.
                                        if(MemberStore.pendingCount != response.getData().getTotalCount()) {
                                            HomePageHelper.borrowCountChanged = true;
                                        }
                                        MemberStore.pendingCount = response.getData().getTotalCount();

                                        // Example with pageSize 10 and a total of 25: the first
                                        // page holds 10, this page brings 10 more, and 20 < 25
                                        // sends message 2, moving pageNo from 2 to 3; the next
                                        // page brings the list to 25, which sends message 5 and
                                        // stops further loads.
                                        if(borrowedOrders.size()>= response.getData().getTotalCount())
                                        {
                                            handler.sendEmptyMessage(5);
                                        }
                                        else
                                            handler.sendEmptyMessage(2);
                                    }
                                }
                                else
                                {
                                    // A non-success reply is handled like a transport failure: the
                                    // footer is hidden and the load-failure toast is shown.
                                    onFailureText(statusCode, null, content);
                                }
                            }

                            @Override
                            public void onFailureText(int statusCode, Throwable error, String content) {
                                if(generation != loadGeneration)
                                    return;
                                footerManager.view.setVisibility(View.GONE);
                                Toast.makeText((BaseActivity) getActivity(), "加载失败，请稍后再试", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onRequestFinished() {
                                // Only the current generation may clear loading; a stale request
                                // that finishes must not release the flag held by the newer load.
                                if(generation == loadGeneration)
                                    loading = false;
                            }

                            @Override
                            public void onStart() {

                                super.onStart();
                            }
                        });
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // totalItemCount includes the footer, so 10 orders plus the footer make 11 items;
                // seeing rows 0 to 9 gives 0 + 10 >= 10 and marks the list as at its bottom.
                if(totalItemCount > 0 && (firstVisibleItem + visibleItemCount >= (totalItemCount - 1))){
                    loadingMore = true;
                }else{
                    loadingMore = false;
                }
            }
        });
        myBorrowListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position indexes borrowedOrders directly; the footer cannot be clicked because
                // it was added as not selectable.
                BookOrderDTO item =  borrowedOrders.get(position);
                Intent intent = new Intent(((BaseActivity) getActivity()), CommonFragmentActivity.class);
                intent.putExtra("CommonFragmentType", 1);
                intent.putExtra("bookCode", item.getBookCode());
                ((BaseActivity) getActivity()).startActivity(intent);

            }
        });

        adapter.actionListener = new BorrowActionHandler();

        // The first page is requested here and again from setUserVisibleHint when the tab is
        // shown; the second call raises the generation, so the reply to the first call is ignored.
        loadBorrowList();

        RequestParams params = new RequestParams();
        // The charge config is fetched once per view creation; its failure callbacks do nothing,
        // so the default ratio remains.
        imageLoaderManager.httpClient.postWithParams("https://mapi2.tornenia.com/system/chargeConfig", params, new ResponseCallback(MyBorrowFragment.this) {

            @Override
            public void onSuccessText(int statusCode, String content) {
                Response<HashMap<String,Double>> response = JsonUtils.fromJson(content, new TypeToken<Response<HashMap<String,Double>>>() {
                }.getType());
                if (Response.successData(response)) {
                    if(response.getData().get("breakageRatio") != null)
                        breakageRatio = response.getData().get("breakageRatio");
                }
            }

            @Override
            public void onFailureText(int statusCode, Throwable error, String content) {
            }

            @Override
            public void onRequestFinished() {

            }
        });
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Reloads the first page each time the tab becomes visible, but only once the fragment is
        // attached to an activity.
        if(getActivity()!=null && isVisibleToUser) {
            loadBorrowList();
        }
    }

    private void loadBorrowList()
    {
        loading = true;
        noMoreData = false;
        RequestParams params = new RequestParams();
        params.put("pageNo",1);
        params.put("pageSize",pageSize);
        // Raising the generation before sending makes every earlier request stale, including
        // load-more requests still in flight.
        final int generation = ++loadGeneration;
        imageLoaderManager.httpClient.getWithParams("https://mapi2.tornenia.com/order/listBorrowingBookOrders", params, new ResponseCallback(MyBorrowFragment.this) {
            @Override
            public void onSuccessText(int statusCode, String content) {
                if(generation != loadGeneration)
                    return;
                Response<Paged<BookOrderDTO>> response = JsonUtils.fromJson(content, new TypeToken<Response<Paged<BookOrderDTO>>>(){}.getType());
                if (Response.successData(response) && response.getData().getListData() != null) {
                    // The list is cleared only when the reply arrives, so a slow reload keeps the
                    // old rows on screen until then; pageNo is reset so that message 1 can advance
                    // it to 2.
                    borrowedOrders.clear();
                    pageNo = 1;
                    borrowedOrders.addAll(response.getData().getListData());
                    if(MemberStore.pendingCount != response.getData().getTotalCount()) {
                        HomePageHelper.borrowCountChanged = true;
                    }
                    MemberStore.pendingCount = response.getData().getTotalCount();
                    // If the first page already holds the whole total, message 5 ends paging at
                    // once and pageNo stays 1; otherwise message 1 moves it to 2.
                    if(borrowedOrders.size()>= response.getData().getTotalCount())
                    {
                        handler.sendEmptyMessage(5);
                    }
                    else
                        handler.sendEmptyMessage(1);
                }
                else
                {
                    // A failed or empty reply sends message 4, which empties the list and shows
                    // the empty message instead of keeping the old rows.
                    handler.sendEmptyMessage(4);
                }
            }

            @Override
            public void onFailureText(int statusCode, Throwable error, String content) {

                handler.sendEmptyMessage(4);
            }

            @Override
            public void onRequestFinished() {
                if(generation == loadGeneration)
                    loading = false;
            }

            @Override
            public void onStart() {
                super.onStart();
            }
        });
    }

    /**
     * Built with the no-argument constructor, this handler runs on the looper of the thread that
     * creates the fragment, so network callbacks change the list and views only through these
     * messages. Codes: 1 first page with more to come, 2 further page with more to come, 3 loading
     * footer, 4 load failure, 5 all data loaded, 6 list changed by a breakage report.
     */
    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    pageNo ++;
                    adapter.notifyDataSetChanged();
                    if(borrowedOrders.size() > 0)
                    {
                        tvEmptyMessage.setVisibility(View.GONE);
                    }
                    else
                    {
                        tvEmptyMessage.setVisibility(View.VISIBLE);
                    }
                    // pageNo is 2 here only right after a first page, so the list scrolls back to
                    // the top on a reload but not on later pages.
                    if(pageNo == 2)
                        myBorrowListView.setSelection(0);
                    break;
                case 2:
                    pageNo ++;
                    footerManager.view.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                    if(borrowedOrders.size() > 0)
                    {
                        tvEmptyMessage.setVisibility(View.GONE);
                    }
                    else
                    {
                        tvEmptyMessage.setVisibility(View.VISIBLE);
                    }
                    break;
                case 3:
                    footerManager.view.setVisibility(View.VISIBLE);
                    footerManager.setLoadMoreTip(getString(R.string.footer_loading_state_loading));
                    break;
                case 4:
                    borrowedOrders.clear();
                    adapter.notifyDataSetChanged();
                    footerManager.view.setVisibility(View.GONE);
                    tvEmptyMessage.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    noMoreData = true;
                    adapter.notifyDataSetChanged();
                    // The finish tip is set at once and the footer is hidden half a second later,
                    // so the tip is briefly visible if the footer was showing.
                    footerManager.view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            footerManager.view.setVisibility(View.GONE);
                        }
                    }, 500);
                    footerManager.setLoadMoreTip(getString(R.string.footer_loading_state_finish));
                    if(borrowedOrders.size() > 0)
                    {
                        tvEmptyMessage.setVisibility(View.GONE);
                    }
                    else
                    {
                        tvEmptyMessage.setVisibility(View.VISIBLE);
                    }
                    // pageNo is still 1 only when the first page held everything, and that is when
                    // the list jumps to the top.
                    if(pageNo == 1)
                        myBorrowListView.setSelection(0);
                    break;
                case 6:
                    adapter.notifyDataSetChanged();
                    if(borrowedOrders.size() > 0)
                    {
                        tvEmptyMessage.setVisibility(View.GONE);
                    }
                    else
                    {
                        tvEmptyMessage.setVisibility(View.VISIBLE);
                    }
                    if(pageNo == 2)
                        myBorrowListView.setSelection(0);
                default:
                    break;
            }
        }
    };

    /**
     * Receives the adapter's row actions. Each call assigns the shared dialog field, which the
     * dialog's own callbacks then cancel.
     */
    final class BorrowActionHandler implements BorrowActionListener
    {

        @Override
        public final void showQrCode(BookOrderDTO order) {

            dialog = DialogFactory.buildQrCodeDialog((BaseActivity) getActivity(),order.getBookName(),order.getBookQrCode(),new DialogCallback(){
                @Override
                public void onConfirm() {
                    dialog.cancel();
                }

                @Override
                public void onCancel() {

                }
            });
            dialog.show();
        }

        @Override
        public final void showBreakageDialog(final BookOrderDTO order) {

            DialogConfig config = new DialogConfig();
            config.title = "线上报损说明";//标题
            // The message shows breakageRatio through formatNumber and the order's breakage price
            // through formatPrice, so a later config reply changes the text of dialogs opened
            // afterwards.
            config.message = ""+"线上报损无须归还图书，"+"将按照图书价格的"+ StringUtils.formatNumber(breakageRatio)+"折进行赔付，"+
                    "直接从您当前的租金账号中扣除相应金额。本次报损额度为："+ StringUtils.formatPrice(order.getBreakagePrice())+"元";//内容
            config.cancelText = "再等等";//按钮2
            config.confirmText = "我要报损";//按钮1
            dialog = DialogFactory.buildTitleCheckDialog((BaseActivity) getActivity(), config, new DialogCallback() {
                @Override
                public void onConfirm() {

                    // Order code and QR code are copied before the request, because the reply
                    // handler needs the QR code to find the row to remove.
                    final String orderCode = order.getOrderCode();
                    final String qrCode = order.getBookQrCode();

                    RequestParams params = new RequestParams();
                    params.put("orderCode",orderCode);

                    imageLoaderManager.httpClient.postWithParams("https://mapi2.tornenia.com/order/confirmBreakageBookForLost", params, new ResponseCallback(MyBorrowFragment.this) {
                        @Override
                        public void onSuccessText(int statusCode, String content) {
                            String message = breakageErrorMessage;

                            Response<Boolean> response = JsonUtils.fromJson(content, new TypeToken<Response<Boolean>>() {
                            }.getType());
                            if(!Response.successData(response) || !response.getData())
                            {

                            }
                            else
                            {
                                // The loop has no break, so if several orders share the QR code
                                // the last match is removed; with no match the list is left as is
                                // but still refreshed through message 6.
                                int removeIndex = -1;
                                for(int i = 0 ; i < borrowedOrders.size() ; i++)
                                {
                                    if(borrowedOrders.get(i).getBookQrCode().equals(qrCode))
                                    {
                                        removeIndex = i;
                                    }
                                }
                                if(removeIndex >= 0)
                                    borrowedOrders.remove(removeIndex);
                                handler.sendEmptyMessage(6);
                                message = "图书报损成功";
                            }

                            Toast.makeText((BaseActivity) getActivity(), message, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onFailureText(int statusCode, Throwable error, String content) {

                            Toast.makeText((BaseActivity) getActivity(), breakageErrorMessage, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onRequestFinished() {

                        }

                        @Override
                        public void onStart() {

                            super.onStart();
                        }
                    });
                    // The dialog closes as soon as the request is sent, and the outcome is
                    // reported only by toast.
                    dialog.cancel();

                }

                @Override
                public void onCancel() {

                    dialog.cancel();
                }

            });
            dialog.show();
        }
    }
}
