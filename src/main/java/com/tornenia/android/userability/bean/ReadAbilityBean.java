package com.tornenia.android.userability.bean;

public class ReadAbilityBean {
}
