package com.tornenia.android.homepage;

/**
 * 定位的时候回调
 */
public interface LocationCallback {
    /**
     * 定位的时候执行
     * @param radius
     * @param longitude
     * @param latitude
     */
    void onLocationChanged(float radius, double longitude, double latitude);

    /**
     * 定位到城市的时候执行
     * @param city
     */
    void onCityChanged(String city);

    /**
     * 定位结束的时候执行
     */
    void onLocationFinished();
}
