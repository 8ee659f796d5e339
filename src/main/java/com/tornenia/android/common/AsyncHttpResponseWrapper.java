/*
 * Turns a backend reply into a typed result. Each reply body is parsed as Response<T>, and only a
 * "success" result reaches the typed onSuccess. Parse errors, any other result and transport
 * failures all end in the four-argument onFailure with the raw text. Subclasses implement only
 * those two abstract callbacks, because the byte-level overrides are final.
 */
package com.tornenia.android.common;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;

import com.tornenia.android.common.network.bean.Response;
import com.tornenia.android.common.util.JsonUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import cz.msebera.android.httpclient.Header;

/**
 * http回调,把返回的Response&lt;T&gt;解析好,成功时给出data<br>
 * T取自子类声明的类型参数,如 new AsyncHttpResponseWrapper&lt;List&lt;BookInfoDTO&gt;&gt;(activity) {...}
 */
public abstract class AsyncHttpResponseWrapper<T> extends AsyncHttpResponseHandler {
    protected final BaseActivity activity;

    public AsyncHttpResponseWrapper(BaseActivity activity) {
        this.activity = activity;
    }

    public abstract void onSuccess(int statusCode, Header[] headers, T result);

    public abstract void onFailure(int statusCode, Header[] headers, Throwable error, String content);

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // Bytes are decoded with the platform default charset. A null body becomes "", and parsing
        // "" gives no response, so it is reported through onFailure.
        String content = responseBody != null ? new String(responseBody) : "";
        Response<T> response = null;
        try {
            // The type is read from the direct superclass. If the concrete class does not directly
            // extend this class with a real type argument, the cast throws. The catch below then
            // sends that exception to onFailure.
            Type dataType = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            response = JsonUtils.fromJson(content, TypeToken.getParameterized(Response.class, dataType).getType());
        } catch (Exception e) {
            onFailure(statusCode, headers, e, content);
            return;
        }
        // A "success" result with null data still goes to onSuccess as null. This check is looser
        // than Response.successData. Any other result goes to onFailure with a null error.
        if (response != null && "success".equals(response.getResult())) {
            onSuccess(statusCode, headers, response.getData());
        } else {
            onFailure(statusCode, headers, null, content);
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        onFailure(statusCode, headers, error, responseBody != null ? new String(responseBody) : "");
    }
}
