/*
 * One-method listener that receives each pushed message wrapped in an MQTTMessage.
 */
package com.tornenia.android.mqtt;

import com.tornenia.android.mqtt.bean.MQTTMessage;

/**
 * MQTTService 收到推送消息时的回调
 */
public interface MQTTMessageListener {
    void onMessageArrived(MQTTMessage message);
}
