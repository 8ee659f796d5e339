/*
 * Lists the messages of one category, each row showing its content and push time. Rows are
 * recycled through convertView and both texts are rewritten on every call; the list is the
 * caller's, so changes to it appear after the adapter is notified.
 */
package com.tornenia.android.personal.notification;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.personal.notification.bean.MessageDetailDTO;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 交易(类别1)和通知(类别2)消息列表: 每行显示内容和推送时间
 */
public final class NotifyMessageAdapter extends BaseAdapter {
    private BaseActivity activity;
    private List<MessageDetailDTO> messages;

    public NotifyMessageAdapter(BaseActivity activity, List<MessageDetailDTO> messages) {
        this.activity = activity;
        this.messages = messages;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.notify_message_list_item, parent, false);
        }
        // pushTime is epoch milliseconds; null shows no time, otherwise it is formatted
        // year-month-day hour:minute in the device's default zone with a new formatter per row.
        MessageDetailDTO dto = messages.get(position);
        ((TextView) convertView.findViewById(R.id.tvMessage)).setText(dto.getContent());
        ((TextView) convertView.findViewById(R.id.tvTime)).setText(dto.getPushTime() == null ? ""
                : new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(dto.getPushTime())));
        return convertView;
    }
}
