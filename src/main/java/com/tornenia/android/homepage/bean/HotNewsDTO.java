package com.tornenia.android.homepage.bean;

public class HotNewsDTO {
}
