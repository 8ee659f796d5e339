/*
 * Shows a swipeable page of cabinet books for each of six grades, with tabs above, and opens on
 * the current member's grade. Six CabinetGradeDataFragment children are built up front. Each is
 * given a grade number in onCreateView before the pager adapter is attached, and the adapter hands
 * them out by index, so index i shows grade i + 1.
 */
package com.tornenia.android.personal.cabinet;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.BaseFragment;
import com.tornenia.android.common.third.pageindicator.TabPageIndicator;
import com.tornenia.android.common.util.StatusBarUtils;
import com.tornenia.android.startlogin.MemberStore;

public class CabinetAllListFragment extends BaseFragment {
    @BindView(R.id.mViewPager)
    ViewPager mViewPager;
    @BindView(R.id.tabPageIndicator)
    TabPageIndicator tabPageIndicator;

    View rootView;

    /**
     * Backed by the two parallel arrays below, which must stay the same length. getCount uses the
     * title count while getItem indexes the fragment array.
     */
    private final class CabinetPagerAdapter extends FragmentPagerAdapter {

        public CabinetPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final int getCount() {
            return gradeCount;
        }

        @Override
        public final Fragment getItem(int i) {
            return gradeFragments[i];
        }

        @Override
        public final CharSequence getPageTitle(int i) {
            // The modulo keeps the title lookup inside the title array for any index.
            return getString(gradeTitleIds[i % gradeTitleIds.length]);
        }
    }

    private CabinetGradeDataFragment gradeOneFragment = new CabinetGradeDataFragment();
    private CabinetGradeDataFragment gradeTwoFragment = new CabinetGradeDataFragment();
    private CabinetGradeDataFragment gradeThreeFragment = new CabinetGradeDataFragment();
    private CabinetGradeDataFragment gradeFourFragment = new CabinetGradeDataFragment();
    private CabinetGradeDataFragment gradeFiveFragment = new CabinetGradeDataFragment();
    private CabinetGradeDataFragment gradeSixFragment = new CabinetGradeDataFragment();

    private final int[] gradeTitleIds = {R.string.grade_one,
            R.string.grade_two, R.string.grade_three, R.string.grade_four,
            R.string.grade_five, R.string.grade_six};

    private final Fragment[] gradeFragments = {gradeOneFragment,gradeTwoFragment,
            gradeThreeFragment,gradeFourFragment,gradeFiveFragment,gradeSixFragment};

    /**
     * Derived from the title array, so it is 6 while six titles are listed.
     */
    private final int gradeCount = gradeTitleIds.length;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_cabinet_all_list, container, false);
        ButterKnife.bind(this, rootView);
        // Grades are set here rather than at construction, but still before setAdapter. That way
        // each child already has its grade when the pager creates its view and it sends its first
        // request.
        gradeOneFragment.grade = 1;
        gradeTwoFragment.grade = 2;
        gradeThreeFragment.grade = 3;
        gradeFourFragment.grade = 4;
        gradeFiveFragment.grade = 5;
        gradeSixFragment.grade = 6;
        // Uses the child fragment manager because the pages are nested inside this fragment.
        CabinetPagerAdapter mAdapter = new CabinetPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mAdapter);
        tabPageIndicator.setViewPager(mViewPager);
        // 跳到当前用户所在的等级
        if (MemberStore.currentCenterInfo!=null && MemberStore.currentCenterInfo.getGrade()!=null && MemberStore.currentCenterInfo.getGrade()>0 && MemberStore.currentCenterInfo.getGrade()<=6) {
            mViewPager.setCurrentItem(MemberStore.currentCenterInfo.getGrade() - 1);
        }
        StatusBarUtils.setStatusBarColor((BaseActivity) getActivity(), R.color.search_green);
        return rootView;
    }


}
