/*
 * Listens for push-service callbacks, and acts only when a notification has been shown; every
 * other callback has an empty body. If the shown text contains either of two fixed substrings, it
 * raises HomePageHelper's messageSummaryReloadPending flag. It then reads messageType from the
 * notification's JSON custom content and files the notification id into one of two static lists.
 * Because the lists are static, they outlive any one receiver instance.
 */
package com.tornenia.android.personal.notification;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;
import com.tornenia.android.common.util.JsonUtils;
import com.tornenia.android.homepage.HomePageHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MessageReceiver extends XGPushBaseReceiver {

    /**
     * Ids of shown notifications whose messageType is 1. They are only appended here and never
     * cleared in this class.
     */
    public static List<Integer> moneyNotificationIds = new ArrayList<Integer>();
    /**
     * Ids of shown notifications whose messageType is 2.
     */
    public static List<Integer> messageNotificationIds = new ArrayList<Integer>();
    @Override
    public void onRegisterResult(Context context, int i, XGPushRegisterResult xgPushRegisterResult) {

    }

    @Override
    public void onUnregisterResult(Context context, int i) {

    }

    @Override
    public void onSetTagResult(Context context, int i, String s) {

    }

    @Override
    public void onDeleteTagResult(Context context, int i, String s) {

    }

    @Override
    public void onTextMessage(Context context, XGPushTextMessage xgPushTextMessage) {

    }

    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult xgPushShowedResult) {
        if (context == null || xgPushShowedResult == null)
            return;
        // This check has its own try, so a null content string cannot skip the id bookkeeping
        // below.
        try{
            if (xgPushShowedResult.getContent().contains("租金支付") || xgPushShowedResult.getContent().contains("报损支付"))
            {
                String order = xgPushShowedResult.getContent();
                HomePageHelper.messageSummaryReloadPending = true;
            }
        } catch (Exception e) {}
        try {
            // remember the shown notification ids per message type so they can be cancelled later
            String customContent = xgPushShowedResult.getCustomContent();
            Type type = new TypeToken<Map<String, Object>>() {
            }.getType();
            Map<String, Object> map = JsonUtils.fromJson(customContent, type);
            // The value is cast to String before it is parsed, so messageType must arrive as a
            // JSON string. A bare JSON number (which Gson reads into a Map as a Double), a missing
            // key or null custom content throws, and the catch drops the id.
            int messageType = Integer.parseInt((String)map.get("messageType"));
            // A messageType other than 1 or 2 is recorded in neither list.
            if (messageType == 1)
                moneyNotificationIds.add(xgPushShowedResult.getNotifactionId());
            else if (messageType == 2)
                messageNotificationIds.add(xgPushShowedResult.getNotifactionId());
        }
        catch (Exception e) {}
    }

    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult xgPushClickedResult) {

    }
}
