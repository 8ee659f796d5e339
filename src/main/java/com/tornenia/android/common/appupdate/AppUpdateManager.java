/*
 * Keeps the activity an update check was started from.
 */
package com.tornenia.android.common.appupdate;

import com.tornenia.android.common.BaseActivity;

/**
 * 版本更新:持有发起检查的activity
 */
public class AppUpdateManager {
    public final BaseActivity activity;

    public AppUpdateManager(BaseActivity activity) {
        this.activity = activity;
    }
}
