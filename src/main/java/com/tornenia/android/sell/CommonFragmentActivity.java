/*
 * Shows a single fragment in a pager that does not scroll, choosing the fragment from the integer
 * intent extra "CommonFragmentType". onCreate inflates the layout and binds the pager. It then
 * builds the fragment for types 1 to 5 and copies the "sellCode" or "orderCode" extra into that
 * fragment's field. Finally it hands the one fragment to CommonPagerAdapter. Any other value,
 * including the default 0 when the extra is absent, leaves currentFragment null when it reaches
 * the adapter.
 */
package com.tornenia.android.sell;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.BaseFragment;
import com.tornenia.android.common.CommonPagerAdapter;
import com.tornenia.android.common.ui.NoScrollViewPager;

public class CommonFragmentActivity extends BaseActivity{

    @BindView(R.id.mViewPager)
    NoScrollViewPager mViewPager;

    BaseFragment currentFragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_fragment);
        // Binding must follow setContentView, because the pager is looked up in the layout that
        // was just inflated.
        ButterKnife.bind(this);

        int fragmentType = getIntent().getIntExtra("CommonFragmentType", 0);

        switch (fragmentType) {
            case 1:
                String sellCode = getIntent().getStringExtra("sellCode");
                // The code is written straight into the new fragment's field before the adapter
                // attaches it, so the fragment already has it when its view is created.
                currentFragment = new SellDetailFragment();
                ((SellDetailFragment) currentFragment).goodsId = sellCode;
                break;
            case 2:
                String sellCode2 = getIntent().getStringExtra("sellCode");
                currentFragment = new SellOrderFragment();
                ((SellOrderFragment) currentFragment).goodsId = sellCode2;
                break;
            case 3:
                currentFragment = new SellOrderListFragment();
                // Only the order-list type turns off the inherited swipeEnabled flag; every other
                // type leaves it as it was.
                this.swipeEnabled = false;
                break;
            case 4:
                String orderCode = getIntent().getStringExtra("orderCode");
                currentFragment = new PayOrderFragment();
                ((PayOrderFragment) currentFragment).orderCode = orderCode;
                break;
            case 5:
                String orderCode2 = getIntent().getStringExtra("orderCode");
                currentFragment = new LogisticsFragment();
                ((LogisticsFragment)currentFragment).orderCode = orderCode2;
                break;
            default:break;
        }

        // The adapter receives exactly one fragment, so the pager shows one page.
        CommonPagerAdapter pagerAdapter = new CommonPagerAdapter(getSupportFragmentManager(), currentFragment);
        mViewPager.setAdapter(pagerAdapter);
    }
}
