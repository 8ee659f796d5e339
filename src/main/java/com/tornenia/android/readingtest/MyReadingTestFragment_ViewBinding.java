/*
 * Connects MyReadingTestFragment to its layout. The constructor fills tabLayout, mViewPager and
 * iBtnBack from source and routes back-button taps to onClickBtnBack. unbind clears those fields
 * and detaches the listener. A missing view fails at construction, and unbind may run only once.
 */
package com.tornenia.android.readingtest;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tornenia.android.R;

/**
 * Class Name   : MyReadingTestFragment_ViewBinding.java
 * Description  : ButterKnife辅助类.
 */
public class MyReadingTestFragment_ViewBinding implements Unbinder {

    private MyReadingTestFragment target;
    /**
     * Kept so that unbind can remove the listener from the same view it was set on.
     */
    private View backView;

    @UiThread
    public MyReadingTestFragment_ViewBinding(final MyReadingTestFragment target, View source) {
        this.target = target;

        View view;
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", ViewPager.class);
        view = Utils.findRequiredView(source, R.id.iBtnBack, "field 'iBtnBack' and method 'onClickBtnBack'");
        target.iBtnBack = Utils.castView(view, R.id.iBtnBack, "field 'iBtnBack'", ImageButton.class);
        backView = view;
        // Debounced, so a quick double tap calls onClickBtnBack once.
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBtnBack();
            }
        });
    }

    @Override
    public void unbind() {
        MyReadingTestFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so any later unbind call fails the check above.
        this.target = null;

        target.tabLayout = null;
        target.mViewPager = null;
        target.iBtnBack = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
