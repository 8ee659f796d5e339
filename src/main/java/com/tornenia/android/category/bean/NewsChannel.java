package com.tornenia.android.category.bean;

public class NewsChannel {
}
