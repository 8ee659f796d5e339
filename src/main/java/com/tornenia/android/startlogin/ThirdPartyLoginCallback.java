/*
 * Single-method callback that receives the Member built from a successful login.
 */
package com.tornenia.android.startlogin;

import com.tornenia.android.startlogin.bean.Member;

/**
 * 第三方(微信)登录成功后的回调
 */
public interface ThirdPartyLoginCallback {
    void onLoginSuccess(Member member);
}
