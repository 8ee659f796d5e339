package com.tornenia.android.mqtt.bean;

public class MQTTMessage {
}
