/*
 * Lets the member pick male or female and saves the choice at once. A tap moves the checkmark and
 * posts the sex as JSON. A "success" result stores the value in MemberStore.currentMember, sets
 * PersonalActivity.profileDirty and closes the screen. Any other result, or a failed request,
 * restores the checkmark from the stored value and shows a toast. Sex is coded 1 for male and 2
 * for female.
 */
package com.tornenia.android.personal.info;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.network.ResponseCallback;
import com.tornenia.android.common.network.bean.Response;
import com.tornenia.android.common.util.JsonUtils;
import com.tornenia.android.common.util.StatusBarUtils;
import com.tornenia.android.startlogin.MemberStore;

import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.HashMap;
import java.util.Map;

public class SexUpdateActivity extends BaseActivity {
    @BindView(R.id.iBtnBack)
    ImageButton iBtnBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvSave)
    TextView tvSave;

    @BindView(R.id.llMale)
    LinearLayout llMale;
    @BindView(R.id.ivMale)
    ImageView ivMale;
    @BindView(R.id.llFemale)
    LinearLayout llFemale;
    @BindView(R.id.ivfemale)
    ImageView ivfemale;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sex_update);

        ButterKnife.bind(this);

        tvTitle.setText(getString(R.string.personal_sex));

        // There is no save button because each tap saves by itself.
        tvSave.setVisibility(View.GONE);

        // The checkmarks start from the stored value. With no member, a null sex or an unknown
        // code, neither is shown.
        if (MemberStore.currentMember != null && MemberStore.currentMember.getSex() != null) {
            if (MemberStore.currentMember.getSex() == 1) {
                ivMale.setVisibility(View.VISIBLE);
                ivfemale.setVisibility(View.GONE);
            } else if (MemberStore.currentMember.getSex() == 2) {
                ivMale.setVisibility(View.GONE);
                ivfemale.setVisibility(View.VISIBLE);
            } else {
                ivfemale.setVisibility(View.GONE);
                ivMale.setVisibility(View.GONE);
            }
        } else {
            ivfemale.setVisibility(View.GONE);
            ivMale.setVisibility(View.GONE);
        }

        StatusBarUtils.setStatusBarColor(this, R.color.white);
    }

    /**
     * The final parameter lets the success callback store exactly the value that was sent. For
     * example, tapping female sends the body {"sex":2} encoded as UTF-8.
     */
    private void updateSex(final int sex) {
        Map<String, Object> map = new HashMap<>();
        map.put("sex", sex);
        String payload = JsonUtils.toJson(map);
        StringEntity entity = new StringEntity(payload, "utf-8");

        imageLoaderManager.httpClient.postEntity(SexUpdateActivity.this, "https://mapi2.library-app.example/member/updateMemberInfo", entity, "application/json", new ResponseCallback(this) {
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

                // Only a result string equal to "success" counts. A null response or any other
                // result is handled as a failure.
                if (response != null && "success".equals(response.getResult())) {
                    MemberStore.currentMember.setSex(sex);
                    PersonalActivity.profileDirty = true;
                    SexUpdateActivity.this.finish();
                } else {
                    onSaveFailed();
                }
            }

            @Override
            public void onFailureText(int statusCode, Throwable error, String content) {
                onSaveFailed();
            }
        });
    }

    private void onSaveFailed() {
        // Works from the stored sex, which a failed save has not changed, so the checkmarks return
        // to how they were before the tap.
        boolean known = MemberStore.currentMember != null && MemberStore.currentMember.getSex() != null;
        ivMale.setVisibility(known && MemberStore.currentMember.getSex() == 1 ? View.VISIBLE : View.GONE);
        ivfemale.setVisibility(known && MemberStore.currentMember.getSex() == 2 ? View.VISIBLE : View.GONE);
        Toast.makeText(this, "保存失败，请稍后再试", Toast.LENGTH_SHORT).show();
    }

    @OnClick(R.id.iBtnBack)
    void onClickBack() {
        finish();
    }

    @OnClick(R.id.llMale)
    void onClickMale() {
        updateSex(1);

        // The checkmark moves before the server answers and is reset to the stored sex if the
        // save fails.
        ivMale.setVisibility(View.VISIBLE);
        ivfemale.setVisibility(View.GONE);
    }

    @OnClick(R.id.llFemale)
    void onClickFemale() {
        // Same order as the male tap: the request is posted, then the female checkmark is shown
        // ahead of the answer.
        updateSex(2);

        ivMale.setVisibility(View.GONE);
        ivfemale.setVisibility(View.VISIBLE);
    }
}
