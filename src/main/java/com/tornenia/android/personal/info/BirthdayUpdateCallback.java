/*
 * Handles the reply to a birthday change sent from BirthdayUpdateActivity. On a "success" result
 * it writes the activity's birthdayMillis into MemberStore.currentMember when one exists, sets
 * PersonalActivity.profileDirty and finishes the activity. Any other reply, a null parse or a
 * failed request leaves all of these unchanged.
 */
package com.tornenia.android.personal.info;

import com.google.gson.reflect.TypeToken;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.network.ResponseCallback;
import com.tornenia.android.common.network.bean.Response;
import com.tornenia.android.common.util.JsonUtils;
import com.tornenia.android.startlogin.MemberStore;

final class BirthdayUpdateCallback extends ResponseCallback {

    final BirthdayUpdateActivity outer;

    @Override
    public final void onSuccessText(int i, String s) {
        Response response = JsonUtils.fromJson(s, (new TypeToken<Response>() {
        }).getType());
        if (response != null && "success".equals(response.getResult())) {
            if (MemberStore.currentMember != null) {
                // birthdayMillis is read from the activity when the reply arrives, not captured
                // when the request was sent.
                MemberStore.currentMember.setBirthday(outer.birthdayMillis);
            }
            PersonalActivity.profileDirty = true;
            outer.finish();
        }
    }

    @Override
    public final void onFailureText(int i, Throwable throwable, String s) {
    }

    @Override
    public final void onRequestFinished() {
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    BirthdayUpdateCallback(BirthdayUpdateActivity birthdayupdateactivity, BaseActivity baseactivity) {
        super(baseactivity);
        outer = birthdayupdateactivity;
    }
}
