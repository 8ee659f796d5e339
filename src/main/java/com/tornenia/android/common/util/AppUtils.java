/*
 * Static helpers for an Activity or Context: reading the app's package info and manifest
 * meta-data, checking a runtime permission and asking for it when missing, launching the package
 * installer for an APK file, reading a channel name from the APK's entry names, and hiding the
 * soft keyboard. Lookups that fail are printed and yield null or a fallback instead of throwing.
 */
package com.tornenia.android.common.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.tornenia.android.common.BaseActivity;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class  AppUtils {


    /**
     * null when the lookup throws; the exception is only printed.
     */
    public static PackageInfo getPackageInfo(Context context) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageInfo;
    }

    public static String getMetaData(Context context, String key) {
        String metaData = null;
        // The key must be non-null. A null context or empty key gives null, as does a missing key
        // or a value that is not a string.
        if (context != null && key.length() != 0) {
            try {
                PackageManager packageManager = context.getPackageManager();
                if (packageManager != null) {
                    ApplicationInfo ai = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                    if (ai != null && ai.metaData != null) {
                        metaData = ai.metaData.getString(key);
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return metaData;
    }

    /**
     * 检测是否有写入外置存储的权限
     */
    public static boolean requestStoragePermission(BaseActivity activity) {
        // Returns true only when already granted; otherwise it starts the system request and
        // returns false at once, the answer arriving later in onRequestPermissionsResult with
        // request code 1 (location uses 3, phone 4).
        if (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1);
            return false;
        }
        return true;
    }

    public static void installApk(Context context, String filePath){

        File file = new File(filePath);
        Intent it = new Intent(Intent.ACTION_VIEW);
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the installer.
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        it.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        context.startActivity(it);
    }

    /**
     * 检测是否有获取位置权限
     */
    public static boolean requestLocationPermission(BaseActivity activity) {

        if (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    3);
            return false;
        }
        return true;
    }

    /**
     * 获取渠道信息
     */
    public static String getChannelFromApk(Context context, String defaultChannel) {
        String channel = "";
        String apkPath = context.getApplicationInfo().sourceDir;
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(apkPath);
            // The APK is read as a zip and the first entry whose name contains "udu_" supplies the
            // channel, taken from that marker to the end of the name.
            for (Enumeration<? extends ZipEntry> entries = zipfile.entries(); entries.hasMoreElements(); ) {
                ZipEntry entry = entries.nextElement();
                String entryName = entry.getName();
                if (entryName.indexOf("udu_") != -1) {
                    channel = entryName.substring(entryName.indexOf("udu_"));
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        String defaultStr = defaultChannel;
        // Everything after the first underscore is returned when splitting yields at least two
        // parts: "udu_store_a" gives "store_a". With no matching entry the channel is empty, split
        // returns one part and defaultChannel is returned; the same holds for a bare "udu_", since
        // split drops the trailing empty string.
        String[] split = channel.split("_");
        if (split != null && split.length >= 2) {
            defaultStr = channel.substring(split[0].length() + 1);
        }
        return defaultStr;
    }

    /**
     * 收起软键盘
     */
    public static void hideKeyboard(Activity activity) {
        // Nothing happens when no view has focus, because the window token comes from the focused
        // view.
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * 检测是否有拨号权限
     */
    public static boolean requestCallPhonePermission(BaseActivity activity) {
        if (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.CALL_PHONE},
                    4);
            return false;
        }
        return true;
    }

}
