/*
 * Helpers that color the status bar, read its height, or make it translucent and lay a strip of a
 * bitmap behind it. setStatusBarBitmap uses getStatusBarHeight to size both the bitmap crop and
 * the view it adds to the window's decor.
 */
package com.tornenia.android.common.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * 状态栏工具类
 */
public final class StatusBarUtils {

    private StatusBarUtils() {
    }

    /**
     * 状态栏颜色(颜色资源id)
     */
    public static void setStatusBarColor(Activity activity, int colorResId) {
        // Below Lollipop the call does nothing, because Window.setStatusBarColor exists only from
        // that level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // Translucent status would cover the color, so it is cleared; system-bar backgrounds
            // must also be enabled for the color to show.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(colorResId));
        }
    }

    public static int getStatusBarHeight(Activity activity) {
        // Looks up the system's own status_bar_height dimension; an id of 0 means it was not
        // found, and the method then returns 0.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? activity.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * 能否让内容延伸到状态栏下面(4.4起)
     */
    public static boolean isTranslucentStatusSupported(Activity activity) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * 状态栏透明,背后放上bitmap顶部状态栏高度的一条
     */
    public static void setStatusBarBitmap(Activity activity, Bitmap bitmap) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        int height = getStatusBarHeight(activity);
        if (bitmap == null || height <= 0) {
            return;
        }
        View statusBarView = new View(activity);
        // Crops the top rows of the bitmap, never more than it has: a 1080x400 bitmap with a 72px
        // bar gives a 1080x72 strip.
        Bitmap strip = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), Math.min(height, bitmap.getHeight()));
        statusBarView.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), strip));
        ViewGroup decorView = (ViewGroup) window.getDecorView();
        decorView.addView(statusBarView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.TOP));
    }
}
