/*
 * Fetches a channel's sub channels over HTTP, using the shared client held by the activity's
 * imageLoaderManager, and hands the parsed list to a SubListener. The request is asynchronous.
 * Only onSuccess, and only with successful data, calls back, so on a failure or an unsuccessful
 * reply the caller hears nothing.
 */
package com.tornenia.android.category;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.tornenia.android.category.bean.CategoryTabDTO;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.network.NetworkResponseHandler;
import com.tornenia.android.common.network.bean.Response;
import com.tornenia.android.common.util.JsonUtils;

import java.util.List;

/**
 * Loads the sub channels of a book channel as tabs: each tab's label, and its channel code in
 * valueStr. Only a successful answer reaches the listener.
 */
final class CategoryChannelLoader {
    interface SubListener {
        void onSubChannelsFinished(List<CategoryTabDTO> subs);
    }

    private final BaseActivity activity;

    CategoryChannelLoader(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * listener is final so that the anonymous handler can still call it when the reply arrives
     * later.
     */
    void loadSubChannels(String channelCode, final SubListener listener) {
        RequestParams params = new RequestParams();
        params.put("channelCode", channelCode);
        activity.imageLoaderManager.httpClient.getWithParams("https://mapi.readingapp.example/channel/subChannels", params,
                new NetworkResponseHandler(activity) {
                    @Override
                    public void onSuccess(String content) {
                        Response<List<CategoryTabDTO>> response = JsonUtils.fromJson(content,
                                new TypeToken<Response<List<CategoryTabDTO>>>() {
                                }.getType());
                        // When successData rejects the parsed reply, the listener is not called at
                        // all.
                        if (Response.successData(response)) {
                            listener.onSubChannelsFinished(response.getData());
                        }
                    }
                });
    }
}
