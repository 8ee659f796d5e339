/*
 * Hosts one fragment, chosen by the CommonFragmentType extra, inside a view pager. Type 1 gives
 * RecommendReadFragment and turns swipeEnabled off. Type 2 gives CategoryFragment with the
 * colorType extra, or 0 when that extra is absent.
 */
package com.tornenia.android.category;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.BaseFragment;
import com.tornenia.android.common.CommonPagerAdapter;
import com.tornenia.android.common.ui.NoScrollViewPager;

public class CommonFragmentActivity extends BaseActivity
{
  BaseFragment fragment;
  @BindView(R.id.mViewPager)
  NoScrollViewPager mViewPager;
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_common_fragment);
    ButterKnife.bind(this);
    switch (getIntent().getIntExtra("CommonFragmentType", 0))
    {
    case 1: 
      fragment = new RecommendReadFragment();
      swipeEnabled = false;
      break;
    case 2: 
      int colorType = getIntent().getIntExtra("colorType", 0);
      // colorType is set on the fragment before the fragment is handed to the pager adapter.
      fragment = new CategoryFragment();
      ((CategoryFragment)fragment).colorType = colorType;
      break;
    default: 
      break;
    }
    // The pager adapter receives the single fragment chosen above.
    CommonPagerAdapter pagerAdapter = new CommonPagerAdapter(getSupportFragmentManager(), fragment);
    mViewPager.setAdapter(pagerAdapter);
  }
}
