package com.tornenia.android.mqtt.bean;

/**
 * A marquee message pushed over MQTT.
 */
public class MarqueeDTO {
}
