/*
 * Downloads the apk whose address the last update check stored, then opens the installer for it.
 * The work runs on a background thread started from onStartCommand. The service stops itself for
 * that start id whether or not the download succeeds.
 */
package com.tornenia.android.common.appupdate;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.tornenia.android.common.network.HttpClientWrapper;
import com.tornenia.android.common.util.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本apk并打开安装;extra "type"为TYPE_DOWNLOAD时下载
 */
public class AppUpdateDownloadService extends Service {
    public static final String TYPE_DOWNLOAD = "download";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // Without the "download" type extra, the start request is dropped at once.
        if (intent == null || !TYPE_DOWNLOAD.equals(intent.getStringExtra("type"))) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        new Thread() {
            @Override
            public void run() {
                // If no check has stored an address in this process, the value is null and nothing
                // is downloaded.
                String url = AppUpdateChecker.lastUrl;
                // External cache is preferred, with internal cache as the fallback. Each download
                // overwrites the same "update.apk".
                File apk = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(), "update.apk");
                if (url != null && download(HttpClientWrapper.serverUrl(url), apk)) {
                    AppUtils.installApk(AppUpdateDownloadService.this, apk.getAbsolutePath());
                }
                // Passing startId means the service only stops if no newer start request arrived
                // meanwhile.
                stopSelf(startId);
            }
        }.start();
        // NOT_STICKY: if the process is killed, the download is not restarted.
        return START_NOT_STICKY;
    }

    private static boolean download(String url, File target) {
        HttpURLConnection connection = null;
        InputStream in = null;
        FileOutputStream out = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            // A status other than 200 returns false before the file is created, so the installer
            // is not opened.
            if (connection.getResponseCode() != 200) {
                return false;
            }
            in = connection.getInputStream();
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            // On success the streams are closed here, and closing them again in finally has no
            // effect. On an error path, finally is what closes them.
            out.close();
            in.close();
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
