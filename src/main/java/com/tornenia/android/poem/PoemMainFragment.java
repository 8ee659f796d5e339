/*
 * Hosts four poem-list tabs in a ViewPager under a TabLayout inside a ScrollableLayout, all
 * wrapped by one pull-to-refresh frame. onCreateView builds one PoemListFragment per category with
 * its tab title, then initView creates the pager adapter, picks the starting tab from the member's
 * grade, passes everything to ScrollableViewPagerHelper and installs the refresh handler. The
 * single PtrClassicFrameLayout is shared: each list fragment gets it through its ptrFrame field.
 */
package com.tornenia.android.poem;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.BaseFragment;
import com.tornenia.android.common.ChannelPagerAdapter;
import com.tornenia.android.common.network.HttpHelper;
import com.tornenia.android.common.third.refresh.PullRefreshHelper;
import com.tornenia.android.common.third.scrollablelayoutlib.ScrollableLayout;
import com.tornenia.android.common.third.scrollablelayoutlib.ScrollableViewPagerHelper;
import com.tornenia.android.common.util.NetworkUtils;
import com.tornenia.android.common.util.ScreenUtils;
import com.tornenia.android.startlogin.MemberStore;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 古诗页面Fragment
 */
public class PoemMainFragment extends BaseFragment {

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;

    @BindView(R.id.vpContent)
    ViewPager vpContent;

    @BindView(R.id.ivSearchBg)
    ImageView ivSearchBg;

    @BindView(R.id.scrollableLayout)
    ScrollableLayout scrollableLayout;

    @BindView(R.id.mPtrFrame)
    PtrClassicFrameLayout mPtrFrame;


    /**
     * Parallel to titles: the fragment at index i is shown under the title at index i.
     */
    private List<BaseFragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private ChannelPagerAdapter pagerAdapter = null;
    View rootView;
    /**
     * Passed to ScrollableViewPagerHelper.setup; the refresh handler reads its first entry.
     */
    private List<BaseFragment> poemFragments = new ArrayList<>();

    private void initView() {

        // 添加分割线
        LinearLayout linearLayout = (LinearLayout) this.tabLayout.getChildAt(0);
        // The tab strip is the TabLayout's first child, so dividers are drawn between tabs only,
        // not at the ends.
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerDrawable(ContextCompat.getDrawable((BaseActivity) getActivity(), R.mipmap.ic_poem_list_tab_divider));
        // 16 dp is converted to pixels for the current screen before being used as divider
        // padding.
        linearLayout.setDividerPadding(ScreenUtils.dpToPx((BaseActivity) getActivity(), 16));

        pagerAdapter = new ChannelPagerAdapter(getChildFragmentManager(), fragments, titles);
        // Tab index follows the category order built in onCreateView: grade 3 gives 2, the NORMAL
        // tab; grade 7 or above gives 0, ALL; a missing member or grade also stays at 0.
        int currentPage = 0;
        if (MemberStore.currentCenterInfo != null && MemberStore.currentCenterInfo.getGrade() != null) {
            if(MemberStore.currentCenterInfo.getGrade().intValue() <= 2) {
                currentPage = 1;
            } else if(MemberStore.currentCenterInfo.getGrade().intValue() <= 4) {
                currentPage = 2;
            } else if(MemberStore.currentCenterInfo.getGrade().intValue() <= 6) {
                currentPage = 3;
            } else {
                currentPage = 0;
            }
        }
        ScrollableViewPagerHelper.setup(pagerAdapter, vpContent, tabLayout, fragments, scrollableLayout, currentPage, poemFragments);

        PullRefreshHelper.setup((BaseActivity)getActivity(), mPtrFrame);
        // Pulling down reloads page 1 of the first entry in poemFragments, which is cast to
        // PoemListFragment.
        mPtrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public final void onRefreshBegin(PtrFrameLayout frame) {
                 if(PoemMainFragment.this.poemFragments!=null && PoemMainFragment.this.poemFragments.size()>0) {
                     PoemListFragment fragment =  (PoemListFragment) PoemMainFragment.this.poemFragments.get(0);
                     // If that list is already loading, nothing is started and the frame is not
                     // completed here.
                     if(!fragment.isLoading()){
                         //// 检查是否有网络连接
                         if (NetworkUtils.isNetworkUnavailable(((BaseActivity) getActivity()))) {
                             HttpHelper.showNotConnectedToast((BaseActivity) getActivity());
                             // When offline, the refresh is completed at once so the header does
                             // not stay in its refreshing state.
                             frame.refreshComplete();
                         } else {
                             fragment.loadPoems();
                         }
                     }
                 }
            }

            @Override
            public final boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pulling only starts when the scrollable layout reports that its content allows
                // it.
                return scrollableLayout.canPullToRefresh();
            }
        });

        // Every tab shares this one frame, which each list returns from createRefreshLayout.
        for(BaseFragment fragment : fragments) {
            ((PoemListFragment)fragment).ptrFrame = mPtrFrame;
        }

        applyImageBackground(ivSearchBg, R.mipmap.layout_poem_list_search_bg);

    }

    @OnClick(R.id.iBtnBack)
    void onClickBack() {
        ((BaseActivity)getActivity()).finish();
    }

    @OnClick(R.id.llSearch)
    void onClickSearch() {
        Intent intent = new Intent((BaseActivity)getActivity(), CommonFragmentActivity.class);
        intent.putExtra("CommonFragmentType", 2);
        ((BaseActivity)getActivity()).startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_poem_main, container, false);
        ButterKnife.bind(this, rootView);

        // Each pair is a category code and its tab title; the order fixes the tab indices the
        // grade mapping in initView relies on.
        List<String[]> all = new ArrayList<>();
        all.add(new String[]{"ALL","全部"});
        all.add(new String[]{"BASIC","低年级"});
        all.add(new String[]{"NORMAL","中年级"});
        all.add(new String[]{"HIGH","高年级"});

        for(String[] a : all) {
            PoemListFragment fragment = new PoemListFragment();
            fragment.category = a[0];
            fragments.add(fragment);
            titles.add(a[1]);
        }

        // Must run after the lists are filled, since the pager adapter and the helper are built
        // from fragments and titles.
        initView();
        return rootView;
    }


}
