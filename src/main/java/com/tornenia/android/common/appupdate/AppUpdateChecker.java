/*
 * Asks the server for this channel's latest version and compares it with the installed one.
 * checkUpdate blocks its caller while a worker thread sends a form POST, then parses the reply as
 * Response<AppUpdateDTO>. On success it stores the apk address in lastUrl for the download service
 * to read, so a successful check must run before a download in the same process.
 */
package com.tornenia.android.common.appupdate;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.tornenia.android.common.appupdate.bean.AppUpdateDTO;
import com.tornenia.android.common.appupdate.bean.AppUpdateInfo;
import com.tornenia.android.common.network.HttpClientWrapper;
import com.tornenia.android.common.network.HttpHelper;
import com.tornenia.android.common.network.bean.Response;
import com.tornenia.android.common.util.AppInfo;
import com.tornenia.android.common.util.AppUtils;
import com.tornenia.android.common.util.JsonUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 向服务器(/system/checkVersion)询问本渠道的最新版本,与本机版本比较
 */
public class AppUpdateChecker {
    private static final String CHECK_URL = "https://api.example/system/checkVersion";

    private final Activity activity;
    /** 最近一次检查得到的新版本apk地址,AppUpdateDownloadService从这里下载 */
    static String lastUrl;

    public AppUpdateChecker(Activity activity) {
        this.activity = activity;
    }

    /**
     * 同步检查(请求在另一线程里发,最多等10秒):status为1表示服务器版本与本机不同;请求失败返回null
     */
    public AppUpdateInfo checkUpdate() {
        // The channel comes from the apk and a manifest meta-data value. If it is null, encode
        // sends an empty value.
        final String channel = AppUtils.getChannelFromApk(activity, AppUtils.getMetaData(activity, "UMENG_CHANNEL"));
        final String agent = HttpHelper.getUserAgent(activity);
        // The one-element array lets the worker thread hand its result back to this method.
        final String[] body = new String[1];
        Thread worker = new Thread() {
            @Override
            public void run() {
                body[0] = post(HttpClientWrapper.serverUrl(CHECK_URL), "channel=" + encode(channel), agent);
            }
        };
        worker.start();
        try {
            // The caller waits at most 10 seconds. If the request has not finished by then,
            // body[0] is still null and the check returns null.
            worker.join(10000);
        } catch (InterruptedException e) {
            return null;
        }
        if (body[0] == null) {
            return null;
        }
        Response<AppUpdateDTO> response = JsonUtils.fromJson(body[0], new TypeToken<Response<AppUpdateDTO>>() {
        }.getType());
        // Null is returned unless the result is "success" and data is present. A bad reply
        // therefore never changes lastUrl.
        if (!Response.successData(response)) {
            return null;
        }
        AppUpdateDTO latest = response.getData();
        // This static field is shared with AppUpdateDownloadService and replaced by each
        // successful check.
        lastUrl = latest.getUrl();
        AppUpdateInfo info = new AppUpdateInfo();
        // The status depends only on whether the version text differs. For example, installed
        // "2.1" and server "2.1" give 0, server "2.2" gives 1, and a null server version gives 0.
        info.setStatus(latest.getVersion() != null && !latest.getVersion().equals(AppInfo.getVersionName(activity)) ? 1 : 0);
        return info;
    }

    private static String encode(String value) {
        try {
            // If encoding fails, an empty value is sent and no exception is raised.
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static String post(String url, String form, String agent) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("agent", agent);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(form.getBytes("UTF-8"));
            out.close();
            // Any status other than 200, like any exception, gives null, and the caller treats
            // that as a failed check.
            if (connection.getResponseCode() != 200) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            // The loop reads 4096-byte chunks until end of stream, and the bytes are decoded as
            // UTF-8.
            while ((read = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, read);
            }
            in.close();
            return bytes.toString("UTF-8");
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
