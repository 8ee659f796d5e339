/*
 * Hosts a single fragment in a NoScrollViewPager, choosing it from the CommonFragmentType intent
 * extra. Type 1 builds a BookDetailFragment carrying the intent's bookCode.
 */
package com.tornenia.android.book;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.BaseFragment;
import com.tornenia.android.common.CommonPagerAdapter;
import com.tornenia.android.common.ui.NoScrollViewPager;

public class CommonFragmentActivity extends BaseActivity {

    //<editor-fold desc="Bind">
    @BindView(R.id.mViewPager)
    NoScrollViewPager mViewPager;
    //</editor-fold>

    BaseFragment fragment;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_fragment);
        ButterKnife.bind(this);

        // A missing extra reads as 0, which matches no case; for any value but 1, fragment is
        // still null when it is passed to the adapter.
        switch (getIntent().getIntExtra("CommonFragmentType", 0)) {
            case 1:
                String bookCode = getIntent().getStringExtra("bookCode");
                BookDetailFragment f = new BookDetailFragment();
                f.bookCode = bookCode;
                fragment = f;
                break;
        }
        CommonPagerAdapter adapter = new CommonPagerAdapter(getSupportFragmentManager(), fragment);
        mViewPager.setAdapter(adapter);
    }
}
