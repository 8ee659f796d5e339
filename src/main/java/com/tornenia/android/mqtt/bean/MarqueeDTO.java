package com.tornenia.android.mqtt.bean;

public class MarqueeDTO {
}
