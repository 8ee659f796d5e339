/*
 * Handles the dynamic home page response by parsing the body into a Response of
 * HomePageV3DynamicDTO, handing the data to the loader's callback and signalling when the request
 * finishes.
 */
package com.tornenia.android.homepage.request;

import com.google.gson.reflect.TypeToken;
import com.tornenia.android.common.BaseFragment;
import com.tornenia.android.common.network.ResponseCallback;
import com.tornenia.android.common.network.bean.Response;
import com.tornenia.android.common.util.JsonUtils;
import com.tornenia.android.homepage.bean.HomePageV3DynamicDTO;

public final class HomePageDynamicLoaderCallback extends ResponseCallback {
    final HomePageLoader loader;

    public HomePageDynamicLoaderCallback(final HomePageLoader loader, final BaseFragment fragment) {
        super(fragment);
        this.loader = loader;
    }

    @Override
    public final void onSuccessText(final int statusCode, final String content) {
        Response<HomePageV3DynamicDTO> response = JsonUtils.fromJson(content, new TypeToken<Response<HomePageV3DynamicDTO>>() {}.getType());
        // The data is forwarded only when successData accepts the response; otherwise
        // onDynamicLoaded is not called.
        if (Response.successData(response)) {
            loader.callback.onDynamicLoaded(response.getData());
        }
    }

    @Override
    public final void onFailureText(final int statusCode, final Throwable error, final String content) {

    }

    @Override
    public final void onRequestFinished() {
        // Only place that calls onLoadComplete, which in HomePagePresenter clears requesting so
        // the next loadDynamic can send.
        loader.callback.onLoadComplete();
    }

    @Override
    public final void onStart() {
        super.onStart();
    }
}
