package com.tornenia.android.common.appupdate.bean;

/**
 * The result of an update check: status 1 means a newer version exists.
 */
public class AppUpdateInfo {

    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
