/*
 * Handles the reply to an address change sent from AddressUpdateActivity. On a "success" result it
 * copies the activity's province, city and district and the sent detail address into
 * MemberStore.currentMember, sets PersonalActivity.profileDirty and finishes the activity. Any
 * other reply, or a failed request, changes nothing and leaves the screen open.
 */
package com.tornenia.android.personal.info;

import com.google.gson.reflect.TypeToken;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.network.ResponseCallback;
import com.tornenia.android.common.network.bean.Response;
import com.tornenia.android.common.util.JsonUtils;
import com.tornenia.android.startlogin.MemberStore;

final class AddressUpdateCallback extends ResponseCallback {

    final AddressUpdateActivity outer;

    /** The detail address that was sent. */
    final String homeAddr;

    @Override
    public final void onSuccessText(int i, String s) {
        Response response = JsonUtils.fromJson(s, (new TypeToken<Response>() {
        }).getType());
        if (response != null && "success".equals(response.getResult())) {
            // With no stored member the local copy is skipped, but the flag is still set and the
            // screen still closes.
            if (MemberStore.currentMember != null) {
                MemberStore.currentMember.setProvince(outer.province);
                MemberStore.currentMember.setCity(outer.city);
                MemberStore.currentMember.setDistrict(outer.district);
                // The detail text that was sent is stored, not the field's content when the reply
                // arrives.
                MemberStore.currentMember.setHomeAddr(homeAddr);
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

    /**
     * homeAddr is fixed when the request is made, while province, city and district are read from
     * the activity when the reply arrives.
     */
    AddressUpdateCallback(AddressUpdateActivity addressupdateactivity, BaseActivity baseactivity, String homeAddr) {
        super(baseactivity);
        outer = addressupdateactivity;
        this.homeAddr = homeAddr;
    }
}
