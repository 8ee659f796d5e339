/*
 * Checks a login form and sends account logins, routing the results back to a LoginResultView.
 * validateLogin guards against overlapping attempts with the validating flag, which it leaves set
 * on success and which only the shared callback's onLoginFinished clears when the request ends.
 * The login methods hand the phone and password to an AccountLoginRequest built in the constructor
 * with that callback, whose success and failure events become showMemberInfo and showLoginError on
 * the view.
 */
package com.tornenia.android.startlogin.presenter;

import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.network.HttpHelper;
import com.tornenia.android.common.util.EncryptUtils;
import com.tornenia.android.common.util.NetworkUtils;
import com.tornenia.android.common.util.StringUtils;
import com.tornenia.android.startlogin.LoginHelper;
import com.tornenia.android.startlogin.request.AccountLoginRequest;
import com.tornenia.android.startlogin.request.LoginCallback;
import com.tornenia.android.startlogin.bean.Member;

/**
 * 验证登录表单，处理登录逻辑，处理登录结果。
 */
public final class LoginPresenter {

    private BaseActivity activity;
    LoginResultView view;
    private AccountLoginRequest accountLogin;

    private boolean loading = false;

    boolean validating = false;

    /**
     * The request reports every login through this one object; only failure, success and finish
     * have bodies here, and finish is what re-opens validation.
     */
    LoginCallback callback = new LoginCallback() {
        @Override
        public void onLoginFailed(int statusCode, String result) {
            view.showLoginError(statusCode, result);
        }

        @Override
        public void onMemberLoaded(Member member) {

        }

        @Override
        public void onLoginError(String msg) {
        }

        @Override
        public void onLoginFinished() {
            validating = false;
        }

        @Override
        public void onLoginSucceeded(Member member) {
            view.showMemberInfo(member);
        }

        @Override
        public void onLoginReset() {

        }
    };

    public LoginPresenter(BaseActivity activity, LoginResultView view) {
        this.activity = activity;
        this.view = view;

        accountLogin = new AccountLoginRequest(activity, callback);
    }

    // no loading
    // no validate
    public void loginDirect(String phone, String md5) {
        accountLogin.login(phone, md5);
    }

    /**
     * 接口需要加密
     */
    public void login(String phone, String md5Password) {
        // Unlike loginDirect, the digest passes through EncryptUtils.encrypt before it is sent.
        accountLogin.login(phone, EncryptUtils.encrypt(md5Password));
    }

    /**
     * Checks run in the order phone, password, agreement, network; the first failure shows its
     * message, clears the flag and returns false. A true result leaves validating set until
     * onLoginFinished, so a login request is expected to follow, and calls made meanwhile return
     * false at once.
     */
    public boolean validateLogin(String phone, String password, boolean agree) {
        if (validating) {
            return false;
        }
        validating = true;
        if (!LoginHelper.isValidPhone(phone)) {
            view.showError(activity.getString(R.string.input_phone_11));
            validating = false;
            return false;
        }

        if (StringUtils.isEmpty(password)) {
            view.showError("请输入密码");
            validating = false;
            return false;
        }

        if (!agree) {
            String agreement = activity.getString(R.string.member_agreement_name);
            view.showError("请先同意" + agreement);
            validating = false;
            return false;
        }

        if (NetworkUtils.isNetworkUnavailable(activity)) {
            HttpHelper.showNotConnectedToast(activity);
            validating = false;
            return false;
        }

        return true;
    }
}
