/*
 * Adapts the byte-based HTTP callbacks to text callbacks that subclasses can optionally override.
 * Both byte-level callbacks are final.
 */
package com.tornenia.android.common.network;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.tornenia.android.common.BaseActivity;

import cz.msebera.android.httpclient.Header;

/**
 * http回调,返回文本<br>
 * 按需重写onSuccess(String)、onFailure(Throwable)、onStart、onFinish
 */
public class NetworkResponseHandler extends AsyncHttpResponseHandler {
    protected final BaseActivity activity;

    public NetworkResponseHandler(BaseActivity activity) {
        this.activity = activity;
    }

    public void onSuccess(String content) {
    }

    public void onFailure(Throwable error) {
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // Bytes are decoded with the platform default charset, and a null body becomes "".
        onSuccess(responseBody != null ? new String(responseBody) : "");
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // Only the error is passed on, so the status code and response body are not available to
        // subclasses.
        onFailure(error);
    }
}
