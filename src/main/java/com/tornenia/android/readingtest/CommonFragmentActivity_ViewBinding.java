/*
 * Finds the NoScrollViewPager with id mViewPager in the given view and stores it on the activity,
 * failing if it is missing or of another type. unbind releases that reference and throws if called
 * twice.
 */
package com.tornenia.android.readingtest;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tornenia.android.R;
import com.tornenia.android.common.ui.NoScrollViewPager;

public class CommonFragmentActivity_ViewBinding implements Unbinder {
    private CommonFragmentActivity target;

    @UiThread
    public CommonFragmentActivity_ViewBinding(CommonFragmentActivity target, View source) {
        this.target = target;

        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", NoScrollViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CommonFragmentActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewPager = null;
    }
}
