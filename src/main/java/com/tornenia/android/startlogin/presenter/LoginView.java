/*
 * Screen contract for showing messages, toasts and a successful login's member.
 */
package com.tornenia.android.startlogin.presenter;

import com.tornenia.android.startlogin.bean.Member;

public interface LoginView {
    void showMessage(String msg);

    void showLoginSuccess(Member member);

    void showToast(String text);
}
