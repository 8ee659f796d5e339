/*
 * Downloads province data and keeps the last good copy as JSON in the "city_conditions"
 * preferences under the key "province". fetchProvinceInfo writes that entry when a response
 * succeeds, and readCachedProvince reads it back. A read before any successful fetch returns null.
 */
package com.tornenia.android.personal.info;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.network.ResponseCallback;
import com.tornenia.android.common.network.bean.Response;
import com.tornenia.android.common.util.JsonUtils;
import com.tornenia.android.personal.bean.ProvinceInfoDTO;

public final class ProvinceLoader {
    BaseActivity activity;

    public ProvinceLoader(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns null when nothing is stored or the stored JSON cannot be parsed. Parse errors are
     * swallowed, so callers must handle null.
     */
    public final ProvinceInfoDTO readCachedProvince() {
        SharedPreferences preferences = activity.getSharedPreferences("city_conditions", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = preferences.getString("province", "");

        if (json != null && json.length() > 0) {
            try {
                ProvinceInfoDTO provinceInfoDTO = gson.fromJson(json, ProvinceInfoDTO.class);
                return provinceInfoDTO;
            } catch (Exception ex) {
            }
        }

        return null;
    }

    /**
     * Posts with no parameters. Only a response that passes Response.successData is stored, and a
     * failure leaves the earlier cache in place.
     */
    public final void fetchProvinceInfo() {
        RequestParams requestParams = new RequestParams();
        activity.imageLoaderManager.httpClient.postWithParams("https://mapi2.library-app.example/system/provinceInfo", requestParams,
                new ResponseCallback(activity) {
                    @Override
                    public void onSuccessText(int statusCode, String responseText) {
                        Response<ProvinceInfoDTO> response = JsonUtils.fromJson(responseText, new TypeToken<Response<ProvinceInfoDTO>>() {}.getType());

                        if (Response.successData(response)) {
                            ProvinceInfoDTO data = response.getData();
                            SharedPreferences preferences = ProvinceLoader.this.activity.getSharedPreferences("city_conditions", Context.MODE_PRIVATE);
                            Gson gson = new Gson();
                            String json = gson.toJson(data);
                            if (json != null && json.length() > 0) {
                                try {
                                    // commit writes synchronously on the calling thread, so the
                                    // entry is saved before this callback returns.
                                    preferences.edit().putString("province", json).commit();
                                } catch (Exception e) {}
                            }
                        }
                    }

                    @Override
                    public void onFailureText(int statusCode, Throwable error, String content) {}

                    @Override
                    public void onRequestFinished() {}

                    @Override
                    public void onStart() {
                        super.onStart();
                    }
                });
    }
}
