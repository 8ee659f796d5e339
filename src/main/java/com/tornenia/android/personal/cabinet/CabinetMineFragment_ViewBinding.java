/*
 * Binds CabinetMineFragment's six view fields from its inflated layout and clears them on unbind.
 * ButterKnife.bind(target, view) finds a binding class by the target's class name followed by
 * _ViewBinding.
 */
package com.tornenia.android.personal.cabinet;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tornenia.android.R;

public class CabinetMineFragment_ViewBinding implements Unbinder {
    private CabinetMineFragment target;

    @UiThread
    public CabinetMineFragment_ViewBinding(CabinetMineFragment target, View source) {
        this.target = target;

        target.tvMemberName = Utils.findRequiredViewAsType(source, R.id.tvMemberName, "field 'tvMemberName'", TextView.class);
        target.tvClass = Utils.findRequiredViewAsType(source, R.id.tvClass, "field 'tvClass'", TextView.class);
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        CabinetMineFragment target = this.target;
        if (target == null) {
            return;
        }
        this.target = null;

        target.tvMemberName = null;
        target.tvClass = null;
        target.tvAddress = null;
        target.tvTime = null;
        target.tabLayout = null;
        target.mViewPager = null;
    }
}
