/*
 * Shows the logged-in user's member card number and remaining free days on a titled screen with a
 * back button. The values come from the static MemberStore.currentCenterInfo cache. onCreate shows
 * the cached data first. If the user is logged in, it then requests fresh member center info. When
 * MemberStore reports the data changed, it saves it, redraws the screen and sets
 * HomePageHelper.memberInfoChanged.
 */
package com.tornenia.android.personal.oldmember;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.network.ResponseCallback;
import com.tornenia.android.common.network.bean.Response;
import com.tornenia.android.common.util.JsonUtils;
import com.tornenia.android.common.util.StringUtils;
import com.tornenia.android.homepage.HomePageHelper;
import com.tornenia.android.personal.bean.MemberCenterInfoDTO;
import com.tornenia.android.startlogin.MemberStore;

/**
 * 会员信息页面
 */
public class MemberInfoActivity extends BaseActivity {
    @BindView(R.id.iBtnBack)
    ImageButton iBtnBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvMemberCard)
    TextView tvMemberCard;
    @BindView(R.id.tvRemainDays)
    TextView tvRemainDays;

    /**
     * Reads only the shared cache, so it must run after ButterKnife.bind and after any
     * saveCenterInfo; with no cached info only the title is set and the other views keep their
     * layout text.
     */
    void refreshMemberInfo() {
        tvTitle.setText(R.string.member_info_title);
        if (MemberStore.currentCenterInfo != null) {

            // An empty card number leaves the previous text in place rather than blanking it.
            if (!StringUtils.isEmpty(MemberStore.currentCenterInfo.getMemberCardNo())) {
                tvMemberCard.setText(MemberStore.currentCenterInfo.getMemberCardNo());
            }

            // A null free-day count shows as 0; a count of 12 becomes "12" followed by the day
            // string resource.
            int remainDays = MemberStore.currentCenterInfo.getFreeRemainDays() != null ? MemberStore.currentCenterInfo.getFreeRemainDays() : 0;
            tvRemainDays.setText(remainDays + getString(R.string.day));
        }
    }

    @OnClick(R.id.iBtnBack)
    void onClickBack() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_info);
        ButterKnife.bind(this);
        // Cached values appear before any request returns, so the screen is filled even when
        // logged out or when the request fails.
        refreshMemberInfo();
        if (MemberStore.isLoggedIn()) {
            RequestParams params = new RequestParams();
            imageLoaderManager.httpClient.getWithParams("https://api.readingapp.example/member/memberCenterInfo", params, new ResponseCallback(this) {
                @Override
                public void onSuccessText(int i, String response) {
                    Response r = JsonUtils.fromJson(response, new TypeToken<Response<MemberCenterInfoDTO>>() {
                    }.getType());
                    if (Response.successData(r)) {
                        MemberCenterInfoDTO newInfo = (MemberCenterInfoDTO) r.getData();
                        // Unchanged data skips the save, the redraw and the home page flag.
                        if (MemberStore.isMemberChanged(newInfo)) {
                            MemberStore.saveCenterInfo(MemberInfoActivity.this, newInfo);
                            refreshMemberInfo();
                            HomePageHelper.memberInfoChanged = true;
                        }
                    }
                }

                // Failures are ignored and the cached values stay on screen.
                @Override
                public void onFailureText(int i, Throwable throwable, String s) {

                }

                @Override
                public void onRequestFinished() {

                }

                @Override
                public void onStart() {
                    super.onStart();
                }
            });
        }
    }
}
