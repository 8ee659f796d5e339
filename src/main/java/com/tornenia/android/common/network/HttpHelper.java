/*
 * Holds two shared HTTP client wrappers and helpers for request metadata. Each getter re-applies a
 * 10-second timeout and the gzip Accept-Encoding header to its static wrapper before returning it,
 * so all callers of one getter share one client and its headers. buildUserAgent builds a
 * brace-wrapped key=value string from the app version, the current member's token, the stored city
 * and the device id, and getUserAgent asks for all of them. showNotConnectedToast limits its
 * message with a static timestamp.
 */
package com.tornenia.android.common.network;

import android.content.Context;
import android.widget.Toast;

import com.tornenia.android.R;
import com.tornenia.android.common.util.AppInfo;
import com.tornenia.android.common.util.StringUtils;
import com.tornenia.android.startlogin.MemberStore;

import java.net.URLEncoder;

/**
 * 提供获取HttpClient，以及userAgent参数等功能
 */
public final class HttpHelper {
    /**
     * 共享的HttpClientWrapper，获取时会设置10秒超时并打开gzip
     */
    private static final HttpClientWrapper primaryClient = new HttpClientWrapper();

    /**
     * 另一个共享的HttpClientWrapper，获取时会设置10秒超时并打开gzip
     */
    private static final HttpClientWrapper secondaryClient = new HttpClientWrapper();

    public static final Integer defaultValue = 1;

    /**
     * 上一次No connection message的时间
     */
    private static long lastToastTime = 0;

    public static HttpClientWrapper getPrimaryClient() {
        primaryClient.applyTimeout();
        primaryClient.enableGzip();
        return primaryClient;
    }

    /**
     * 格式如下:
     * {versionCode=x,versionName=x,sid=x,city=x,imei=x,terminal=1}
     *
     * @param context       当前上下文
     * @param includeCity   是否包含city
     * @param includedevice 是否包含设备信息
     * @return userAgent参数
     */
    public static String buildUserAgent(Context context, boolean includeCity, boolean includedevice) {
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        // For example, version 5 named "1.0", no member token and both flags false gives
        // {versionCode=5,versionName=1.0,terminal=1}. Each field ends with a comma, and terminal=1
        // always closes the list.
        sb.append("versionCode=").append(AppInfo.getVersionCode(context)).append(",");
        sb.append("versionName=").append(AppInfo.getVersionName(context)).append(",");
        if (MemberStore.currentMember != null && !StringUtils.isEmpty(MemberStore.currentMember.getJwtoken())) {
            sb.append("sid=").append(MemberStore.currentMember.getJwtoken()).append(",");
        }
        if (includeCity) {
            String city = MemberStore.city;
            try {
                // If encoding throws, for instance when the city is null, the unencoded value is
                // appended as is, which gives city=null in that case.
                city = URLEncoder.encode(city, "utf8");
            } catch (Exception err) {
                //do nothing
            }
            sb.append("city=").append(city).append(",");
        }
        if (includedevice) {
            sb.append("imei=").append(AppInfo.getDeviceId(context)).append(",");
        }
        sb.append("terminal=1");
        sb.append("}");
        new StringBuilder("agent: ").append(sb.toString());
        return sb.toString();
    }

    /**
     * 显示未连接网络的提示，3秒内只显示一次。
     */
    public static void showNotConnectedToast(Context context) {
        // Strictly more than 3000 ms must pass. With a toast at t, calls at t+2000 or t+3000 show
        // nothing, and a call at t+3001 shows again. The initial value of zero lets the first call
        // through.
        if (System.currentTimeMillis() - lastToastTime > 3000) {
            lastToastTime = System.currentTimeMillis();
            Toast.makeText(context, context.getString(R.string.not_connect_message), Toast.LENGTH_SHORT).show();
        }
    }


    public static HttpClientWrapper getSecondaryClient() {
        secondaryClient.applyTimeout();
        secondaryClient.enableGzip();
        return secondaryClient;
    }

    public static String getUserAgent(Context context) {
        return buildUserAgent(context, true, true);
    }
}
