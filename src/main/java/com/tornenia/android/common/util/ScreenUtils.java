/*
 * Static helpers for screen width, density scaling and dp conversion, each returning 0 for a null
 * argument, plus setters that resize an ImageView inside a LinearLayout or RelativeLayout.
 */
package com.tornenia.android.common.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * 屏幕相关工具类
 */
public final class ScreenUtils {

    /**
     * 获取当前屏幕的宽度
     *
     */
    public static int getScreenWidth(Activity activity) {
        if (activity == null) {
            return 0;
        } else {
            DisplayMetrics outMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            int width = outMetrics.widthPixels;
            return width;
        }
    }

    /**
     * 按照当前屏幕的分辨率，缩放图片大小
     *
     */
    public static int scaleByDensity(Activity activity, int simple) {
        if (activity == null) {
            return 0;
        } else {
            DisplayMetrics outMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            // densityDpi over 160 times the value, truncated: 24 at 480 dpi gives 72.
            int scaleNumber = (int) (outMetrics.densityDpi / 160f * simple);
            return scaleNumber;
        }
    }

    /**
     * 根据dp获取对应的px
     *
     */
    public static int dpToPx(Context context, float dp) {
        if (context == null) {
            return 0;
        } else {
            // The cast truncates, so 3 dp at density 1.5 is 4.5 and becomes 4.
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context
                    .getResources().getDisplayMetrics());
        }
    }

    /**
     * 修改 LinearLayout布局的大小
     */
    public static void setLinearLayoutSize(int width, int height, ImageView iv) {
        // The view's layout params must be LinearLayout.LayoutParams or the cast throws. Only
        // values above 0 are applied, so 0 leaves that dimension as it is and MATCH_PARENT or
        // WRAP_CONTENT cannot be set here.
        LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) iv.getLayoutParams();
        if (height > 0) {
            layout.height = height;
        }
        if (width > 0) {
            layout.width = width;
        }
        iv.setLayoutParams(layout);
    }

    /**
     * 修改 RelativeLayout布局的大小
     */
    public static void setRelativeLayoutSize(int width, int height, ImageView iv) {
        // Same rules as above, with RelativeLayout.LayoutParams required.
        RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) iv.getLayoutParams();
        if (height > 0) {
            layout.height = height;
        }
        if (width > 0) {
            layout.width = width;
        }
        iv.setLayoutParams(layout);
    }
}
