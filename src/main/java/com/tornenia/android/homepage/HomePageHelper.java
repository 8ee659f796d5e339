/*
 * Holds static home-page state and helpers shared by home fragments. The state is a set of
 * process-wide flags plus the last dynamic-fetch time, persisted under dynamic_time in the
 * homepage preferences. The helpers send requests for member info, task status, sign-in, client
 * position and system config. Each network helper returns at once when the fragment is not added,
 * and every failure handler here is empty. startLocation installs a LocationCallback on a
 * LocationHelper, so new fixes are synced to the server and cached, and a located city is applied
 * through selectCity unless the member already chose one.
 */
package com.tornenia.android.homepage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.tencent.android.tpush.XGPushConfig;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.BaseFragment;
import com.tornenia.android.common.LoadingView;
import com.tornenia.android.common.network.HttpHelper;
import com.tornenia.android.common.network.ResponseCallback;
import com.tornenia.android.common.network.bean.Response;
import com.tornenia.android.common.util.JsonUtils;
import com.tornenia.android.common.util.NetworkUtils;
import com.tornenia.android.common.util.StringUtils;
import com.tornenia.android.homepage.bean.AppConfigDTO;
import com.tornenia.android.personal.bean.MemberAccountInfoDTO;
import com.tornenia.android.school.SchoolInfoFragment;
import com.tornenia.android.startlogin.MemberStore;

public final class HomePageHelper {

    /**
     * Seconds since the epoch, cached from preferences; getDynamicTime and saveDynamicTime both
     * overwrite it.
     */
    public static long dynamicTime = 0;

    /**
     * Set true in this class by a successful loadMemberInfo and by markAllLoaded.
     */
    public static boolean memberInfoLoaded = false;

    /**
     * Like the following pending and changed flags, this class only ever sets it to true, in
     * markAllLoaded, and never resets it.
     */
    public static boolean homeReloadPending = false;

    public static boolean messageSummaryReloadPending = false;

    public static boolean marqueeAnimating = false;

    public static boolean schoolReloadPending = false;

    public static boolean memberInfoChanged = false;

    public static boolean borrowCountChanged = false;

    public static boolean userInfoLoaded = false;

    public static boolean systemConfigRequested = false;

    /**
     * Latest member-info request, kept so the next loadMemberInfo can cancel it.
     */
    private static RequestHandle memberInfoRequest;

    public static long getDynamicTime(Context context) {
        // 获取动态的时间
        SharedPreferences preferences = context.getSharedPreferences("homepage", Context.MODE_PRIVATE);
        // A stored 0 and a missing key both read as 0 and are treated as unset.
        dynamicTime = preferences.getLong("dynamic_time", 0);
        if (dynamicTime == 0) {
            // 初始化动态获取时间为当前时间减去1*60*60(1个小时)
            dynamicTime = System.currentTimeMillis() / 1000 - 1 * 60 * 60;
            saveDynamicTime(context, dynamicTime);
        }
        return dynamicTime;
    }

    /**
     * On first run this also seeds and persists the initial time.
     */
    public static void initHelper(Context context) {
        // 读取上次获取动态的时间
        getDynamicTime(context);
    }

    /**
     * Does nothing when logged out or when the member has no saved city, leaving MemberStore.city
     * as it was; otherwise it copies the city and refreshes the image loader's agent headers.
     */
    public static void syncSelectedCity(BaseFragment fragment) {
        // 从本地缓存当前选中的城市
        if (MemberStore.isLoggedIn()) {
            if (!StringUtils.isEmpty(MemberStore.currentMember.getSelectedCity())) {
                MemberStore.city = MemberStore.currentMember.getSelectedCity();
                fragment.imageLoaderManager.updateAgentHeaders((BaseActivity) fragment.getActivity());
            }
        }
    }

    public static void saveDynamicTime(Context context, long time) {
        // The field is updated before writing, so it holds the new time even if the commit throws;
        // that exception is swallowed.
        dynamicTime = time;
        SharedPreferences preferences = context.getSharedPreferences("homepage", Context.MODE_PRIVATE);
        try {
            // commit writes synchronously rather than in the background.
            preferences.edit().putLong("dynamic_time", time).commit();
        } catch (Exception e) {
            // do nothing.
        }
    }

