/*
 * Decodes a login response body as Response<Member> and reports the outcome through the
 * LoginCallback held by the given AccountLoginRequest. It reads request.callback at each event
 * rather than storing a copy. So it reaches whatever callback the request holds at that moment.
 */
package com.tornenia.android.startlogin.request;

import com.google.gson.reflect.TypeToken;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.network.ResponseCallback;
import com.tornenia.android.common.network.bean.Response;
import com.tornenia.android.common.util.JsonUtils;
import com.tornenia.android.startlogin.bean.Member;

/**
 * Parses the same Response<Member> body as AccountLoginRequest. It reports through onMemberLoaded,
 * onLoginError and onLoginReset, which AccountLoginPresenter handles.
 */
public final class AccountLoginRequestCallback extends ResponseCallback {
    /**
     * Used only to reach its callback.
     */
    final AccountLoginRequest request;

    public AccountLoginRequestCallback(AccountLoginRequest request, BaseActivity activity) {
        super(activity);
        this.request = request;
    }

    @Override
    public void onSuccessText(int statusCode, String result) {
        Response response = JsonUtils.fromJson(result, new TypeToken<Response<Member>>() {
        }.getType());
        if (Response.successData(response)) {
            request.callback.onMemberLoaded((Member) response.getData());
            return;
        }
        // A body that fails Response.successData is passed on whole as raw text, not as a parsed
        // message.
        request.callback.onLoginError(result);
    }

    @Override
    public void onFailureText(int statusCode, Throwable error, String content) {
        // The status code and the Throwable are dropped, and only the content text is forwarded.
        request.callback.onLoginError(content);
    }

    @Override
    public void onRequestFinished() {
        // AccountLoginPresenter clears its loggingIn flag on this call.
        request.callback.onLoginReset();
    }

    @Override
    public void onStart() {
        // Adds nothing beyond the superclass's start handling.
        super.onStart();
    }
}
