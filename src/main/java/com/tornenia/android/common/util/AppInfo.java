/*
 * Static reads of the app version, the system Android ID, and a random identifier generated once
 * and kept in preferences.
 */
package com.tornenia.android.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.provider.Settings;

import java.util.UUID;

/**
 * 应用与设备信息
 */
public final class AppInfo {

    private AppInfo() {
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = AppUtils.getPackageInfo(context);
        // Falls back to 0 when package info cannot be read, as getVersionName falls back to an
        // empty string.
        return info != null ? info.versionCode : 0;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = AppUtils.getPackageInfo(context);
        return info != null && info.versionName != null ? info.versionName : "";
    }

    /**
     * 设备标识(ANDROID_ID)
     */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 本机终端的唯一标识,首次生成后保存在"terminal"里
     */
    public static String getTerminalUid(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("terminal", Context.MODE_PRIVATE);
        String uid = preferences.getString("uid", null);
        if (uid == null) {
            // A random UUID with its dashes removed, 32 hex characters; apply saves it
            // asynchronously and later calls read it back, so the value stays fixed until app data
            // is cleared.
            uid = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString("uid", uid).apply();
        }
        return uid;
    }
}
