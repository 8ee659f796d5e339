/*
 * Handles the home page request for HomePageLoader and reports to the loader's callback. A parsed
 * response with data goes to setData. Anything else goes to setPage with the HTTP status code,
 * whether the data was missing or the request failed. When the request finishes, clearData is
 * called.
 */
package com.tornenia.android.homepage.request;

import com.google.gson.reflect.TypeToken;
import com.tornenia.android.common.BaseFragment;
import com.tornenia.android.common.network.ResponseCallback;
import com.tornenia.android.common.network.bean.Response;
import com.tornenia.android.common.util.JsonUtils;
import com.tornenia.android.homepage.bean.HomePageV3DTO;

public final class HomePageResponseHandler extends ResponseCallback {
    final HomePageLoader loader;

    public HomePageResponseHandler(final HomePageLoader loader, final BaseFragment fragment) {
        super(fragment);
        this.loader = loader;
    }

    @Override
    public final void onSuccessText(final int statusCode, final String content) {
        // The TypeToken keeps the generic Response<HomePageV3DTO> type, which a plain class
        // literal would lose to erasure.
        Response<HomePageV3DTO> response = JsonUtils.fromJson(content, new TypeToken<Response<HomePageV3DTO>>() {}.getType());
        if (Response.successData(response)) {
            loader.callback.setData(response.getData());
        } else {
            loader.callback.setPage(statusCode);
        }
    }

    @Override
    public final void onFailureText(final int statusCode, final Throwable error, final String content) {
        loader.callback.setPage(statusCode);
    }

    @Override
    public final void onRequestFinished() {
        loader.callback.clearData();
    }

    @Override
    public final void onStart() {
        super.onStart();
    }
}
