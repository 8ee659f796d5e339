/*
 * Hosts a single fragment, chosen by the integer CommonFragmentType extra, inside a
 * NoScrollViewPager through CommonPagerAdapter. Types 1 to 3 and 5 to 8 each map to one fragment.
 * Type 5 also passes the preset user name and agreement state to PasswordSettingFragment, and type
 * 2 turns swipeEnabled off.
 */
package com.tornenia.android.personal;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.BaseFragment;
import com.tornenia.android.common.CommonPagerAdapter;
import com.tornenia.android.common.ui.NoScrollViewPager;
import com.tornenia.android.personal.cabinet.CabinetAllListFragment;
import com.tornenia.android.personal.cabinet.CabinetOrderFragment;
import com.tornenia.android.personal.cabinet.CabinetOrderPayFragment;
import com.tornenia.android.personal.mission.MissionListFragment;
import com.tornenia.android.startlogin.PasswordSettingFragment;

public class CommonFragmentActivity extends BaseActivity {

    @BindView(R.id.mViewPager)
    NoScrollViewPager mViewPager;

    BaseFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_fragment);
        ButterKnife.bind(this);
        CommonPagerAdapter pagerAdapter = null;
        // A missing extra reads as 0, and 0, 4 or any other unlisted value matches no case, so
        // fragment stays null when the adapter is built.
        int type = getIntent().getIntExtra("CommonFragmentType", 0);
        switch (type) {
            case 1:
                fragment = new CabinetOrderFragment();
                break;
            case 2:
                fragment = new CabinetAllListFragment();
                // swipeEnabled is a field inherited from the base activity, and only the cabinet
                // list case sets it to false.
                swipeEnabled = false;
                break;
            case 3:
                fragment = new CabinetOrderPayFragment();
                break;
            case 5: {
                String btn = getIntent().getStringExtra("userName");
                // hasRead defaults to true when absent, and btn carries the userName extra into
                // presetUserName.
                boolean agreementChecked = getIntent().getBooleanExtra("hasRead", true);
                fragment = new PasswordSettingFragment();
                ((PasswordSettingFragment) fragment).agreementChecked = agreementChecked;
                ((PasswordSettingFragment) fragment).presetUserName = btn;
                break;
            }
            case 6:
                fragment = new MissionListFragment();
                break;
            case 7:
                fragment = new ChangeAccountFragment();
                break;
            case 8:
                fragment = new ChangeAccountLoginFragment();
                break;
        }

        // Built after the switch so it receives whichever fragment the type selected.
        pagerAdapter = new CommonPagerAdapter(getSupportFragmentManager(), fragment);

        mViewPager.setAdapter(pagerAdapter);
    }
}
