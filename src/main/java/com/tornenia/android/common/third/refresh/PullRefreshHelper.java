/*
 * Applies one fixed set of pull-to-refresh options to a PtrClassicFrameLayout: resistance, release
 * ratio, close durations, header kept while refreshing, and no pull during horizontal moves.
 */
package com.tornenia.android.common.third.refresh;

import android.app.Activity;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * 下拉刷新控件的统一设置
 */
public final class PullRefreshHelper {

    private PullRefreshHelper() {
    }

    /**
     * 设置下拉刷新：经典头部，记录上次刷新时间，刷新时保持头部
     */
    public static void setup(Activity activity, PtrClassicFrameLayout ptrFrame) {
        // Ties the header's last-update time to this activity.
        ptrFrame.setLastUpdateTimeRelateObject(activity);
        ptrFrame.setResistance(1.7f);
        ptrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        ptrFrame.setDurationToClose(200);
        ptrFrame.setDurationToCloseHeader(1000);
        ptrFrame.setPullToRefresh(false);
        ptrFrame.setKeepHeaderWhenRefresh(true);
        ptrFrame.disableWhenHorizontalMove(true);
    }

    /**
     * 同上，并设置头部的背景颜色
     *
     * @param headerColor 颜色值（不是资源id）
     */
    public static void setup(Activity activity, PtrClassicFrameLayout ptrFrame, int headerColor) {
        // Applies every common setting first, then only adds the header background; headerColor
        // must already be a colour value.
        setup(activity, ptrFrame);
        ptrFrame.getHeader().setBackgroundColor(headerColor);
    }
}
