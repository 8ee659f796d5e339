package com.tornenia.android.common.network;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.protocol.BasicHttpContext;
import cz.msebera.android.httpclient.protocol.HttpContext;

/**
 * loopj的httpclient封装
 */
public final class HttpClientWrapper {
    /**
     * loopj的httpclient
     */
    private AsyncHttpClient client = new AsyncHttpClient(false, 80, 443) {
        @Override
        protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext,
                HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler, Context context) {
            // Each request gets its own context over the shared one. In the shared context alone a
            // request can read the connection of another that has just finished, and then fails
            // with "Connection has been shut down".
            return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType, responseHandler, context);
        }
    };

    /**
     * post请求,参数以字节流形式传送,可以很长<br>
     * Content-Type:multipart/form-data webEntity含文件时
     *
     * @param context     android上下文
     * @param url         网络地址
     * @param httpEntity  参数
     * @param contentType 内容类型
     * @param callback
     * @return 当前request
     */
    public RequestHandle postEntity(Context context, String url, HttpEntity httpEntity, String contentType, AsyncHttpResponseHandler callback) {
        // Passing the context lets loopj group this request with others from the same context for
        // cancellation.
        return client.post(context, serverUrl(url), httpEntity, contentType, callback);
    }

    /**
     * get请求,参数拼接在url上,数据长度有限制<br>
     * Content-Type:application/x-www-form-urlencoded
     *
     * @param url      网络地址
     * @param params   参数
     * @param callback
     * @return 当前request
     */
    public RequestHandle getWithParams(String url, RequestParams params, AsyncHttpResponseHandler callback) {
        StringBuilder sb = new StringBuilder();
        sb.append(url).append("?").append(params.toString());
        // loopj appends params to the URL as the query string.
        return client.get(serverUrl(url), params, callback);
    }

    public RequestHandle postWithParams(String url, RequestParams params, AsyncHttpResponseHandler callback) {
        StringBuilder sb = new StringBuilder();
        sb.append(url).append("?").append(params.toString());
        // loopj sends params in the body as a form or multipart entity.
        return client.post(serverUrl(url), params, callback);
    }

    /**
     * 取消所有http请求<br>
     * 这个方法会终止所有的context中的请求,需要使用者当心
     */
    public void cancelAllRequests() {
        // true allows requests already running to be interrupted. This affects every caller of
        // this client, including the shared clients from HttpHelper.
        client.cancelAllRequests(true);
    }

    /**
     * 设置超时
     */
    public void applyTimeout() {
        // 10000 ms, applied by loopj to both the connect and the response timeout.
        client.setTimeout(10000);
    }


    /**
     * 设置http头
     *
     * @param field 头内容
     * @param value 头数据
     */
    public void addHeader(String field, String value) {
        // The header is kept on the client and sent with every later request.
        client.addHeader(field, value);
    }

    /**
     * With the system property tornenia.server set (e.g. http://127.0.0.1:8080), the scheme, host
     * and port of the url are replaced by it, the path and query stay; unset, the url is unchanged.
     */
    public static String serverUrl(String url) {
        String server = System.getProperty("tornenia.server");
        int hostStart = url == null ? -1 : url.indexOf("://");
        if (server == null || server.length() == 0 || hostStart < 0) {
            return url;
        }
        int pathStart = url.indexOf('/', hostStart + 3);
        if (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return server + (pathStart < 0 ? "" : url.substring(pathStart));
    }

    /**
     * 打开gzip压缩
     */
    public void enableGzip() {
        client.addHeader("Accept-Encoding", "gzip");
    }
}
