/*
 * Shows the user's reading tests as two swipeable pages, season and history, under a tab bar.
 * onCreateView builds matching title and fragment lists and feeds them to a ChannelPagerAdapter.
 * It links the TabLayout and ViewPager in both directions, so a tab tap moves the pager and a
 * swipe moves the tab highlight. The back button closes the hosting activity.
 */
package com.tornenia.android.readingtest;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class MyReadingTestFragment extends BaseFragment {

    View rootView;

    @BindView(R.id.iBtnBack)
    ImageButton iBtnBack;

    @OnClick(R.id.iBtnBack)
    void onClickBtnBack() {
        ((BaseActivity) getActivity()).finish();
    }

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.mViewPager)
    ViewPager mViewPager;

    /**
     * Index i of fragments pairs with index i of titles; both lists are appended together so that
     * page order and tab order stay matched.
     */
    private List<BaseFragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private ChannelPagerAdapter pagerAdapter = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.fragment_my_reading_test, container, false);
        ButterKnife.bind(this, rootView);

        titles.add(getString(R.string.my_reading_test_season));
        fragments.add(new MyReadingTestSeasonFragment());
        titles.add(getString(R.string.my_reading_test_history));
        fragments.add(new MyReadingTestHistoryFragment());


        // The child fragment manager ties the page fragments to this fragment rather than to the
        // activity.
        pagerAdapter = new ChannelPagerAdapter(getChildFragmentManager(), fragments, titles);
        mViewPager.setAdapter(pagerAdapter);
        // The pager must already have its adapter here, since adding the first tab selects it and
        // this listener then moves the pager.
        tabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));
        final LayoutInflater tabInflater = ((BaseActivity) getActivity()).getLayoutInflater();
        View v = null;
        for (String s : titles) {
            TabLayout.Tab tab = tabLayout.newTab();
            // Each tab uses a custom view, and its title text goes into tv_tab rather than the
            // tab's default label.
            v = tabInflater.inflate(R.layout.tab_my_read_test_title, null);
            tab.setCustomView(v);
            TextView tv = (TextView) v.findViewById(R.id.tv_tab);
            tv.setText(s);   //设置顶层菜单的名字
            tabLayout.addTab(tab);
        }
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // With the limit equal to the page count (2), both pages stay created while the user
        // switches between them.
        mViewPager.setOffscreenPageLimit(fragments.size());

        StatusBarUtils.setStatusBarColor(((BaseActivity) getActivity()), R.color.reading_exam_bg);
        return rootView;
    }

}
