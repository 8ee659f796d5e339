package com.tornenia.android.personal.bean;

public class WeixinResultDTO {
}
