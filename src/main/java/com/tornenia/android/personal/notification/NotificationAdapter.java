/*
 * Shows the message summary in a RecyclerView, one row per category, with title, latest message,
 * time and an unread badge. onCreateViewHolder inflates a row and caches its views in
 * SimpleViewHolder. onBindViewHolder fills those views from the NotificationDTO at that position
 * and attaches a fresh NotificationItemClickListener carrying the adapter, holder and DTO, which
 * hides the badge and opens the category's list on tap. The context field is package-visible
 * because that listener starts activities through it.
 */
package com.tornenia.android.personal.notification;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.personal.notification.bean.NotificationDTO;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 消息汇总列表: 每行一个类别(交易/通知), 显示最新一条、时间和未读数
 */
public final class NotificationAdapter extends RecyclerView.Adapter {
    BaseActivity context;
    private List<NotificationDTO> notifications;

    public NotificationAdapter(BaseActivity context, List<NotificationDTO> notifications) {
        this.context = context;
        this.notifications = notifications;
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SimpleViewHolder(LayoutInflater.from(context).inflate(R.layout.notification_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        SimpleViewHolder holder = (SimpleViewHolder) viewHolder;
        NotificationDTO dto = notifications.get(position);
        holder.tvTitle.setText(dto.getTitle());
        holder.tvMessage.setText(dto.getMessage());
        // The time is epoch milliseconds, formatted as year-month-day hour:minute in the device's
        // default time zone with a new formatter per bind; a null time gives an empty text.
        holder.tvTime.setText(dto.getTime() == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(dto.getTime())));
        // The badge shows only for a positive count; null or 0 hides it, which also clears a badge
        // left on a recycled row.
        if (dto.getCount() != null && dto.getCount() > 0) {
            holder.rlNotifyCount.setVisibility(View.VISIBLE);
            holder.tvNotifyCount.setText(String.valueOf(dto.getCount()));
        } else {
            holder.rlNotifyCount.setVisibility(View.GONE);
        }
        // A new listener per bind, so a recycled row's click acts on the DTO bound now, not on the
        // one bound before.
        holder.itemView.setOnClickListener(new NotificationItemClickListener(this, holder, dto));
    }

    /**
     * Inner class holding the views looked up once per inflated row.
     */
    final class SimpleViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvMessage;
        TextView tvTime;
        RelativeLayout rlNotifyCount;
        TextView tvNotifyCount;

        SimpleViewHolder(View view) {
            super(view);
            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            tvMessage = (TextView) view.findViewById(R.id.tvMessage);
            tvTime = (TextView) view.findViewById(R.id.tvTime);
            rlNotifyCount = (RelativeLayout) view.findViewById(R.id.rlNotifyCount);
            tvNotifyCount = (TextView) view.findViewById(R.id.tvNotifyCount);
        }
    }
}
