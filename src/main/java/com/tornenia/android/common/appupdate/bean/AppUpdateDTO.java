package com.tornenia.android.common.appupdate.bean;

public class AppUpdateDTO {
}
