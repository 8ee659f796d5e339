/*
 * Connects PasswordSettingFragment to its inflated layout by filling each bound view field and
 * attaching a click listener for each click method. unbind reverses this. A view missing from the
 * layout makes the constructor throw, so a layout change must keep every id used here.
 */
package com.tornenia.android.startlogin;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tornenia.android.R;

public class PasswordSettingFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a second unbind is detected.
     */
    private PasswordSettingFragment target;

    /**
     * Views that carry listeners are kept here so unbind can detach them, including those with no
     * matching fragment field.
     */
    private View viewBack;
    private View viewGetCheckCode;
    private View viewAgreement;
    private View viewLoginWeixin;
    private View viewResetPassword;

    @UiThread
    public PasswordSettingFragment_ViewBinding(final PasswordSettingFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent, and the message names the field and method
        // tied to it.
        view = Utils.findRequiredView(source, R.id.iBtnBack, "field 'iBtnBack' and method 'onClickBack'");
        target.iBtnBack = Utils.castView(view, R.id.iBtnBack, "field 'iBtnBack'", ImageButton.class);
        viewBack = view;
        // DebouncingOnClickListener drops a click that arrives before its posted re-enable runs,
        // so fast repeat taps on any bound view cause a single call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBack();
            }
        });
        // Views without a click method are found and cast in one call.
        target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tvTitleName, "field 'tvTitleName'", TextView.class);
        target.etUserName = Utils.findRequiredViewAsType(source, R.id.etUserName, "field 'etUserName'", EditText.class);
        target.etCheckCode = Utils.findRequiredViewAsType(source, R.id.etCheckCode, "field 'etCheckCode'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tvGetCheckCode, "field 'tvGetCheckCode' and method 'onClickCheckCode'");
        target.tvGetCheckCode = Utils.castView(view, R.id.tvGetCheckCode, "field 'tvGetCheckCode'", TextView.class);
        viewGetCheckCode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickCheckCode();
            }
        });
        target.etPasswordOne = Utils.findRequiredViewAsType(source, R.id.etPasswordOne, "field 'etPasswordOne'", EditText.class);
        target.etPasswordTwo = Utils.findRequiredViewAsType(source, R.id.etPasswordTwo, "field 'etPasswordTwo'", EditText.class);
        target.cbPWDHasRead = Utils.findRequiredViewAsType(source, R.id.cbPWDHasRead, "field 'cbPWDHasRead'", CheckBox.class);
        // Agreement, WeChat and reset views are needed only for clicks, so no fragment field is
        // filled for them.
        view = Utils.findRequiredView(source, R.id.tvPWDAgreement, "method 'getAgreement'");
        viewAgreement = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.getAgreement();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvPWDLoginWeiXin, "method 'onClickLoginWeixin'");
        viewLoginWeixin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickLoginWeixin();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvResetPassword, "method 'onClickResetPWD'");
        viewResetPassword = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickResetPWD();
            }
        });
    }

    /**
     * target is cleared before the fields, so a call during or after clearing hits the
     * IllegalStateException.
     */
    public void unbind() {
        PasswordSettingFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields stops the fragment from holding views after its layout is gone.
        target.iBtnBack = null;
        target.tvTitleName = null;
        target.etUserName = null;
        target.etCheckCode = null;
        target.tvGetCheckCode = null;
        target.etPasswordOne = null;
        target.etPasswordTwo = null;
        target.cbPWDHasRead = null;

        // Removing the listeners drops the views' references to the anonymous listeners, which
        // hold the fragment.
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewGetCheckCode.setOnClickListener(null);
        viewGetCheckCode = null;
        viewAgreement.setOnClickListener(null);
        viewAgreement = null;
        viewLoginWeixin.setOnClickListener(null);
        viewLoginWeixin = null;
        viewResetPassword.setOnClickListener(null);
        viewResetPassword = null;
    }
}
