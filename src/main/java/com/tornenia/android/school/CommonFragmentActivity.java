/*
 * Hosts one fragment, chosen by the "CommonFragmentType" intent extra, inside the layout's
 * NoScrollViewPager. onCreate inflates the layout, binds the views, picks the fragment and then
 * hands it to a CommonPagerAdapter that becomes the pager's adapter.
 */
package com.tornenia.android.school;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.BaseFragment;
import com.tornenia.android.common.CommonPagerAdapter;
import com.tornenia.android.common.ui.NoScrollViewPager;

/**
 * 为学校作业进行相应跳转的的空白Activity
 */
public class CommonFragmentActivity extends BaseActivity {

    @BindView(R.id.mViewPager) NoScrollViewPager mViewPager;
    BaseFragment fragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_fragment);
        // Binding has to come after setContentView, because mViewPager is looked up in the layout
        // that call inflates.
        ButterKnife.bind(this);
        // A missing extra reads as 0, and so does any value other than 1; both go to the default
        // branch, which assigns no fragment.
        int fragmentType = getIntent().getIntExtra("CommonFragmentType", 0);
        switch (fragmentType){
            case 1:
                fragment = new SchoolInfoFragment();
                break;
            default:
                break;
        }
        CommonPagerAdapter tabPagerAdapter = new CommonPagerAdapter(getSupportFragmentManager(), fragment);
        mViewPager.setAdapter(tabPagerAdapter);

    }
}
