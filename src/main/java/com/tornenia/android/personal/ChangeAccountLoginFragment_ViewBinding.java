/*
 * Connects ChangeAccountLoginFragment to its layout. The constructor looks up each view in source,
 * assigns it to the fragment's field and, for clickable views, installs a
 * DebouncingOnClickListener whose doClick calls the fragment's handler. The views that get
 * listeners are also held here so unbind can detach them. unbind runs once; afterwards the
 * fragment's view fields are null and a second call throws IllegalStateException.
 */
package com.tornenia.android.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tornenia.android.R;

public class ChangeAccountLoginFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses it to detect a repeated call.
     */
    private ChangeAccountLoginFragment target;

    /**
     * Kept apart from the fragment's fields so unbind can remove listeners, including from the
     * back button, which has no field.
     */
    private View eyeView;
    private View resetPwdView;
    private View loginView;
    private View agreementView;
    private View backView;

    @UiThread
    public ChangeAccountLoginFragment_ViewBinding(final ChangeAccountLoginFragment target, View source) {
        this.target = target;

        // The required lookups throw when the id is not in source or the view has another type,
        // and the description string names the field in the message.
        target.etUserName = Utils.findRequiredViewAsType(source, R.id.etUserName, "field 'etUserName'", EditText.class);
        target.etPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", EditText.class);
        View view;
        // A view with both a field and a click method is found once, then cast to the field's type
        // and remembered for unbind.
        view = Utils.findRequiredView(source, R.id.ivEye, "field 'ivEye' and method 'clickPasswordEye'");
        target.ivEye = Utils.castView(view, R.id.ivEye, "field 'ivEye'", ImageView.class);
        eyeView = view;

        // The debouncing listener calls doClick() for an accepted click, and doClick() forwards it
        // to the fragment's handler.
        eyeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickPasswordEye();
            }
        });

        view = Utils.findRequiredView(source, R.id.tvResetPwd, "field 'tvResetPwd' and method 'clickResetPWD'");
        target.tvResetPwd = Utils.castView(view, R.id.tvResetPwd, "field 'tvResetPwd'", TextView.class);
        resetPwdView = view;

        resetPwdView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickResetPWD();
            }
        });

        view = Utils.findRequiredView(source, R.id.tvLogin, "field 'tvLogin' and method 'onClickLogin'");
        target.tvLogin = Utils.castView(view, R.id.tvLogin, "field 'tvLogin'", TextView.class);
        loginView = view;

        loginView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickLogin();
            }
        });

        // cbHasRead gets no click listener here; the fragment installs its own checked-change
        // listener.
        target.cbHasRead = Utils.findRequiredViewAsType(source, R.id.cbHasRead, "field 'cbHasRead'", CheckBox.class);

        view = Utils.findRequiredView(source, R.id.tvAgreement, "field 'tvAgreement' and method 'getAgreement'");
        target.tvAgreement = Utils.castView(view, R.id.tvAgreement, "field 'tvAgreement'", TextView.class);
        agreementView = view;

        agreementView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.getAgreement();
            }
        });

        // iBtnBack has only a click method, so no fragment field is set.
        view = Utils.findRequiredView(source, R.id.iBtnBack, "method 'onClickBack'");
        backView = view;

        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBack();
            }
        });

    }

    @Override
    @CallSuper
    public void unbind() {
        ChangeAccountLoginFragment target = this.target;
        // A null target means unbind already ran; clearing it before the work below makes any
        // later call fail here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        // After this the fragment must not touch these fields; the views can be released along
        // with the layout.
        target.etUserName = null;
        target.etPassword = null;
        target.ivEye = null;
        target.tvResetPwd = null;
        target.tvLogin = null;
        target.cbHasRead = null;
        target.tvAgreement = null;

        // Each listener is removed before the reference is dropped, so the views stop holding
        // anonymous listeners that reference the fragment.
        eyeView.setOnClickListener(null);
        eyeView = null;
        resetPwdView.setOnClickListener(null);
        resetPwdView = null;
        loginView.setOnClickListener(null);
        loginView = null;
        agreementView.setOnClickListener(null);
        agreementView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
