/*
 * Opens the notification list that matches a summary row and clears that kind's system
 * notifications. Category 1 opens NotifyMoneyActivity and category 2 NotifyMessageActivity; each
 * then cancels every id in its MessageReceiver list and empties that list, so a later click finds
 * nothing left to cancel. Any other category opens nothing and cancels nothing, yet the badge is
 * still hidden and HomePageHelper.messageSummaryReloadPending is still set.
 */
package com.tornenia.android.personal.notification;

import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;

import com.tornenia.android.homepage.HomePageHelper;
import com.tornenia.android.personal.notification.bean.NotificationDTO;

import java.util.Iterator;
import java.util.List;

final class NotificationItemClickListener implements android.view.View.OnClickListener {

    public final void onClick(View v)
    {
        // The unread badge hides before the list opens.
        holder.rlNotifyCount.setVisibility(View.GONE);
        // This flag is set on every click, whatever the category.
        HomePageHelper.messageSummaryReloadPending = true;
        List notificationIds = null;
        // getCategory() is unboxed here, so the row's category must not be null.
        if (dto.getCategory().intValue() == 1)
        {
            Intent intent = new Intent(adapter.context, NotifyMoneyActivity.class);
            adapter.context.startActivity(intent);
            notificationIds = MessageReceiver.moneyNotificationIds;
        } else
        if (dto.getCategory().intValue() == 2)
        {
            Intent intent = new Intent(adapter.context, NotifyMessageActivity.class);
            adapter.context.startActivity(intent);
            notificationIds = MessageReceiver.messageNotificationIds;
        }
        NotificationManager notificationManager = (NotificationManager)adapter.context.getSystemService("notification");
        // notificationIds stays null for a category other than 1 or 2, and an empty list needs no
        // work, so both skip the cancel loop.
        if (notificationManager != null && notificationIds != null && notificationIds.size() > 0)
        {
            Iterator iterator = notificationIds.iterator();
            do
            {
                if (!iterator.hasNext())
                    break;
                Integer notificationId = (Integer)iterator.next();
                // A failure to cancel one id is swallowed, so the remaining ids are still
                // cancelled and the list is still cleared.
                try
                {
                    notificationManager.cancel(notificationId.intValue());
                }
                catch (Exception e) { }
            } while (true);
            notificationIds.clear();
        }
    }

    final NotificationAdapter adapter;
    final NotificationAdapter.SimpleViewHolder holder;
    final NotificationDTO dto;

    NotificationItemClickListener(NotificationAdapter notificationadapter, NotificationAdapter.SimpleViewHolder simpleviewholder, NotificationDTO notificationdto)
    {
        adapter = notificationadapter;
        holder = simpleviewholder;
        dto = notificationdto;
    }
}
