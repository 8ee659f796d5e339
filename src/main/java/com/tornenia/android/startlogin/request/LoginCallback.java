/*
 * Events one login request reports; AccountLoginRequest fires the failed, succeeded and finished
 * ones.
 */
package com.tornenia.android.startlogin.request;

import com.tornenia.android.startlogin.bean.Member;

public interface LoginCallback {
    void onLoginReset();
    void onLoginFailed(int statusCode, String result);

    void onMemberLoaded(Member member);
    void onLoginError(String msg);
    void onLoginFinished();
    void onLoginSucceeded(Member member);
}
