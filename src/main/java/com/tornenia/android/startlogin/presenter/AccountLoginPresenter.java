/*
 * Builds an AccountLoginRequest that shares this presenter's callback, and forwards the outcomes
 * to a LoginView. Both success methods, onLoginSucceeded and onMemberLoaded, show the member.
 * Failures and errors show raw text in a toast. The class only clears loggingIn and never sets it,
 * so callers must set it themselves.
 */
package com.tornenia.android.startlogin.presenter;

import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.startlogin.request.AccountLoginRequest;
import com.tornenia.android.startlogin.request.LoginCallback;
import com.tornenia.android.startlogin.bean.Member;

public final class AccountLoginPresenter {
    public AccountLoginRequest accountLogin;

    public BaseActivity activity;
    public LoginView view;

    /**
     * Cleared when a request finishes, through onLoginReset or onLoginFinished.
     */
    public boolean loggingIn = false;

    /**
     * One callback serves both reporting sets of LoginCallback, so each success path ends in the
     * same view call.
     */
    LoginCallback callback = new LoginCallback() {
        @Override
        public void onLoginFailed(int statusCode, String result) {
            // The status code is dropped, so the toast shows only the raw result text.
            view.showToast(result);
        }

        @Override
        public void onMemberLoaded(Member member) {
            view.showLoginSuccess(member);
        }

        @Override
        public void onLoginError(String msg) {
            view.showToast(msg);
        }

        @Override
        public void onLoginFinished() {
            loggingIn = false;
        }

        @Override
        public void onLoginSucceeded(Member member) {
            view.showLoginSuccess(member);
        }

        @Override
        public void onLoginReset() {
            loggingIn = false;
        }
    };

    /**
     * The callback reads view each time it fires, so if view is reassigned later, results go to
     * the new view.
     */
    public AccountLoginPresenter(BaseActivity activity, LoginView view) {
        this.activity = activity;
        this.view = view;

        // The request shares this presenter's callback, so its results arrive in the methods
        // above.
        accountLogin = new AccountLoginRequest(activity, callback);
    }

}
