/*
 * Shows the member's VIP entitlements fetched from the server. onCreate hides the extra section
 * when MemberStore.isSvip() is false, then requests the data. The reply is stored in vipInfo and
 * showVipInfo fills the labels, so showVipInfo relies on vipInfo having been set first. The basic
 * counts are written for every member, while the name, start date and gifted entitlements are
 * written only when isSvip() is true.
 */
package com.tornenia.android.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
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
import com.tornenia.android.common.util.StatusBarUtils;
import com.tornenia.android.common.util.StringUtils;
import com.tornenia.android.personal.bean.MemberVipDTO;
import com.tornenia.android.startlogin.MemberStore;

import java.util.Date;

public class VipInfoActivity extends BaseActivity {
    @BindView(R.id.iBtnBack)
    ImageButton iBtnBack;

    @BindView(R.id.tvVipName)
    TextView tvVipName;
    @BindView(R.id.tvStartTime)
    TextView tvStartTime;
    @BindView(R.id.tvLeftFreeBorrowDay)
    TextView tvLeftFreeBorrowDay;
    @BindView(R.id.tvPresentFreeBorrowDay)
    TextView tvPresentFreeBorrowDay;
    @BindView(R.id.tvMaxBook)
    TextView tvMaxBook;
    @BindView(R.id.tvPresentMaxBook)
    TextView tvPresentMaxBook;
    @BindView(R.id.tvFreeDepositDay)
    TextView tvFreeDepositDay;
    @BindView(R.id.tvPresentFreeDepositTime)
    TextView tvPresentFreeDepositTime;
    @BindView(R.id.llVipInfo)
    LinearLayout llVipInfo;

    /**
     * Set only by a successful server reply; null until then.
     */
    MemberVipDTO vipInfo = null;

    /**
     * 显示会员信息，超级会员另外显示赠送的权益
     */
    private void showVipInfo() {
        // Concatenating with an empty string turns each value into text for the label.
        tvMaxBook.setText("" + vipInfo.getMaxBookNum());
        tvLeftFreeBorrowDay.setText("" + vipInfo.getFreeRemainDays());
        tvFreeDepositDay.setText("" + vipInfo.getMaxBookRemainDays());
        if (MemberStore.isSvip()) {
            tvVipName.setText(vipInfo.getName());
            // Formatting failures, such as a missing start time, are swallowed and leave the start
            // time label unchanged.
            try {
                String startTime = StringUtils.formatDate(new Date(vipInfo.getStartTime().longValue()));
                tvStartTime.setText(startTime);
            } catch (Exception e) {
            }
            tvPresentMaxBook.setText("" + vipInfo.getPresentMaxBookNum());
            tvPresentFreeBorrowDay.setText("" + vipInfo.getPresentFreeDays());
            tvPresentFreeDepositTime.setText("" + vipInfo.getPresentMaxBookDays());
        }
    }

    @OnClick(R.id.iBtnBack)
    void onClickBack() {
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_vip_info);
        ButterKnife.bind(this);

        // The section is hidden before the request goes out, so it is never shown to a member for
        // whom isSvip() is false.
        if (!MemberStore.isSvip()) {
            llVipInfo.setVisibility(View.GONE);
        }

        RequestParams params = new RequestParams();
        imageLoaderManager.httpClient.getWithParams("https://api.example/member/getMemberVipActivity", params, new ResponseCallback(this) {
            @Override
            public void onSuccessText(int statusCode, String content) {
                Response<MemberVipDTO> response = JsonUtils.fromJson(content, new TypeToken<Response<MemberVipDTO>>() {
                }.getType());
                // On a failed or empty reply, vipInfo stays null and the labels keep their layout
                // text.
                if (Response.successData(response)) {
                    vipInfo = response.getData();
                    showVipInfo();
                }
            }

            @Override
            public void onFailureText(int statusCode, Throwable error, String content) {

            }

            @Override
            public void onRequestFinished() {
            }
        });


        StatusBarUtils.setStatusBarColor(this, R.color.white);
    }
}
