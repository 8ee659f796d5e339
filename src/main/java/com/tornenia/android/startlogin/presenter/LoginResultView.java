/*
 * Receives login outcomes from LoginPresenter: server failures, the logged-in member, and form
 * errors.
 */
package com.tornenia.android.startlogin.presenter;

import com.tornenia.android.startlogin.bean.Member;

public interface LoginResultView {
    void showLoginError(int statusCode, String content);
    void showMemberInfo(Member member);

    void showError(String error);
}
