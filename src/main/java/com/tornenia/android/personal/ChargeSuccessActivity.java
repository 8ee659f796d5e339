/*
 * Shows the result screen after a payment, in one of two modes picked by the charge_type extra.
 * Type 1, also the default when the extra is missing, reports a wallet top-up with the charged
 * amount and an optional bonus line. Any other type thanks the user for the named service and
 * hides both the balance link and the bonus. Each button leaves for MainActivity or WalletActivity
 * with FLAG_ACTIVITY_CLEAR_TOP and finishes this screen.
 */
package com.tornenia.android.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tornenia.android.MainActivity;
import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.util.StatusBarUtils;
import com.tornenia.android.common.util.StringUtils;

/**
 * 充值成功的页面，已弃用
 */
@Deprecated
public class ChargeSuccessActivity extends BaseActivity {

    @BindView(R.id.iBtnBack)
    ImageButton iBtnBack;

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvSuccessTitle)
    TextView tvSuccessTitle;
    @BindView(R.id.tvSuccessBalance)
    TextView tvSuccessBalance;
    @BindView(R.id.tvBonus)
    TextView tvBonus;
    @BindView(R.id.tvSeeMyBalance)
    TextView tvSeeMyBalance;
    @BindView(R.id.tvBorrowBook)
    TextView tvBorrowBook;

    @OnClick(R.id.iBtnBack)
    void onClickBack() {
        finish();
    }

    @OnClick(R.id.tvBorrowBook)
    void onClickBorrowBook() {
        Intent intent = new Intent(this, MainActivity.class);
        // With CLEAR_TOP, an existing MainActivity in the task is brought forward and the
        // activities above it are closed; showStart false is passed along with it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("showStart", false);
        startActivity(intent);
        finish();
    }

    @OnClick(R.id.tvSeeMyBalance)
    void onClickSeeMyBalance() {
        // Opens the wallet the same way, closing the activities above an existing instance before
        // this screen finishes.
        Intent intent = new Intent(this, WalletActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_charge_success);

        ButterKnife.bind(this);


        tvTitle.setText(R.string.wallet_title);

        int chargeType = getIntent().getIntExtra("charge_type", 1);

        if (chargeType == 1) {
            // Missing amount extras default to 0, so the bonus line stays hidden when no bonus was
            // passed; chargePrice 100 with bonus 20 shows both the top-up line and the bonus line.
            double chargePrice = getIntent().getDoubleExtra("chargePrice", 0);
            double bonus = getIntent().getDoubleExtra("bonus", 0);

            tvSuccessBalance.setText("本次充值" + StringUtils.formatPrice(chargePrice) + "元已到账");
            if (bonus > 0) {
                tvBonus.setVisibility(View.VISIBLE);
                tvBonus.setText("获得赠金" + StringUtils.formatPrice(bonus) + "元");
            } else {
                tvBonus.setVisibility(View.GONE);
            }
        } else {
            tvSuccessTitle.setText(getString(R.string.pay_success));
            // A missing name extra is null and is concatenated into the text as it stands.
            String activityName = getIntent().getStringExtra("name");
            tvSuccessBalance.setText("感谢您购买" + activityName + "服务！");
            tvSeeMyBalance.setVisibility(View.GONE);
            tvBonus.setVisibility(View.GONE);
        }
        StatusBarUtils.setStatusBarColor(this, R.color.white);
    }
}
