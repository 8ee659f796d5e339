package com.tornenia.android.mqtt.bean;

/**
 * A message pushed over MQTT, as text.
 */
public class MQTTMessage {

    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
