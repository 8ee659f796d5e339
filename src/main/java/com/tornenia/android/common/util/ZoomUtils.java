/*
 * Picks a map zoom level for a distance from a fixed table of scales.
 */
package com.tornenia.android.common.util;

/**
 * 地图缩放级别
 */
public final class ZoomUtils {
    /** 各级别比例尺一格代表的米数,级别从21到3 */
    private static final int[] SCALES = {10, 20, 50, 100, 200, 500, 1000, 2000, 5000, 10000, 20000, 25000,
            50000, 100000, 200000, 500000, 1000000, 2000000};

    private ZoomUtils() {
    }

    /**
     * 能显示出distance米范围的最大缩放级别
     */
    public static int getZoom(int distance) {
        for (int i = 0; i < SCALES.length; i++) {
            // An entry fits when ten of its units reach the distance: 1500 skips 100*10=1000 and
            // stops at 200*10=2000, index 4, giving 17; a distance past the table gives 3.
            if (SCALES[i] * 10 >= distance) {
                return 21 - i;
            }
        }
        return 3;
    }
}
