package com.tornenia.android.book.bean;

public class LabelStrOption {
}
