/*
 * Screen contract for SMS login that also owns a loading flag and a redirect choice on success.
 */
package com.tornenia.android.startlogin.presenter;

import com.tornenia.android.startlogin.bean.Member;

public interface SmsLoginView {
    void showMessage(String msg);

    void showLoginSuccess(Member member, boolean redirect);

    boolean isLoading();
    void setLoading(boolean loading);

    void showToast(String text);
}
