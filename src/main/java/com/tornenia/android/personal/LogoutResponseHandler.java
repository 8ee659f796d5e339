/*
 * Receives the logout request's response for SettingActivity. onStart defers to
 * NetworkResponseHandler, while the finish, failure and success callbacks have empty bodies, so no
 * outcome changes the screen.
 */
package com.tornenia.android.personal;

import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.network.NetworkResponseHandler;

final class LogoutResponseHandler extends NetworkResponseHandler {
    final SettingActivity activity;

    LogoutResponseHandler(SettingActivity settingActivity, BaseActivity baseActivity) {
      super(baseActivity);
      activity = settingActivity;
    }

    public void onFinish() {
    }

    public void onFailure(Throwable paramThrowable) {
    }


    public void onStart() {
      super.onStart();
    }

    public void onSuccess(String result) {
    }
  }
