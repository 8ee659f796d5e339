/*
 * Connects MeFragment's annotated fields and click handlers to the views of an inflated layout,
 * and later undoes that connection. The constructor looks up each required view by id, casts it
 * into the fragment's field, and gives each clickable view a debouncing listener that forwards to
 * the matching package-private handler on the fragment. Every clickable view is also kept in this
 * object's own fields so unbind can detach its listener. unbind nulls the fragment's bound fields
 * and this object's view references, and a second call throws.
 */
package com.tornenia.android.personal;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tornenia.android.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MeFragment_ViewBinding implements Unbinder {
    @UiThread
    public MeFragment_ViewBinding(final MeFragment target, View view) {
        // The target is stored first because unbind treats a null target as bindings already
        // cleared.
        this.target = target;
        // findRequiredViewAsType throws an exception naming the field when the id is missing from
        // the layout, so a layout that drops one of these ids breaks binding here.
        target.ivAvatar = Utils.findRequiredViewAsType(view, R.id.ivAvatar, "field 'ivAvatar'", CircleImageView.class);
        target.tvMemberName = Utils.findRequiredViewAsType(view, R.id.tvMemberName, "field 'tvMemberName'", TextView.class);
        target.tvMobile = Utils.findRequiredViewAsType(view, R.id.tvMobile, "field 'tvMobile'", TextView.class);
        // rlEnergy is both a field and a click source. The view is found once, cast for the field,
        // kept locally for unbind and given a listener that forwards to onClickEnergy.
        View view2 = Utils.findRequiredView(view, R.id.rlEnergy, "field 'rlEnergy' and method 'onClickEnergy'");
        target.rlEnergy = Utils.castView(view2, R.id.rlEnergy, "field 'rlEnergy'", RelativeLayout.class);
        rlEnergyView = view2;
        // DebouncingOnClickListener ignores further clicks until the current one has been
        // dispatched, so a quick double tap does not run the handler twice.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickEnergy();
            }
        });
        target.tvMyEnergy = Utils.findRequiredViewAsType(view, R.id.tvMyEnergy, "field 'tvMyEnergy'", TextView.class);
        target.tvCacheSize = Utils.findRequiredViewAsType(view, R.id.tvCacheSize, "field 'tvCacheSize'", TextView.class);
        target.tvVersionName = Utils.findRequiredViewAsType(view, R.id.tvVersionName, "field 'tvVersionName'", TextView.class);
        View view3 = Utils.findRequiredView(view, R.id.llChangeNetwork, "field 'llChangeNetwork' and method 'onClickChangeNetwork'");
        target.llChangeNetwork = Utils.castView(view3, R.id.llChangeNetwork, "field 'llChangeNetwork'", LinearLayout.class);
        llChangeNetworkView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickChangeNetwork();
            }
        });
        target.tvNetworkStatus = Utils.findRequiredViewAsType(view, R.id.tvNetworkStatus, "field 'tvNetworkStatus'", TextView.class);
        // From here on, the views only carry handlers, so they are stored in this object's fields
        // and not in the fragment.
        llMemberView = Utils.findRequiredView(view, R.id.llMember, "method 'onClickllMember'");
        llMemberView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickllMember();
            }
        });
        llMyWalletView = Utils.findRequiredView(view, R.id.llMyWallet, "method 'onClickMyWallet'");
        llMyWalletView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickMyWallet();
            }
        });
        llMemberInfoView = Utils.findRequiredView(view, R.id.llMemberInfo, "method 'onClickMemberInfo'");
        llMemberInfoView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickMemberInfo();
            }
        });
        llScanView = Utils.findRequiredView(view, R.id.llScan, "method 'onClickScan'");
        llScanView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickScan();
            }
        });
        llOrderView = Utils.findRequiredView(view, R.id.llOrder, "method 'onClickOrder'");
        llOrderView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickOrder();
            }
        });
        llAboutUsView = Utils.findRequiredView(view, R.id.llAboutUs, "method 'onClickAboutUs'");
        llAboutUsView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickAboutUs();
            }
        });
        llTelView = Utils.findRequiredView(view, R.id.llTel, "method 'onClickTel'");
        llTelView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickTel();
            }
        });
        rlCleanCacheView = Utils.findRequiredView(view, R.id.rlCleanCache, "method 'onClickCleanCache'");
        rlCleanCacheView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickCleanCache();
            }
        });
        rlChangeAccountView = Utils.findRequiredView(view, R.id.rlChangeAccount, "method 'onClickChangeAccount'");
        rlChangeAccountView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickChangeAccount();
            }
        });
        // The logout row is wired to onClickSetting, which shows the logout confirmation dialog.
        rlLogoutView = Utils.findRequiredView(view, R.id.rlLogout, "method 'onClickSetting'");
        rlLogoutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSetting();
            }
        });
    }

    @Override
    public void unbind() {
        MeFragment target = this.target;
        // A second unbind throws because the first one set target to null.
        if(target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Nulling the fragment's fields lets the old view hierarchy be released; MeFragment code
        // that touches these fields after unbind would find null.
        target.ivAvatar = null;
        target.tvMemberName = null;
        target.tvMobile = null;
        target.rlEnergy = null;
        target.tvMyEnergy = null;
        target.tvCacheSize = null;
        target.tvVersionName = null;
        target.llChangeNetwork = null;
        target.tvNetworkStatus = null;
        // Each stored click view has its listener removed before the reference is dropped, so the
        // views no longer point back to the fragment.
        rlEnergyView.setOnClickListener(null);
        rlEnergyView = null;
        llChangeNetworkView.setOnClickListener(null);
        llChangeNetworkView = null;
        llMemberView.setOnClickListener(null);
        llMemberView = null;
        llMyWalletView.setOnClickListener(null);
        llMyWalletView = null;
        llMemberInfoView.setOnClickListener(null);
        llMemberInfoView = null;
        llScanView.setOnClickListener(null);
        llScanView = null;
        llOrderView.setOnClickListener(null);
        llOrderView = null;
        llAboutUsView.setOnClickListener(null);
        llAboutUsView = null;
        llTelView.setOnClickListener(null);
        llTelView = null;
        rlCleanCacheView.setOnClickListener(null);
        rlCleanCacheView = null;
        rlChangeAccountView.setOnClickListener(null);
        rlChangeAccountView = null;
        rlLogoutView.setOnClickListener(null);
        rlLogoutView = null;
    }

    /**
     * The fragment being bound; null after unbind.
     */
    private MeFragment target;
    /**
     * Click views kept only so unbind can remove their listeners.
     */
    private View rlEnergyView;
    private View llChangeNetworkView;
    private View llMemberView;
    private View llMyWalletView;
    private View llMemberInfoView;
    private View llScanView;
    private View llOrderView;
    private View llAboutUsView;
    private View llTelView;
    private View rlCleanCacheView;
    private View rlChangeAccountView;
    private View rlLogoutView;
}
