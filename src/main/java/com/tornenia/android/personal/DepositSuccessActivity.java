/*
 * Confirmation screen shown after a deposit is paid: it sets the title and status-bar colour, and
 * offers a back button that simply closes it and a borrow action that returns to MainActivity.
 */
package com.tornenia.android.personal;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tornenia.android.MainActivity;
import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.util.StatusBarUtils;

/**
 * 缴押金成功页面
 *
 */
@Deprecated
public class DepositSuccessActivity extends BaseActivity {
    @BindView(R.id.iBtnBack) ImageButton iBtnBack;
    @BindView(R.id.tvTitle) TextView tvTitle;
    @BindView(R.id.tvBorrowBook) TextView tvBorrowBook;

    @OnClick({R.id.iBtnBack}) void onClickBack() {
        finish();
    }
    @OnClick({R.id.tvBorrowBook}) void onClickBorrowBook() {
        Intent gotoIntent = new Intent(this, MainActivity.class);
        // CLEAR_TOP removes the activities above an existing MainActivity in the task, so this
        // screen and the payment screens below it are not left in the back stack; showStart false
        // is passed for MainActivity to read.
        gotoIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        gotoIntent.putExtra("showStart", false);
        startActivity(gotoIntent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_deposit_success);
        // Must follow setContentView, because the bound views are looked up in the inflated layout
        // and stay null until then.
        ButterKnife.bind(this);

        tvTitle.setText(R.string.deposit_success_title);

        StatusBarUtils.setStatusBarColor(this, R.color.white);
    }
}
