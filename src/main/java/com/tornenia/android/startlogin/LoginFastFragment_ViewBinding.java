/*
 * Attaches LoginFastFragment's six annotated view fields to views found in the given tree. It also
 * wires three of those views' clicks to getCheckCode, login and getAgreement. The clickable views
 * are kept here so that unbind can remove their listeners after clearing the fragment's fields.
 */
package com.tornenia.android.startlogin;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tornenia.android.R;

public class LoginFastFragment_ViewBinding implements Unbinder {
    private LoginFastFragment target;

    private View tvGetCheckCodeView;
    private View tvLoginView;
    private View tvAgreementView;

    @UiThread
    public LoginFastFragment_ViewBinding(final LoginFastFragment target, View source) {
        this.target = target;

        // Each required lookup throws if the id is missing from the layout. The typed forms also
        // throw if the view has another class.
        target.etUserName = Utils.findRequiredViewAsType(source, R.id.etUserName, "field 'etUserName'", EditText.class);
        target.etCheckCode = Utils.findRequiredViewAsType(source, R.id.etCheckCode, "field 'etCheckCode'", EditText.class);
        View view = Utils.findRequiredView(source, R.id.tvGetCheckCode, "field 'tvGetCheckCode' and method 'getCheckCode'");
        target.tvGetCheckCode = Utils.castView(view, R.id.tvGetCheckCode, "field 'tvGetCheckCode'", TextView.class);
        tvGetCheckCodeView = view;
        // ButterKnife's DebouncingOnClickListener drops a click that arrives before the main
        // thread has processed the previous one. Fast repeat taps therefore call the method once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.getCheckCode();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvLogin, "field 'tvLogin' and method 'login'");
        target.tvLogin = Utils.castView(view, R.id.tvLogin, "field 'tvLogin'", TextView.class);
        tvLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.login();
            }
        });

        target.cbHasRead = Utils.findRequiredViewAsType(source, R.id.cbHasRead, "field 'cbHasRead'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.tvAgreement, "field 'tvAgreement' and method 'getAgreement'");
        target.tvAgreement = Utils.castView(view, R.id.tvAgreement, "field 'tvAgreement'", TextView.class);
        tvAgreementView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.getAgreement();
            }
        });
    }

    public void unbind() {
        LoginFastFragment target = this.target;
        // Unbinding twice throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etUserName = null;
        target.etCheckCode = null;
        target.tvGetCheckCode = null;
        target.tvLogin = null;
        target.cbHasRead = null;
        target.tvAgreement = null;

        // Removing the listeners stops the kept views from holding this binding, and through it
        // the fragment, after unbind.
        tvGetCheckCodeView.setOnClickListener(null);
        tvGetCheckCodeView = null;
        tvLoginView.setOnClickListener(null);
        tvLoginView = null;
        tvAgreementView.setOnClickListener(null);
        tvAgreementView = null;
    }
}
