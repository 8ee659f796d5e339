package com.tornenia.android.common.appupdate.bean;

/**
 * The newest version on the server.
 */
public class AppUpdateDTO {

    private String version;

    public String getVersion() {
        return version;
    }

    /** apk下载地址 */
    private String url;

    public String getUrl() {
        return url;
    }
}
