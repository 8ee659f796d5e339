package com.tornenia.android.personal.notification.bean;

public class NotificationDTO {
}
