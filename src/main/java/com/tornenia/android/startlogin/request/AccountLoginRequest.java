/*
 * Sends a mobile number and password as form parameters in one POST through the activity's
 * secondary HTTP client and turns the reply into LoginCallback events. A body handed to
 * onSuccessText is parsed as a Response wrapping a Member; if Response.successData accepts it the
 * member goes to onLoginSucceeded, otherwise the raw body goes to onLoginFailed with the status
 * code. Transport failures also go to onLoginFailed, and the request's finish hook is forwarded as
 * onLoginFinished.
 */
package com.tornenia.android.startlogin.request;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.network.ResponseCallback;
import com.tornenia.android.common.network.bean.Response;
import com.tornenia.android.common.util.JsonUtils;
import com.tornenia.android.startlogin.bean.Member;

public final class AccountLoginRequest {
    LoginCallback callback;

    public BaseActivity activity;

    public AccountLoginRequest(BaseActivity activity, LoginCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * 账户密码登录接口
     */
    public final void login(String phone, String md5) {
        final RequestParams params = new RequestParams();
        params.put("mobileNo", phone);
        params.put("password", md5);
        activity.imageLoaderManager.secondaryClient.postWithParams("https://api.example/member/login/account", params,
                new ResponseCallback(activity) {
            @Override
            public void onSuccessText(int statusCode, String result) {
                String msg = "request login statusCode : " + statusCode + " onSuccess" + result;
                Response response = JsonUtils.fromJson(result, new TypeToken<Response<Member>>() {
                }.getType());
                // Reaching onSuccessText does not mean the login passed: the parsed body decides,
                // and a refusal is passed on as the unparsed text so the view can show what the
                // server said.
                if (Response.successData(response)) {
                    callback.onLoginSucceeded((Member) response.getData());
                    return;
                }
                // 服务器返回消息
                callback.onLoginFailed(statusCode, result);
            }

            @Override
            public void onFailureText(int statusCode, Throwable error, String content) {
                callback.onLoginFailed(statusCode, content);
            }

            @Override
            public void onRequestFinished() {
                callback.onLoginFinished();
            }

            @Override
            public void onStart() {
                super.onStart();
            }
        });
    }
}
