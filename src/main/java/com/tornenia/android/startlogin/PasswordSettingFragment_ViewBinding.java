package com.tornenia.android.startlogin;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.a;

import com.tornenia.android.R;

public class PasswordSettingFragment_ViewBinding implements Unbinder {
    private PasswordSettingFragment target;

    private View viewBack;
    private View viewGetCheckCode;
    private View viewAgreement;
    private View viewLoginWeixin;
    private View viewResetPassword;

    @UiThread
    public PasswordSettingFragment_ViewBinding(final PasswordSettingFragment target, View source) {
        this.target = target;

        View view;
        view = butterknife.a.b.a(source, R.id.iBtnBack, "field 'iBtnBack' and method 'onClickBack'");
        target.iBtnBack = butterknife.a.b.b(view, R.id.iBtnBack, "field 'iBtnBack'", ImageButton.class);
        viewBack = view;
        view.setOnClickListener(new a() {
            @Override
            public void a() {
                target.onClickBack();
            }
        });
        target.tvTitleName = butterknife.a.b.a(source, R.id.tvTitleName, "field 'tvTitleName'", TextView.class);
        target.etUserName = butterknife.a.b.a(source, R.id.etUserName, "field 'etUserName'", EditText.class);
        target.etCheckCode = butterknife.a.b.a(source, R.id.etCheckCode, "field 'etCheckCode'", EditText.class);
        view = butterknife.a.b.a(source, R.id.tvGetCheckCode, "field 'tvGetCheckCode' and method 'onClickCheckCode'");
        target.tvGetCheckCode = butterknife.a.b.b(view, R.id.tvGetCheckCode, "field 'tvGetCheckCode'", TextView.class);
        viewGetCheckCode = view;
        view.setOnClickListener(new a() {
            @Override
            public void a() {
                target.onClickCheckCode();
            }
        });
        target.etPasswordOne = butterknife.a.b.a(source, R.id.etPasswordOne, "field 'etPasswordOne'", EditText.class);
        target.etPasswordTwo = butterknife.a.b.a(source, R.id.etPasswordTwo, "field 'etPasswordTwo'", EditText.class);
        target.cbPWDHasRead = butterknife.a.b.a(source, R.id.cbPWDHasRead, "field 'cbPWDHasRead'", CheckBox.class);
        view = butterknife.a.b.a(source, R.id.tvPWDAgreement, "method 'getAgreement'");
        viewAgreement = view;
        view.setOnClickListener(new a() {
            @Override
            public void a() {
                target.getAgreement();
            }
        });
        view = butterknife.a.b.a(source, R.id.tvPWDLoginWeiXin, "method 'onClickLoginWeixin'");
        viewLoginWeixin = view;
        view.setOnClickListener(new a() {
            @Override
            public void a() {
                target.onClickLoginWeixin();
            }
        });
        view = butterknife.a.b.a(source, R.id.tvResetPassword, "method 'onClickResetPWD'");
        viewResetPassword = view;
        view.setOnClickListener(new a() {
            @Override
            public void a() {
                target.onClickResetPWD();
            }
        });
    }
}
