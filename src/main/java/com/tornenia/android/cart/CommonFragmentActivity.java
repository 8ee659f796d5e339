/*
 * Hosts a fragment inside a no-swipe view pager, using a layout that holds only that pager and an
 * adapter built from the fragment field.
 */
package com.tornenia.android.cart;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.BaseFragment;
import com.tornenia.android.common.CommonPagerAdapter;
import com.tornenia.android.common.ui.NoScrollViewPager;

 /**
 *
 * fragment 容器
 */
@Deprecated
public class CommonFragmentActivity extends BaseActivity {
 	@BindView(R.id.mViewPager)
	NoScrollViewPager mViewPager;
 	 BaseFragment fragment=null;
 	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_fragment);
		// Binding must follow setContentView, because the pager view is only found once the layout
		// has been inflated.
		ButterKnife.bind(this);		

		getIntent().getIntExtra("CommonFragmentType", 0);

		CommonPagerAdapter adapter = new CommonPagerAdapter(getSupportFragmentManager(),fragment);
		mViewPager.setAdapter(adapter);
	}
 
 
 
}
