/*
 * Shows a fixed title, a string resource with the formatted refund amount filled in, and a back
 * button that closes the screen.
 */
package com.tornenia.android.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.util.StringUtils;

/**
 * Confirms a deposit refund request. The "deposit_price" extra is the deposit being refunded.
 */
public class RefundDepositSuccessActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_deposit_success);

        ((TextView) findViewById(R.id.tvTitle)).setText(R.string.refund_deposit_success_title);
        // If the extra is missing this falls back to 0, so the text is filled with formatPrice(0)
        // rather than failing.
        double depositPrice = getIntent().getDoubleExtra("deposit_price", 0);
        ((TextView) findViewById(R.id.tvDepositPrice)).setText(String.format(getString(R.string.refund_deposit_success_text), StringUtils.formatPrice(depositPrice)));
        // The button only finishes this activity and returns no result to the caller.
        findViewById(R.id.iBtnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
