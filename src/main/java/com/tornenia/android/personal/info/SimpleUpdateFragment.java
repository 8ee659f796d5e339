/*
 * Edits one text field of the member record, chosen by the "type" extra of the hosting activity: 1
 * is the nickname, 2 the real name and 3 the ID card number. The box is prefilled from
 * MemberStore.currentMember. Save posts the text as JSON under the matching key. A "success"
 * result writes the text back into currentMember, sets PersonalActivity.profileDirty and finishes
 * the activity. An unknown type gives an empty title, and save then stops after the empty and
 * repeat checks.
 */
package com.tornenia.android.personal.info;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.BaseFragment;
import com.tornenia.android.common.network.ResponseCallback;
import com.tornenia.android.common.network.bean.Response;
import com.tornenia.android.common.util.JsonUtils;
import com.tornenia.android.common.util.StatusBarUtils;
import com.tornenia.android.startlogin.MemberStore;

import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.HashMap;
import java.util.Map;

public class SimpleUpdateFragment extends BaseFragment {
    View rootView;

    @BindView(R.id.iBtnBack)
    ImageButton iBtnBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvSave)
    TextView tvSave;

    @BindView(R.id.etName)
    EditText etName;

    /**
     * Read once in onCreateView and used by both switches in onClickSave, so the title, the key
     * sent and the field written back always match.
     */
    int updateType = 0;

    /**
     * Time of the last accepted save in milliseconds. Zero lets the first tap through.
     */
    private long lastSaveTime = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_simple_update, container, false);
        ButterKnife.bind(this, rootView);

        // The type comes from the activity's intent, not fragment arguments. A missing extra gives
        // 0, which matches no case.
        updateType = ((BaseActivity)getActivity()).getIntent().getIntExtra("type", 0);

        String title = "";
        String defValue = "";

        switch (updateType) {
            case 1:
                title = getString(R.string.personal_nick_name);
                if (MemberStore.currentMember != null) {
                    defValue = MemberStore.currentMember.getNickName();
                }
                break;
            case 2:
                title = getString(R.string.personal_real_name);
                if (MemberStore.currentMember != null) {
                    defValue = MemberStore.currentMember.getRealName();
                }
                break;
            case 3:
                title = getString(R.string.personal_id_card_no);
                if (MemberStore.currentMember != null) {
                    defValue = MemberStore.currentMember.getIdCardNo();
                }
                break;
            default:
                break;
        }

        tvTitle.setText(title);

        // defValue is null when the member has no value for the field, and the box then keeps its
        // layout text. Otherwise the cursor is placed after the prefilled text.
        if (defValue != null) {
            etName.setText(defValue);
            etName.setSelection(defValue.length());
        }

        StatusBarUtils.setStatusBarColor((BaseActivity)getActivity(), R.color.white);

        return rootView;
    }

    @OnClick(R.id.iBtnBack)
    void onClickBack() {
        ((BaseActivity)getActivity()).finish();
    }

    @OnClick(R.id.tvSave)
    void onClickSave() {
        // Empty text is rejected before the repeat check, so a rejected tap does not start the
        // one-second window.
        if (etName.getText() == null || etName.getText().length() <= 0) {
            Toast.makeText(((BaseActivity)getActivity()), getString(R.string.personal_save_empty), Toast.LENGTH_SHORT).show();
            return;
        }

        // Ignore repeated taps within one second
        if (System.currentTimeMillis() - lastSaveTime <= 1000) {
            return;
        }

        // The time is recorded only for taps that pass both checks. A tap 800 ms or exactly 1000
        // ms after an accepted one is dropped; one at 1001 ms goes through.
        lastSaveTime = System.currentTimeMillis();

        // Maps the type to its JSON key. Any other type leaves the key empty, and no request is
        // sent.
        String key = "";
        switch (updateType) {
            case 1:
                key = "nickName";
                break;
            case 2:
                key = "realName";
                break;
            case 3:
                key = "idCardNo";
                break;
            default:
                break;
        }

        if (key.length() > 0) {
            Map<String, Object> map = new HashMap<>();
            // Example: for type 1 with the text Ann, the body sent is {"nickName":"Ann"} in UTF-8.
            final String value = etName.getText().toString();
            map.put(key, value);
            String payload = JsonUtils.toJson(map);
            StringEntity entity = new StringEntity(payload, "utf-8");

            // The request uses the hosting activity as its context, while ResponseCallback is
            // given the fragment itself.
            imageLoaderManager.httpClient.postEntity((BaseActivity)getActivity(), "https://mapi2.library-app.example/member/updateMemberInfo", entity, "application/json", new ResponseCallback(this) {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onRequestFinished() {
                }

                @Override
                public void onSuccessText(int statusCode, String responseText) {
                    Response<Boolean> response = JsonUtils.fromJson(responseText, new TypeToken<Response<Boolean>>() {
                    }.getType());

                    if (response != null && "success".equals(response.getResult())) {
                        // The value stored is the string that was sent, not read from the box when
                        // the response arrives.
                        switch (updateType) {
                            case 1:
                                if (MemberStore.currentMember != null) {
                                    MemberStore.currentMember.setNickName(value);
                                }
                                break;
                            case 2:
                                if (MemberStore.currentMember != null) {
                                    MemberStore.currentMember.setRealName(value);
                                }
                                break;
                            case 3:
                                if (MemberStore.currentMember != null) {
                                    MemberStore.currentMember.setIdCardNo(value);
                                }
                                break;
                            default:
                                break;
                        }

                        // The profile screen reads this flag in onPostResume once this activity
                        // has finished.
                        PersonalActivity.profileDirty = true;

                        ((BaseActivity)SimpleUpdateFragment.this.getActivity()).finish();
                    }
                }

                // On failure nothing is shown, and the screen stays open with the typed text kept.
                @Override
                public void onFailureText(int statusCode, Throwable error, String content) {

                }
            });
        }
    }
}
