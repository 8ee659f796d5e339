package com.tornenia.android.startlogin.bean;

public class Member {
}
