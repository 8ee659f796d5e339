/*
 * Picks a fragment from an integer extra and shows it as the only page of a pager. A missing extra
 * reads as 0. Any value other than 1 leaves fragment null, and null is still handed to
 * CommonPagerAdapter.
 */
package com.tornenia.android.userability;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.BaseFragment;
import com.tornenia.android.common.CommonPagerAdapter;
import com.tornenia.android.common.ui.NoScrollViewPager;

/**
 * Hosts one fragment, chosen by the "CommonFragmentType" extra: 1 is the reading-ability home.
 */
public class CommonFragmentActivity extends BaseActivity {
    @BindView(R.id.mViewPager)
    NoScrollViewPager mViewPager;

    BaseFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_fragment);
        ButterKnife.bind(this);
        switch (getIntent().getIntExtra("CommonFragmentType", 0)) {
            case 1:
                fragment = new ReadAbilityHomeFragment();
                break;
        }
        // Must run after ButterKnife.bind, which sets mViewPager; otherwise setAdapter is called
        // on null.
        CommonPagerAdapter pagerAdapter = new CommonPagerAdapter(getSupportFragmentManager(), fragment);
        mViewPager.setAdapter(pagerAdapter);
    }
}
