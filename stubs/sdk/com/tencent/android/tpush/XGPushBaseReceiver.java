/*
 * Stand-in for the Tencent push SDK, which no registry serves: it sends nothing by itself, but does
 * the host's part of handing a broadcast on to the app's receiver callbacks. It understands:
 * - action com.tencent.android.tpush.action.PUSH_MESSAGE: a text message, to onTextMessage;
 * - action com.tencent.android.tpush.action.FEEDBACK with the extra "feedback" = "showed" or
 *   "clicked": a notification shown (extras "notifactionId" int, "title", "content",
 *   "custom_content") to onNotifactionShowedResult, or clicked, to onNotifactionClickedResult.
 */
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {
    private static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";
    private static final String ACTION_FEEDBACK = "com.tencent.android.tpush.action.FEEDBACK";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_PUSH_MESSAGE.equals(intent.getAction())) {
            onTextMessage(context, new XGPushTextMessage());
        } else if (ACTION_FEEDBACK.equals(intent.getAction()) && "showed".equals(intent.getStringExtra("feedback"))) {
            onNotifactionShowedResult(context, new XGPushShowedResult(intent.getStringExtra("title"),
                    intent.getStringExtra("content"), intent.getStringExtra("custom_content"), intent.getIntExtra("notifactionId", 0)));
        } else if (ACTION_FEEDBACK.equals(intent.getAction()) && "clicked".equals(intent.getStringExtra("feedback"))) {
            onNotifactionClickedResult(context, new XGPushClickedResult());
        }
    }

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tag);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tag);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult result);

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult result);
}
