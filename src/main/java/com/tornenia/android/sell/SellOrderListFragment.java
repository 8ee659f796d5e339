/*
 * Shows two order lists as swipeable pages under a tab bar. onCreateView builds the two fragments
 * and their titles in matching order and hands both lists to a ChannelPagerAdapter on the child
 * fragment manager. It then ties the tab bar to the pager so each tab follows a page. The back
 * button closes the whole host activity.
 */
package com.tornenia.android.sell;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

/**
 * My orders: a goods-order tab (MyGoodsFragment) and a course-order tab (MyClassFragment).
 */
public class SellOrderListFragment extends BaseFragment {
    View rootView;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.vpContent)
    ViewPager vpContent;

    /**
     * These are parallel lists: the title at index i labels the fragment at index i, so both must
     * be added in the same order.
     */
    List<BaseFragment> fragments = new ArrayList<>();
    List<String> titles = new ArrayList<>();

    @OnClick(R.id.iBtnBack)
    void onClickBack() {
        ((BaseActivity) getActivity()).finish();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_sell_order_list, container, false);
        ButterKnife.bind(this, rootView);

        fragments.add(new MyGoodsFragment());
        titles.add(getString(R.string.sell_order_tab_goods));
        fragments.add(new MyClassFragment());
        titles.add(getString(R.string.sell_order_tab_class));
        // The child fragment manager is used because the pages live inside this fragment. The
        // adapter must be set before setupWithViewPager, which builds the tabs from it.
        vpContent.setAdapter(new ChannelPagerAdapter(getChildFragmentManager(), fragments, titles));
        tabLayout.setupWithViewPager(vpContent);
        StatusBarUtils.setStatusBarColor((BaseActivity) getActivity(), R.color.common_green);
        return rootView;
    }
}
