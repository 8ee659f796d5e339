package com.tornenia.android.personal.info;

import android.os.Bundle;

import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.BaseFragment;
import com.tornenia.android.personal.ChargeActivityFragment;

/**
 * Hosts one fragment chosen by the "SimpleUpdateType" extra: 1 edits a profile text field
 * (SimpleUpdateFragment, field chosen by "type"), 2 buys a scanned charge activity
 * (ChargeActivityFragment, activity JSON in "data").
 */
public class SimpleUpdateActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_update);

        BaseFragment fragment;
        if (getIntent().getIntExtra("SimpleUpdateType", 1) == 2) {
            fragment = new ChargeActivityFragment();
        } else {
            fragment = new SimpleUpdateFragment();
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.flContent, fragment).commit();
    }
}
