/*
 * Hosts a single math fragment inside a non-swipeable pager, choosing it from the integer
 * CommonFragmentType intent extra. Values 1 to 4 create MathTestFragment, MathExamFragment,
 * MathResultFragment and MyMathListFragment; the exam and result fragments get their inputs from
 * further extras by direct field assignment before the adapter is built. The chosen type is kept
 * so a later key press can be routed to the exam fragment.
 */
package com.tornenia.android.userability.mathtest;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.BaseFragment;
import com.tornenia.android.common.CommonPagerAdapter;
import com.tornenia.android.common.ui.NoScrollViewPager;
import com.tornenia.android.userability.mathtest.bean.MathResultDataDTO;

public class CommonFragmentActivity extends BaseActivity {
    @BindView(R.id.mViewPager)
    NoScrollViewPager mViewPager;
    BaseFragment fragment;

    private int type = 0;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String msg = "requestCode: " + requestCode + " resultCode: " + resultCode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_fragment);
        ButterKnife.bind(this);
        type = getIntent().getIntExtra("CommonFragmentType", 0);
        switch (type) {
            case 1:
                fragment = new MathTestFragment();
                // Turns off the inherited swipeEnabled for the test and exam screens; types 3 and
                // 4 leave it unchanged.
                swipeEnabled = false;
                break;
            case 2:
                String rapidType = getIntent().getStringExtra("rapidType");
                String examTitle = getIntent().getStringExtra("examTitle");
                MathExamFragment examFragment = new MathExamFragment();
                examFragment.rapidType = rapidType;
                examFragment.examTitle = examTitle;
                fragment = examFragment;
                swipeEnabled = false;
                break;
            case 3:
                // Expects a MathResultDataDTO sent as a Serializable extra under the key result;
                // the cast fails for any other serializable type.
                MathResultDataDTO result = (MathResultDataDTO) getIntent().getSerializableExtra("result");
                MathResultFragment resultFragment = new MathResultFragment();
                resultFragment.resultData = result;
                fragment = resultFragment;
                break;
            case 4:
                fragment = new MyMathListFragment();
                break;
        }
        CommonPagerAdapter pagerAdapter = new CommonPagerAdapter(getSupportFragmentManager(), fragment);
        mViewPager.setAdapter(pagerAdapter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For key code 4 on the exam screen the event is consumed and confirmExit decides what
        // happens; type 2 always stores a MathExamFragment in fragment, so the cast holds.
        if (keyCode == 4 && type == 2) {
            MathExamFragment f = (MathExamFragment) fragment;
            f.confirmExit();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
