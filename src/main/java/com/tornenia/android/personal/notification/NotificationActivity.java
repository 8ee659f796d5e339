/*
 * Shows a two-row message summary. onCreate requests the push summary, and on a successful
 * response showSummary rebuilds the notifications list as a trade row followed by a notify row,
 * then refreshes the RecyclerView. The adapter is built over that same list object, so the list is
 * cleared and refilled in place rather than replaced. If the request fails, the list stays empty.
 */
package com.tornenia.android.personal.notification;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.network.ResponseCallback;
import com.tornenia.android.common.network.bean.Response;
import com.tornenia.android.common.util.JsonUtils;
import com.tornenia.android.common.util.StatusBarUtils;
import com.tornenia.android.common.ui.recycleview.EmptyRecyclerView;
import com.tornenia.android.common.ui.recycleview.DividerItemDecoration2;
import com.tornenia.android.personal.notification.bean.MessageDetailDTO;
import com.tornenia.android.personal.notification.bean.MessageListDTO;
import com.tornenia.android.personal.notification.bean.NotificationDTO;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NotificationActivity extends BaseActivity {

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.iBtnBack)
    ImageButton iBtnBack;
    @BindView(R.id.rvNotification)
    EmptyRecyclerView rvNotification;
    /**
     * Created in onCreate after the summary request has been started. showSummary calls
     * notifyDataSetChanged on it, so it must be set before a response is handled.
     */
    NotificationAdapter adapter;

    /**
     * Backing list passed to the adapter: zero rows before the first successful response, exactly
     * two after it.
     */
    List<NotificationDTO> notifications = new ArrayList<NotificationDTO>();

    @OnClick(R.id.iBtnBack)
    void onClickBack() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        ButterKnife.bind(this);

        RequestParams params = new RequestParams();
        // Only a response that Response.successData accepts reaches showSummary. onFailureText is
        // empty, so after a failure the screen keeps its empty list.
        imageLoaderManager.httpClient.getWithParams("https://api.example/push/summary", params, new ResponseCallback(this) {
            @Override
            public void onSuccessText(int statusCode, String response) {
                Response<MessageListDTO> res = JsonUtils.fromJson(response, new TypeToken<Response<MessageListDTO>>() {}.getType());
                if(Response.successData(res)) {
                    showSummary(res.getData());
                }
            }

            @Override
            public void onFailureText(int statusCode, Throwable throwable, String response) {

            }
        });

        tvTitle.setText(getString(R.string.message_name));
        rvNotification.setLayoutManager(new LinearLayoutManager(this));
        rvNotification.addItemDecoration(new DividerItemDecoration2(this, 1, getResources().getColor(R.color.line_gray)));
        rvNotification.setItemAnimator(new DefaultItemAnimator());
        adapter = new NotificationAdapter(this, notifications);
        rvNotification.setAdapter(adapter);
        StatusBarUtils.setStatusBarColor(this, R.color.white);
    }

    // Builds the trade row and the notify row from the summary, using placeholders when a category has no message
    private void showSummary(MessageListDTO summary) {
        // Clearing first keeps the list at two rows when a summary arrives more than once.
        notifications.clear();
        MessageDetailDTO tradeMessage = summary.getTradeMessage();
        NotificationDTO tradeItem = new NotificationDTO();
        if (tradeMessage != null) {
            tradeItem.setCategory(tradeMessage.getCategory());
            tradeItem.setMessage(tradeMessage.getContent());
            tradeItem.setTime(tradeMessage.getPushTime());
        } else {
            // With no latest trade message, the row still appears with category 1, empty text and
            // the current time in epoch milliseconds. This way the screen always lists both
            // categories.
            tradeItem.setCategory(1);
            tradeItem.setMessage("");
            tradeItem.setTime(new Date().getTime());
        }
        tradeItem.setTitle(getString(R.string.message_trade));
        // The new-message count comes from the summary, not from the detail message, so it is set
        // whichever branch ran.
        tradeItem.setCount(summary.getNewTradeNum());
        notifications.add(tradeItem);
        MessageDetailDTO notifyMessage = summary.getNotifyMessage();
        NotificationDTO notifyItem = new NotificationDTO();
        if (notifyMessage != null) {
            notifyItem.setCategory(notifyMessage.getCategory());
            notifyItem.setMessage(notifyMessage.getContent());
            notifyItem.setTime(notifyMessage.getPushTime());
        } else {
            // Same placeholder rule as the trade row, with category 2.
            notifyItem.setCategory(2);
            notifyItem.setMessage("");
            notifyItem.setTime(new Date().getTime());
        }
        notifyItem.setTitle(getString(R.string.message_notify));
        notifyItem.setCount(summary.getNewNotifyNum());
        notifications.add(notifyItem);
        adapter.notifyDataSetChanged();
    }
}
