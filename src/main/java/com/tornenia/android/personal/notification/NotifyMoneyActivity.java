/*
 * Shows a paged list of category 1 push messages under the trade title. It works like the category
 * 2 list: a first-page request in onCreate, appending requests when scrolled to the end, and a
 * handler that turns result codes into page, footer and empty-text changes. There are two
 * differences. An empty first page is treated as a failure. A failed load-more request hides the
 * footer through a posted runnable.
 */
package com.tornenia.android.personal.notification;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.network.ResponseCallback;
import com.tornenia.android.common.network.bean.Paged;
import com.tornenia.android.common.network.bean.Response;
import com.tornenia.android.common.util.JsonUtils;
import com.tornenia.android.common.util.StatusBarUtils;
import com.tornenia.android.homepage.FooterViewManager;
import com.tornenia.android.personal.notification.bean.MessageDetailDTO;

import java.util.ArrayList;
import java.util.List;

public class NotifyMoneyActivity extends BaseActivity {

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvEmptyMessage)
    TextView tvEmptyMessage;
    @BindView(R.id.iBtnBack)
    ImageButton iBtnBack;
    @BindView(R.id.llNotification)
    ListView llNotification;
    private NotifyMessageAdapter adapter;

    /**
     * Shared with the adapter and changed only in place. It is replaced on the first page and
     * appended to afterwards.
     */
    List<MessageDetailDTO> messages = new ArrayList<MessageDetailDTO>();
    private FooterViewManager footerManager;
    /**
     * Guards against overlapping requests. Set before each request, cleared in onRequestFinished.
     */
    boolean loading = false;
    /**
     * Once true (handler code 5), no further pages are requested for this activity instance.
     */
    boolean finished = false;
    /**
     * Next page number to request. It advances only on code 1, so it trails each loaded page by
     * one.
     */
    int page = 1;
    int pageSize = 10;

    @OnClick(R.id.iBtnBack)
    void onClickBack() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_list);

        ButterKnife.bind(this);

        // Reset before the first request, so the scroll listener treats it as running.
        loading = true;
        finished = false;
        page = 1;

        RequestParams params = new RequestParams();
        params.put("category", 1);
        params.put("pageNo", page);
        params.put("pageSize", pageSize);
        imageLoaderManager.httpClient.getWithParams("https://api.example/push/list", params, new ResponseCallback(this) {
            @Override
            public void onSuccessText(int statusCode, String response) {
                Response<Paged<MessageDetailDTO>> res = JsonUtils.fromJson(response, new TypeToken<Response<Paged<MessageDetailDTO>>>() {}.getType());
                // An empty first page is handled like a failed response and goes to message 4.
                // As for later pages, the list is checked for null before size() is read.
                if(Response.successData(res) && res.getData().getListData() != null && res.getData().getListData().size() > 0) {
                    messages.clear();
                    messages.addAll(res.getData().getListData());
                    // Example: totalCount 3 with 3 items sends code 5; totalCount 30 with 10 items
                    // sends code 1.
                    if(messages.size() >= res.getData().getTotalCount()) {
                        handler.sendEmptyMessage(5);
                    } else {
                        handler.sendEmptyMessage(1);
                    }
                } else {
                    handler.sendEmptyMessage(4);
                }
            }

            // Empty: the list and page stay unchanged, and onRequestFinished still clears loading.
            @Override
            public void onFailureText(int statusCode, Throwable throwable, String response) {

            }

            @Override
            public void onRequestFinished() {
                loading = false;
            }
        });

        tvTitle.setText(getString(R.string.message_trade));
        tvEmptyMessage.setText(getString(R.string.message_trade_empty));
        // ListView also shows this text on its own whenever the adapter is empty.
        llNotification.setEmptyView(tvEmptyMessage);
        adapter = new NotifyMessageAdapter(this, messages);
        llNotification.setAdapter(adapter);

        footerManager = new FooterViewManager(this);
        footerManager.view.setVisibility(View.GONE);
        // Non-selectable footer, hidden until code 3. It adds one to totalItemCount in onScroll.
        llNotification.addFooterView(footerManager.view, null, false);

        llNotification.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Remembers the last near-end result, because the idle event carries no position.
            private boolean atListEnd = false;
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Fetches only after scrolling stops near the end, and skips when all items are
                // loaded or a request is running.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && atListEnd) {
                    if(finished) {
                        return;
                    }

                    if(loading) {
                        return;
                    }

                    // Shows the footer with its loading tip before the request starts.
                    handler.sendEmptyMessage(3);
                    final NotifyMoneyActivity activity = NotifyMoneyActivity.this;
                    loading = true;

                    RequestParams params = new RequestParams();
                    params.put("category", 1);
                    params.put("pageNo", page);
                    params.put("pageSize", pageSize);
                    imageLoaderManager.httpClient.getWithParams("https://api.example/push/list", params, new ResponseCallback(activity) {
                        @Override
                        public void onSuccessText(int statusCode, String response) {
                            Response<Paged<MessageDetailDTO>> res = JsonUtils.fromJson(response, new TypeToken<Response<Paged<MessageDetailDTO>>>() {}.getType());
                            // An empty later page is accepted here: nothing is appended, and the
                            // count test picks code 1 or code 5. A failed check sends no code, so
                            // the loading tip stays.
                            if(Response.successData(res) && res.getData().getListData() != null) {
                                activity.messages.addAll(res.getData().getListData());
                                // Tests the accumulated list. After pages of 10 and 5 with
                                // totalCount 15, size 15 sends code 5.
                                if(activity.messages.size() >= res.getData().getTotalCount()) {
                                    handler.sendEmptyMessage(5);
                                } else {
                                    handler.sendEmptyMessage(1);
                                }
                            }
                        }

                        @Override
                        public void onFailureText(int statusCode, Throwable throwable, String response) {
                            // Posting queues the hide on the footer's UI thread instead of
                            // changing the view inside the callback.
                            footerManager.view.post(new Runnable() {
                                @Override
                                public void run() {
                                    footerManager.view.setVisibility(View.GONE);
                                }
                            });
                        }

                        @Override
                        public void onRequestFinished() {
                            loading =false;
                        }
                    });
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Near end means the last visible position is within one of the total count,
                // footer included. Example: 4 + 7 >= 11 - 1.
                atListEnd = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 1;
            }
        });
        StatusBarUtils.setStatusBarColor(this, R.color.white);
    }

    /**
     * Created with no Looper argument, so it runs on the thread that built the activity. Views are
     * changed here rather than in network callbacks.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Another page may follow: advance page and hide the footer.
                case 1: {
                    page++;
                    adapter.notifyDataSetChanged();
                    footerManager.view.setVisibility(View.GONE);

                    if (messages.size() > 0)
                        tvEmptyMessage.setVisibility(View.GONE);
                    else
                        tvEmptyMessage.setVisibility(View.VISIBLE);
                    break;
                }
                // Same as code 1, but leaves the footer as it is.
                case 2: {
                    page++;
                    adapter.notifyDataSetChanged();
                    if (messages.size() > 0)
                        tvEmptyMessage.setVisibility(View.GONE);
                    else
                        tvEmptyMessage.setVisibility(View.VISIBLE);
                    break;
                }
                case 3: {
                    footerManager.view.setVisibility(View.VISIBLE);
                    footerManager.setLoadMoreTip(getString(R.string.footer_loading_state_loading));
                    break;
                }
                // Also reached by the empty first page: items are cleared and the empty text is
                // forced visible.
                case 4: {
                    messages.clear();
                    adapter.notifyDataSetChanged();
                    footerManager.view.setVisibility(View.GONE);
                    tvEmptyMessage.setVisibility(View.VISIBLE);
                    break;
                }
                // Sets finished without advancing page. The footer shows the finish tip and is
                // hidden 500 ms later.
                case 5: {
                    finished = true;
                    adapter.notifyDataSetChanged();
                    footerManager.view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            footerManager.view.setVisibility(View.GONE);
                        }
                    }, 500);
                    footerManager.setLoadMoreTip(getString(R.string.footer_loading_state_finish));
                    if (messages.size() > 0)
                        tvEmptyMessage.setVisibility(View.GONE);
                    else
                        tvEmptyMessage.setVisibility(View.VISIBLE);
                }
            }
        }
    };
}
