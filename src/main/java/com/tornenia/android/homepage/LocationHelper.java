/*
 * Wraps the location client. The constructor registers a receiver, sets high-accuracy mode with
 * address lookup and the given scan interval, and starts locating at once. The receiver forwards
 * each usable fix to the single callback field in a fixed order: position first, then city when
 * known, then finished. Other result types are dropped. syncCity posts a chosen city.
 * loadOpenedCities fills openedCities, which HomePageHelper reads to decide whether a located city
 * may be selected.
 */
package com.tornenia.android.homepage;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.loopj.android.http.RequestParams;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.network.ResponseCallback;
import com.tornenia.android.common.network.bean.Response;
import com.tornenia.android.common.util.JsonUtils;
import com.tornenia.android.common.util.StringUtils;

import java.util.List;

public final class LocationHelper {

    private BaseActivity activity;

    public LocationClient locationClient = null;

    /**
     * Field initializers run before the constructor body, so this is non-null when it is
     * registered.
     */
    public BDLocationListener locationListener = new LocationReceiver();

    // 定位的回调
    public LocationCallback callback = null; 

    // 已经开通的城市列表,由后台返回
    List<String> openedCities = null;
    
    public LocationHelper(BaseActivity activity, int scanInterval) {
        super();
        this.activity = activity;
        locationClient = new LocationClient(this.activity.getApplicationContext()); // 声明LocationClient类
        locationClient.registerLocationListener(locationListener); // 注册监听函数

        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 高精度
        option.setCoorType("bd09ll"); // 设置返回经纬度坐标类型
        option.setScanSpan(scanInterval); // 定时定位
        option.setIsNeedAddress(true); // 需要地址信息
        option.setOpenGps(true);
        option.setIgnoreKillProcess(false); // 设置手机停止运行后是否杀死定位进程
        locationClient.setLocOption(option);
        // Starts right away, before any callback is set; fixes that arrive while callback is null
        // are discarded.
        locationClient.start();
    }

    /**
     * 定位SDK监听函数
     */
    final class LocationReceiver implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                // GPS, cached, network and offline results count as usable; server errors, network
                // exceptions and all other types do nothing.
                if (location.getLocType() == BDLocation.TypeGpsLocation || location.getLocType() == BDLocation.TypeCacheLocation
                        || location.getLocType() == BDLocation.TypeNetWorkLocation
                        || location.getLocType() == BDLocation.TypeOffLineLocation) {
                    // Order matters to HomePageHelper: position and city are delivered before
                    // onLocationFinished, which stops the client there.
                    if (callback != null) {
                        callback.onLocationChanged(location.getRadius(), location.getLongitude(), location.getLatitude());
                        // An empty city skips only onCityChanged; position and finish are still
                        // sent.
                        if (!StringUtils.isEmpty(location.getCity())) {
                            callback.onCityChanged(location.getCity());
                        }
                        callback.onLocationFinished();
                    }
                } else if (location.getLocType() == BDLocation.TypeServerError) {
                    // 服务端网络定位失败
                } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                } else {
                    location.getLocType();
                }
            }
        }

        @Override
        public void onConnectHotSpotMessage(String connectWifiMac, int hotSpotState) {

        }

    }

    public void stopLocation() {
        if (locationClient != null) {
            // Stops updates but leaves the listener registered.
            locationClient.stop();
        }
    }

    public void syncCity(String city) {
        RequestParams params = new RequestParams();
        params.put("city", city);
        // Fire-and-forget: all response handlers are empty apart from onStart's default call.
        activity.imageLoaderManager.httpClient.postWithParams("https://api.library.example/member/syncCity", params, new ResponseCallback(activity) {

            @Override
            public void onSuccessText(int statusCode, String content) {

            }

            @Override
            public void onFailureText(int statusCode, Throwable error, String content) {

            }

            @Override
            public void onRequestFinished() {

            }

            @Override
            public void onStart() {
                super.onStart();
            }
        });
    }

    public void loadOpenedCities() {
        RequestParams params = new RequestParams();
        activity.imageLoaderManager.httpClient.postWithParams("https://api.library.example/system/openedCities", params, new ResponseCallback(activity) {

            @Override
            public void onSuccessText(int statusCode, String content) {
                Response<List<String>> response = JsonUtils.fromJson(content, new com.google.gson.reflect.TypeToken<Response<List<String>>>() {
                }.getType());
                if (Response.successData(response)) {
                    // Only a successful response replaces the list; failures leave it as it was,
                    // which is null until the first success.
                    openedCities = response.getData();
                }
            }

            @Override
            public void onFailureText(int statusCode, Throwable error, String content) {

            }

            @Override
            public void onRequestFinished() {

            }

            @Override
            public void onStart() {
                super.onStart();
            }
        });
    }
}
