/*
 * Shows a paged list of category 2 push messages that loads more when scrolled to the end.
 * onCreate fetches page 1 and replaces messages. The scroll listener fetches the current page once
 * the list rests near its end, and appends the results. Network callbacks report outcomes by
 * sending codes to handler, which advances page, refreshes the adapter, drives the footer's
 * loading view and toggles the empty text. The loading and finished flags keep requests from
 * overlapping and stop them once the loaded count reaches the server's total.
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

public class NotifyMessageActivity extends BaseActivity {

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
     * Backing list shared with the adapter. The first page replaces its contents and later pages
     * are appended, so it must be changed in place.
     */
    List<MessageDetailDTO> messages = new ArrayList<MessageDetailDTO>();
    private FooterViewManager footerManager;
    /**
     * Set before each request and cleared in onRequestFinished, so scroll events during a request
     * start nothing.
     */
    boolean loading = false;
    /**
     * Set by handler code 5 once the loaded count reaches the total. After that, scrolling
     * requests nothing more.
     */
    boolean finished = false;
    /**
     * Page number for the next request, starting at 1; handler code 1 increments it. Example: page
     * 1 returns 10 of 25 items, code 1 makes page 2, and the next scroll asks for pageNo 2.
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

        // Marked as loading before the first request, so a scroll event cannot start a second
        // request alongside it.
        loading = true;
        finished = false;
        page = 1;

        RequestParams params = new RequestParams();
        params.put("category", 2);
        params.put("pageNo", page);
        params.put("pageSize", pageSize);
        imageLoaderManager.httpClient.getWithParams("https://api.example/push/list", params, new ResponseCallback(this) {
            @Override
            public void onSuccessText(int statusCode, String response) {
                Response<Paged<MessageDetailDTO>> res = JsonUtils.fromJson(response, new TypeToken<Response<Paged<MessageDetailDTO>>>() {}.getType());
                // A null list would fail at addAll, so it is checked as well as successData.
                // Otherwise, code 4 clears the list and shows the empty text.
                if(Response.successData(res) && res.getData().getListData() != null) {
                    messages.clear();
                    messages.addAll(res.getData().getListData());
                    // With totalCount 8 and 8 items, code 5 ends paging. With totalCount 25 and 10
                    // items, code 1 moves page to 2.
                    if(messages.size() >= res.getData().getTotalCount()) {
                        handler.sendEmptyMessage(5);
                    } else {
                        handler.sendEmptyMessage(1);
                    }
                } else {
                    handler.sendEmptyMessage(4);
                }
            }

            @Override
            public void onFailureText(int statusCode, Throwable throwable, String response) {

            }

            @Override
            public void onRequestFinished() {
                loading = false;
            }
        });

        tvTitle.setText(getString(R.string.message_notify));
        tvEmptyMessage.setText(getString(R.string.message_notify_empty));
        llNotification.setEmptyView(tvEmptyMessage);
        adapter = new NotifyMessageAdapter(this, messages);
        llNotification.setAdapter(adapter);

        footerManager = new FooterViewManager(this);
        footerManager.view.setVisibility(View.GONE);
        // Added as a non-selectable footer and hidden until a load starts. It still counts toward
        // totalItemCount in onScroll.
        llNotification.addFooterView(footerManager.view, null, false);

        llNotification.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Updated in onScroll and read when scrolling stops, because the idle event carries no
            // position.
            private boolean atListEnd = false;
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && atListEnd) {
                    if(finished) {
                        return;
                    }

                    if(loading) {
                        return;
                    }

                    // Code 3 shows the footer with its loading tip before the request goes out.
                    handler.sendEmptyMessage(3);
                    final NotifyMessageActivity activity = NotifyMessageActivity.this;
                    loading = true;

                    RequestParams params = new RequestParams();
                    params.put("category", 2);
                    params.put("pageNo", page);
                    params.put("pageSize", pageSize);
                    imageLoaderManager.httpClient.getWithParams("https://api.example/push/list", params, new ResponseCallback(activity) {
                        @Override
                        public void onSuccessText(int statusCode, String response) {
                            Response<Paged<MessageDetailDTO>> res = JsonUtils.fromJson(response, new TypeToken<Response<Paged<MessageDetailDTO>>>() {}.getType());
                            // If the check fails, no code is sent, and the footer keeps the tip
                            // that code 3 set.
                            if(Response.successData(res) && res.getData().getListData() != null) {
                                activity.messages.addAll(res.getData().getListData());
                                if(activity.messages.size() >= res.getData().getTotalCount()) {
                                    handler.sendEmptyMessage(5);
                                } else {
                                    handler.sendEmptyMessage(1);
                                }
                            }
                        }

                        @Override
                        public void onFailureText(int statusCode, Throwable throwable, String response) {
                            // loading is still reset in onRequestFinished and page is unchanged,
                            // so the next scroll to the end asks for the same page again.
                            footerManager.view.setVisibility(View.GONE);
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
                // Allows one item of slack. Example: firstVisibleItem 5, visibleItemCount 6,
                // totalItemCount 12 gives 11 >= 11, which is true. totalItemCount includes the
                // footer, and a count of 0 never counts as the end.
                atListEnd = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 1;
            }
        });
        StatusBarUtils.setStatusBarColor(this, R.color.white);
    }

    /**
     * Built with the no-argument constructor, so messages are handled on the thread that created
     * the activity, its main thread. View changes from network callbacks go through here.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // More items remain: advance page for the next scroll, then hide the footer.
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
                // Failed or list-less first page: drop any items and force the empty text visible.
                case 4: {
                    messages.clear();
                    adapter.notifyDataSetChanged();
                    footerManager.view.setVisibility(View.GONE);
                    tvEmptyMessage.setVisibility(View.VISIBLE);
                    break;
                }
                // Everything is loaded. Code 5 does not advance page, because finished now blocks
                // further fetches. The finish tip is set at once but the footer hides 500 ms
                // later, so the tip shows briefly.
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
