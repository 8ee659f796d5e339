/*
 * Wallet detail screen with two tabs, consumption records and charge records. Each tab is a
 * fragment in a ViewPager linked to a TabLayout, and the back button finishes the activity.
 */
package com.tornenia.android.personal.chargedetail;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.BaseFragment;
import com.tornenia.android.common.ChannelPagerAdapter;
import com.tornenia.android.common.util.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

public class MyChargeDetailActivity extends BaseActivity {


    @BindView(R.id.iBtnBack)
    ImageButton iBtnBack = null;

    @BindView(R.id.tvTitle)
    TextView tvTitle = null;

    @BindView(R.id.mViewPager)
    ViewPager mViewPager = null;

    @BindView(R.id.tabLayout)
    TabLayout tabLayout = null;

    private List<BaseFragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private ChannelPagerAdapter pagerAdapter = null;


    @OnClick(R.id.iBtnBack)
    void onClickBack() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_detail_list);
        ButterKnife.bind(this);
        // Titles and fragments are added in pairs so the same index in both lists refers to the
        // same tab: 0 for consumption, 1 for charge.
        titles.add(getString(R.string.tab_detail_list_consume));
        fragments.add(new MyConsumeFragment());
        titles.add(getString(R.string.tab_detail_list_charge));
        fragments.add(new MyChargeFragment());
        pagerAdapter = new ChannelPagerAdapter(getSupportFragmentManager(), fragments, titles);
        mViewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // A limit equal to the fragment count, here 2, keeps every tab page alive while the user
        // switches between them.
        mViewPager.setOffscreenPageLimit(fragments.size());
        tvTitle.setText(getString(R.string.wallet_detail));
        StatusBarUtils.setStatusBarColor(this, R.color.white);
        // The inherited swipeEnabled flag is cleared only after the pager and tabs are set up.
        swipeEnabled = false;
    }

}
