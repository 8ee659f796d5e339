/*
 * Shows the user's book orders as two swipeable tabs, the first backed by MyBorrowFragment and the
 * second by MyReturnFragment, under a fixed title, with a back button and a fee-detail link.
 * onCreate builds matching title and fragment lists, hands both to ChannelPagerAdapter and ties
 * the TabLayout to the ViewPager, while the fee-detail link opens a web-view screen.
 */
package com.tornenia.android.personal.mbook;

import android.content.Intent;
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
import com.tornenia.android.common.PullRefreshWebViewActivity;
import com.tornenia.android.common.bean.WebViewInfo;
import com.tornenia.android.common.util.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabs with the borrowed and the returned books of the user.
 */

public class MyBookListActivity extends BaseActivity {

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.mViewPager)
    ViewPager mViewPager;
    @BindView(R.id.iBtnBack)
    ImageButton iBtnBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvFeeDetail)
    TextView tvFeeDetail;

    @OnClick(R.id.iBtnBack)
    void onClickBack()
    {
        this.finish();
    }

    @OnClick(R.id.tvFeeDetail)
    void onClickFeeDetail()
    {
        // Passes a WebViewInfo, holding the fee-detail title and page address, to
        // PullRefreshWebViewActivity as a Serializable extra under the key "info"; the receiving
        // screen must read that same key.
        Intent pullToRefreshActivityIntent = new Intent(this, PullRefreshWebViewActivity.class);
        Bundle bundle = new Bundle();
        WebViewInfo info = new WebViewInfo();
        info.setTitle(getResources().getString(R.string.fee_detail_title));
        info.setUrl("https://www.tornenia.com/desc/payment_aggrement.htm");
        bundle.putSerializable("info", info);
        pullToRefreshActivityIntent.putExtras(bundle);
        this.startActivity(pullToRefreshActivityIntent);
    }


    private List<BaseFragment> fragments = new ArrayList<BaseFragment>();
    private List<String> titles = new ArrayList<String>();
    private ChannelPagerAdapter pagerAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_book_list);
        ButterKnife.bind(this);
        {
            // Titles and fragments are added in matching order, so index 0 is the borrow tab and
            // index 1 the return tab; adding one without the other would misalign the adapter's
            // pages and labels.
            String tab_title;

            tab_title = getString(R.string.tab_book_list_borrow);
            titles.add(tab_title);
            fragments.add(new MyBorrowFragment());

            tab_title = getString(R.string.tab_book_list_return);
            titles.add(tab_title);
            fragments.add(new MyReturnFragment());

            pagerAdapter = new ChannelPagerAdapter(this.getSupportFragmentManager(), fragments, titles);
            mViewPager.setAdapter(pagerAdapter);
            tabLayout.setupWithViewPager(mViewPager);
            mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
            // A limit equal to the tab count keeps both fragments alive when the user switches
            // tabs, so neither is torn down and rebuilt.
            mViewPager.setOffscreenPageLimit(fragments.size());
        }
        tvTitle.setText(getString(R.string.me_my_book_list));

        //change status bar color
        StatusBarUtils.setStatusBarColor(this,R.color.white);
        swipeEnabled = false;
    }

}
