/*
 * Reports whether the device currently has a connected network.
 */
package com.tornenia.android.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具类
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    /**
     * true when a network is connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as offline.
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A null active network also counts as offline, and a network that is still connecting
        // gives false.
        return info != null && info.isConnected();
    }

    /**
     * true when no network is connected.
     */
    public static boolean isNetworkUnavailable(Context context) {
        return !isNetworkAvailable(context);
    }
}