    public static void loadMemberInfo(final BaseFragment fragment) {
        // A logged-out member or a detached fragment sends nothing and leaves any earlier request
        // running.
        if (MemberStore.isLoggedIn() && fragment.isAdded()) {
            RequestParams params = new RequestParams();
            // Cancels the previous account request, so only the newest one can finish.
            if (memberInfoRequest != null) {
                memberInfoRequest.cancel(true);
            }
            memberInfoRequest = fragment.imageLoaderManager.httpClient.getWithParams("https://api.library.example/member/memberAccountInfo", params, new ResponseCallback(
                    fragment) {

                @Override
                public void onSuccessText(int statusCode, String content) {
                    Response<MemberAccountInfoDTO> response = JsonUtils.fromJson(content,
                            new TypeToken<Response<MemberAccountInfoDTO>>() {
                            }.getType());
                    // Only a response that Response.successData accepts marks the info loaded and
                    // saves it; any other reply changes nothing.
                    if (Response.successData(response)) {
                        memberInfoLoaded = true;
                        MemberStore.saveAccountInfo((BaseActivity) fragment.getActivity(), response.getData());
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

    public static void handleScanResult(BaseFragment fragment, int requestCode, int resultCode, Intent data,
            LocationHelper locationHelper, boolean hasNotOpenedCity, ReloadCallback action) {
        // Only request code 1 with RESULT_OK is handled, and its extras are then read with no null
        // check.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            Bundle bundle = data.getExtras();
            String scanResult = bundle.getString("result");
            if (scanResult != null && scanResult.length() > 0) {
                // The scanned text is used as a city name and applied before any reload.
                selectCity(fragment, locationHelper, scanResult);
                // When the caller reports a not-opened city, the city is still selected but no
                // reload or toast follows; otherwise an offline device gets a toast instead of a
                // reload.
                if (!hasNotOpenedCity) {
                    if (NetworkUtils.isNetworkUnavailable((BaseActivity) fragment.getActivity())) {
                        HttpHelper.showNotConnectedToast((BaseActivity) fragment.getActivity());
                    } else {
                        action.onReload();
                    }
                }
            }
        }
    }

    public static void checkUnfinishedTask(final BaseFragment fragment, final LoadingView loadingView) {
        if (fragment.isAdded()) {
            RequestParams params = new RequestParams();
            fragment.imageLoaderManager.httpClient.getWithParams("https://api.library.example/member/center/routine/task/hasUnfinished", params,
                    new ResponseCallback(fragment) {

                        @Override
                        public void onSuccessText(int statusCode, String content) {
                            Response<Boolean> response = JsonUtils.fromJson(content, new TypeToken<Response<Boolean>>() {
                            }.getType());
                            // Checks the result string directly rather than through successData,
                            // then passes the boolean data to setRefreshing.
                            if (response != null && "success".equals(response.getResult())) {
                                if (loadingView != null) {
                                    loadingView.setRefreshing(response.getData().booleanValue());
                                }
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

                        }
                    });
        }
    }

    public static void startLocation(final BaseFragment fragment, final LocationHelper locationHelper) {
        // Cached coordinates are sent to the server right away, before any new fix arrives.
        MemberStore.loadLocation((BaseActivity) fragment.getActivity());
        syncClientInfo(fragment, MemberStore.longitude, MemberStore.latitude);
        // Replaces any earlier callback on the helper; the location client started in
        // LocationHelper's constructor drops fixes while this field is null.
        locationHelper.callback = new LocationCallback() {

            @Override
            public void onLocationFinished() {
                // 停止定位
                if (locationHelper != null) {
                    // The receiver calls onLocationFinished after every delivered fix, so the
                    // client stops after the first one.
                    locationHelper.stopLocation();
                }
            }

            public void onLocationChanged(float radius, double longitude, double latitude) {
                new StringBuilder("当前位置： ").append(longitude).append(" : ").append(latitude);
                syncClientInfo(fragment, longitude, latitude);
                MemberStore.longitude = longitude;
                MemberStore.latitude = latitude;
                // 本地缓存
                MemberStore.saveLocation((BaseActivity) fragment.getActivity(), longitude, latitude);
            }

            @Override
            public void onCityChanged(String city) {
                // Auto-selects only for a logged-out user or a member with no chosen city.
                if (!MemberStore.isLoggedIn()
                        || (MemberStore.isLoggedIn() && StringUtils.isEmpty(MemberStore.currentMember.getSelectedCity()))) {
                    // A null or empty opened-city list accepts any city, so a fix arriving before
                    // loadOpenedCities answers is applied; with the list [A, B], a located C is
                    // ignored.
                    if (locationHelper.openedCities == null
                            || locationHelper.openedCities.size() <= 0 || locationHelper.openedCities.contains(city)) {
                        selectCity(fragment, locationHelper, city);
                    }
                }
            }
        };
        // Opened cities are fetched only when a located city may be used, the same condition
        // onCityChanged checks.
        if (!MemberStore.isLoggedIn() || StringUtils.isEmpty(MemberStore.currentMember.getSelectedCity())) {
            locationHelper.loadOpenedCities();
        }
    }

    public static void selectCity(BaseFragment fragment, LocationHelper locationHelper, String city) {
        // Always set in memory; a logged-in member also has it saved, the headers refreshed and
        // the city posted to the server.
        MemberStore.city = city;
        if (MemberStore.isLoggedIn()) {
            // 修改member里面的selectedCity并保存到本地缓存
            MemberStore.currentMember.setSelectedCity(city);
            MemberStore.saveMember((BaseActivity) fragment.getActivity(), MemberStore.currentMember);
            fragment.imageLoaderManager.updateAgentHeaders((BaseActivity) fragment.getActivity());
            // 同步到后台
            locationHelper.syncCity(city);
        }
    }

    public static void markAllLoaded() {
        // Sets six flags; marqueeAnimating, userInfoLoaded and systemConfigRequested are left
        // unchanged.
        homeReloadPending = true;
        messageSummaryReloadPending = true;
        memberInfoLoaded = true;
        schoolReloadPending = true;
        memberInfoChanged = true;
        borrowCountChanged = true;
    }

    /**
     * Posts an empty sign-in request; every callback is empty, so the result is ignored.
     */
    public static void signIn(final BaseFragment fragment) {
        if (fragment.isAdded()) {
            RequestParams params = new RequestParams();
            fragment.imageLoaderManager.httpClient.postWithParams("https://api.library.example/member/signIn", params, new ResponseCallback(fragment,
                    false) {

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

                }
            });
        }
    }

    // 同步当前位置
    private static void syncClientInfo(BaseFragment fragment, double longitude, double latitude) {
        // Sends the push-service token together with the coordinates; the reply is ignored.
        if (fragment.isAdded()) {
            RequestParams params = new RequestParams();
            params.put("clientId", XGPushConfig.getToken((BaseActivity) fragment.getActivity()));
            params.put("lon", longitude);
            params.put("lat", latitude);
            fragment.imageLoaderManager.httpClient.postWithParams("https://api.library.example/member/synClientInfo", params, new ResponseCallback(
                    fragment, false) {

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

                }
            });
        }
    }

    /**
     * Sets SchoolInfoFragment.guidePending from the config's entrance value and uses it to enable
     * load-more on loadingView; a failed or dataless response leaves both unchanged.
     */
    public static void loadSystemConfig(final BaseFragment fragment, final LoadingView loadingView) {
        if (fragment.isAdded()) {
            RequestParams params = new RequestParams();
            fragment.imageLoaderManager.httpClient.getWithParams("https://api.library.example/config/system", params,
                    new ResponseCallback(fragment) {

                        @Override
                        public void onSuccessText(int statusCode, String content) {
                            Response<AppConfigDTO> response = JsonUtils.fromJson(content,
                                    new TypeToken<Response<AppConfigDTO>>() {
                                    }.getType());
                            if (Response.successData(response)) {
                                AppConfigDTO appConfig = response.getData();
                                if (appConfig != null) {
                                    SchoolInfoFragment.guidePending = appConfig.getEntrance();
                                    if (loadingView != null) {
                                        loadingView.setLoadMoreEnabled(SchoolInfoFragment.guidePending);
                                    }
                                }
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

}
