/*
 * Builds a screen of tabbed news pages inside a scrollable layout with pull-to-refresh and a back
 * button. onCreateView inflates the layout, binds views, adds a first "all" tab backed by a
 * RecommendReadListFragment, starts a request for the news channels, and then wires the pager,
 * tabs, scroll listener and refresh handler. The fragments and titles lists holding the first tab
 * are the ones handed to ChannelPagerAdapter and ScrollableViewPagerHelper, and
 * RecommendChannelListener, RecommendScrollListener and RecommendRefreshHandler each receive this
 * fragment.
 */
package com.tornenia.android.category;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.BaseFragment;
import com.tornenia.android.common.ChannelPagerAdapter;
import com.tornenia.android.common.third.refresh.PullRefreshHelper;
import com.tornenia.android.common.third.scrollablelayoutlib.ScrollableLayout;
import com.tornenia.android.common.third.scrollablelayoutlib.ScrollableViewPagerHelper;
import com.tornenia.android.common.util.StatusBarUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class RecommendReadFragment extends BaseFragment {

    View rootView;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.vpContent)
    ViewPager vpContent;
    @BindView(R.id.scrollableLayout)
    ScrollableLayout scrollableLayout;
    @BindView(R.id.ptrFrame)
    PtrClassicFrameLayout mPtrFrame;
    @BindView(R.id.iBtnBack)
    ImageButton iBtnBack;

    /**
     * Filled in step with titles: the "all" tab adds one entry to each.
     */
    List<BaseFragment> fragments = new ArrayList<>();
    List<String> titles = new ArrayList<>();
    ChannelPagerAdapter pagerAdapter = null;
    List<BaseFragment> listFragments = new ArrayList<>();

    /**
     * Closes the hosting activity; the cast assumes the fragment sits in a BaseActivity.
     */
    @OnClick(R.id.iBtnBack)
    void onClickBack() {
        ((BaseActivity)getActivity()).finish();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_recommend_read, container, false);
        // Must come right after inflating: the @BindView fields stay null until this call, and
        // every step below uses them.
        ButterKnife.bind(this, rootView);

        RecommendReadListFragment listFragment = new RecommendReadListFragment();
        // Hands the outer pull-to-refresh frame to the list fragment before it is added as the
        // first tab.
        listFragment.parentRefreshLayout = mPtrFrame;
        fragments.add(listFragment);
        titles.add(getString(R.string.all));

        // Load the news channels; each one adds a tab
        NewsChannelCache channelCache = new NewsChannelCache((BaseActivity) getActivity());
        RecommendChannelListener channelListener = new RecommendChannelListener(this);
        RequestParams params = new RequestParams();
        channelCache.activity.imageLoaderManager.httpClient.getWithParams("https://mapi2.reading.example/operation/news/channels", params,
                new NewsChannelCallback(channelCache, channelCache.activity, channelListener));

        ((LinearLayout) tabLayout.getChildAt(0)).setShowDividers(0);

        pagerAdapter = new ChannelPagerAdapter(getChildFragmentManager(), fragments, titles);

        ScrollableViewPagerHelper.setup(pagerAdapter, vpContent, tabLayout, fragments, scrollableLayout, 0, listFragments);

        scrollableLayout.setOnScrollListener(new RecommendScrollListener(this));

        PullRefreshHelper.setup((BaseActivity)getActivity(), mPtrFrame);
        mPtrFrame.setPtrHandler(new RecommendRefreshHandler(this));
        StatusBarUtils.setStatusBarColor((BaseActivity)getActivity(), R.color.black);
        return rootView;
    }
}
