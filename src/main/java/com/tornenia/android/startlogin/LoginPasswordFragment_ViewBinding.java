/*
 * Connects LoginPasswordFragment to its inflated layout: the constructor looks up each view by id,
 * stores it in the fragment's fields, and routes clicks to the matching fragment methods. Every
 * click handler is a DebouncingOnClickListener. Each clickable view is also kept in a private
 * field so unbind can detach its listener. unbind then nulls all fragment view fields and may run
 * only once per binding.
 */
package com.tornenia.android.startlogin;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tornenia.android.R;

public class LoginPasswordFragment_ViewBinding implements Unbinder {
    private LoginPasswordFragment target;

    /**
     * These references let unbind remove listeners even after the fragment's own fields are
     * nulled.
     */
    private View viewIvEye;
    private View viewIvAccountListMoreLess;
    private View viewTvResetPwd;
    private View viewTvLogin;
    private View viewTvLoginWeiXin;
    private View viewTvAgreement;
    private View viewTvRegister;

    @UiThread
    public LoginPasswordFragment_ViewBinding(final LoginPasswordFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is missing or the view has the wrong type; the
        // quoted text names the field in that error.
        target.etUserName = Utils.findRequiredViewAsType(source, R.id.etUserName, "field 'etUserName'", EditText.class);
        target.etPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", EditText.class);
        // Clickable views are found once, cast into the field, remembered for unbind and given
        // their click listener.
        view = Utils.findRequiredView(source, R.id.ivEye, "field 'ivEye' and method 'clickPasswordEye'");
        target.ivEye = Utils.castView(view, R.id.ivEye, "field 'ivEye'", ImageView.class);
        viewIvEye = view;
        // The debouncing listener drops rapid repeat clicks before they reach the fragment.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.clickPasswordEye();
            }
        });
        view = Utils.findRequiredView(source, R.id.ivAccountListMoreLess, "field 'ivAccountListMoreLess' and method 'onClickAccountListMoreLess'");
        target.ivAccountListMoreLess = Utils.castView(view, R.id.ivAccountListMoreLess, "field 'ivAccountListMoreLess'", ImageView.class);
        viewIvAccountListMoreLess = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.onClickAccountListMoreLess();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvResetPwd, "field 'tvResetPwd' and method 'clickResetPWD'");
        target.tvResetPwd = Utils.castView(view, R.id.tvResetPwd, "field 'tvResetPwd'", TextView.class);
        viewTvResetPwd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.clickResetPWD();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvLogin, "field 'tvLogin' and method 'onClickLogin'");
        target.tvLogin = Utils.castView(view, R.id.tvLogin, "field 'tvLogin'", TextView.class);
        viewTvLogin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.onClickLogin();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvLoginWeiXin, "field 'tvLoginWeiXin' and method 'weixinLogin'");
        target.tvLoginWeiXin = Utils.castView(view, R.id.tvLoginWeiXin, "field 'tvLoginWeiXin'", TextView.class);
        viewTvLoginWeiXin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.weixinLogin();
            }
        });
        target.cbHasRead = Utils.findRequiredViewAsType(source, R.id.cbHasRead, "field 'cbHasRead'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.tvAgreement, "field 'tvAgreement' and method 'getAgreement'");
        target.tvAgreement = Utils.castView(view, R.id.tvAgreement, "field 'tvAgreement'", TextView.class);
        viewTvAgreement = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.getAgreement();
            }
        });
        target.llPasswordView = Utils.findRequiredViewAsType(source, R.id.llPasswordView, "field 'llPasswordView'", LinearLayout.class);
        target.rvAccountList = Utils.findRequiredViewAsType(source, R.id.rvAccountList, "field 'rvAccountList'", RecyclerView.class);
        // The register button gets only a click handler; the fragment has no field for it.
        view = Utils.findRequiredView(source, R.id.tvRegister, "method 'clickRegister'");

        viewTvRegister = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.clickRegister();
            }
        });
    }

    public void unbind() {
        LoginPasswordFragment target = this.target;
        // A second unbind throws, because the target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is dropped first, so the binding no longer references the fragment.
        this.target = null;

        // Nulling the fragment's view fields releases the view hierarchy.
        target.etUserName = null;
        target.etPassword = null;
        target.ivEye = null;
        target.ivAccountListMoreLess = null;
        target.tvResetPwd = null;
        target.tvLogin = null;
        target.tvLoginWeiXin = null;
        target.cbHasRead = null;
        target.tvAgreement = null;
        target.llPasswordView = null;
        target.rvAccountList = null;

        // Listeners are removed because they capture the fragment through target.
        viewIvEye.setOnClickListener(null);
        viewIvEye = null;
        viewIvAccountListMoreLess.setOnClickListener(null);
        viewIvAccountListMoreLess = null;
        viewTvResetPwd.setOnClickListener(null);
        viewTvResetPwd = null;
        viewTvLogin.setOnClickListener(null);
        viewTvLogin = null;
        viewTvLoginWeiXin.setOnClickListener(null);
        viewTvLoginWeiXin = null;
        viewTvAgreement.setOnClickListener(null);
        viewTvAgreement = null;
        viewTvRegister.setOnClickListener(null);
        viewTvRegister = null;
    }
}
