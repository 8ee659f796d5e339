/*
 * Signs a user in with a user name and password, pre-filling the name from LoginAccountStore or,
 * when present, the saved instance state. onClickLogin checks the fields and the agreement flag
 * through LoginPresenter, posts message 901 with progress text to dialogHandler and starts the
 * login; the presenter answers through loginCallback. On success the account and trimmed password
 * are saved and LoginHelper finishes the login. Error code 417 shows a dialog whose confirm button
 * opens CommonFragmentActivity, the same screen the reset link opens, and any other error toasts a
 * message parsed from the reply.
 */
package com.tornenia.android.personal;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.BaseFragment;
import com.tornenia.android.common.PullRefreshWebViewActivity;
import com.tornenia.android.common.bean.WebViewInfo;
import com.tornenia.android.common.network.bean.Response;
import com.tornenia.android.common.third.dialog.DialogCallback;
import com.tornenia.android.common.third.dialog.DialogFactory;
import com.tornenia.android.common.util.JsonUtils;
import com.tornenia.android.common.util.StringUtils;
import com.tornenia.android.startlogin.LoginAccountStore;
import com.tornenia.android.startlogin.LoginHelper;
import com.tornenia.android.startlogin.bean.Member;
import com.tornenia.android.startlogin.presenter.LoginPresenter;
import com.tornenia.android.startlogin.presenter.LoginResultView;

public class ChangeAccountLoginFragment extends BaseFragment {

    /**
     * Root of the inflated layout, kept so onCreateView can return it after ButterKnife has bound
     * the annotated fields inside it.
     */
    View rootView = null;
    @BindView(R.id.etUserName)
    EditText etUserName;
    @BindView(R.id.etPassword)
    EditText etPassword;
    @BindView(R.id.ivEye)
    ImageView ivEye;
    @BindView(R.id.tvResetPwd)
    TextView tvResetPwd;
    @BindView(R.id.tvLogin)
    TextView tvLogin;
    private LoginPresenter loginPresenter;
    /**
     * Starts false and is flipped at the end of clickPasswordEye, after the input type and icon
     * have been switched.
     */
    private boolean passwordVisible = false;
    @BindView(R.id.cbHasRead)
    CheckBox cbHasRead;
    @BindView(R.id.tvAgreement)
    TextView tvAgreement;
    /**
     * Starts true and changes only through the cbHasRead change listener; it is passed to
     * validateLogin and sent to CommonFragmentActivity as the "hasRead" extra.
     */
    boolean hasRead = true;
    /**
     * Holds the 417 prompt so its own confirm and cancel callbacks can close it; a later 417 error
     * replaces it with a new dialog.
     */
    private Dialog dialog = null;

    /**
     * Receives LoginPresenter results and reads the input fields when a result arrives, so the
     * password saved on success is whatever the field holds at that moment.
     */
    LoginResultView loginCallback = new LoginResultView() {
        @Override
        public void showMemberInfo(Member info) {
            // Posts message 903 to dialogHandler before saving; onClickLogin posted 901 when the
            // request started.
            dialogHandler.sendEmptyMessage(903);
            String strPwd = etPassword.getText().toString().trim();
            // Saves the account with the trimmed password, then LoginHelper.finishLogin takes
            // over; both calls get true as their third argument.
            LoginHelper.saveLoginAccount((BaseActivity) getActivity(), info, true, strPwd);
            LoginHelper.finishLogin((BaseActivity) getActivity(), info, true);
        }

        @Override
        public void showError(String strError) {
            Toast.makeText((BaseActivity) getActivity(), strError, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void showLoginError(final int errorCode, String errorData) {
            dialogHandler.sendEmptyMessage(903);
            // Error code 417 gets a confirm dialog instead of a toast; any other code treats
            // errorData as a JSON Response body to read a message from.
            if (errorCode == 417) {
                Integer strColor = getResources().getColor(R.color.unbind_school_tips);
                dialog = DialogFactory.buildCheckDialog((BaseActivity) getActivity(),
                        "您的账号未设置密码", strColor, "前往设置", new DialogCallback() {
                            @Override
                            public void onConfirm() {
                                // Reads the user name when the button is pressed, so the opened
                                // screen receives the field's current text as the "userName"
                                // extra.
                                String strUserName = etUserName.getText().toString().trim();
                                openCommonFragment(strUserName);
                                // The checks skip cancel when the field is null or the dialog is
                                // no longer showing.
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.cancel();
                                }
                            }

                            @Override
                            public void onCancel() {
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.cancel();
                                }
                            }
                        });
                dialog.show();
            } else {
                // The anonymous TypeToken subclass keeps the full generic type Response<Member>,
                // which JsonUtils needs to parse errorData into it.
                TypeToken<Response<Member>> typeToken = new TypeToken<Response<Member>>() {};
                Response<Member> serviceResponse = JsonUtils.fromJson(errorData,
                        typeToken.getType());
                // Fallback text, replaced by the first server message when the parsed response has
                // one.
                String strErrorMsg = "登录失败";
                if (Response.hasMessage(serviceResponse)) {
                    strErrorMsg = serviceResponse.getMessages().get(0);
                }
                Toast.makeText((BaseActivity) getActivity(), strErrorMsg, Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_change_account_login, container, false);
        // Binding must come before every use of the annotated fields below; the presenter also
        // gets loginCallback, which reads those fields.
        ButterKnife.bind(this, rootView);

        loginPresenter = new LoginPresenter((BaseActivity) getActivity(), loginCallback);

        cbHasRead.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                hasRead = isChecked;
            }
        });

        // The watcher is attached before the name is filled in, so the setText calls below also
        // run afterTextChanged and can hide the keyboard for a pre-filled phone number.
        etUserName.addTextChangedListener(userNameWatcher);
        String lastAccount = LoginAccountStore.getLastAccount((BaseActivity) getActivity());
        if (!StringUtils.isEmpty(lastAccount)) {
            etUserName.setText(lastAccount);
        }
        // A name from the saved state replaces the last stored account set just above.
        if (savedInstanceState != null) {
            String userName = savedInstanceState.getString("strUserName");
            etUserName.setText(userName);
        }
        return rootView;
    }

    @OnClick(R.id.ivEye)
    void clickPasswordEye() {
        if (passwordVisible) {
            ivEye.setImageResource(R.mipmap.ic_login_pwd_eye_hide);
            //密码不可见
            etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            ivEye.setImageResource(R.mipmap.ic_login_pwd_eye_open);
            //密码可见
            etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
        // Puts the cursor back at the end after the input-type change; the length is of the
        // untrimmed text, so it is always a valid position.
        etPassword.setSelection(etPassword.getText().toString().length());
        passwordVisible = !passwordVisible;
    }

    @OnClick(R.id.tvResetPwd)
    void clickResetPWD() {
        // The trimmed name is passed on even when empty; the reset screen gets an empty "userName"
        // then.
        String userName = etUserName.getText().toString().trim();
        openCommonFragment(userName);
    }

    @OnClick(R.id.tvAgreement)
    void getAgreement() {
        // Opens the member agreement in PullRefreshWebViewActivity, passing a serializable
        // WebViewInfo under the "info" key of the extras bundle.
        Intent intent = new Intent((BaseActivity) getActivity(), PullRefreshWebViewActivity.class);
        Bundle bundle = new Bundle();
        WebViewInfo webViewInfo = new WebViewInfo();
        webViewInfo.setTitle(getResources().getString(R.string.member_agreement_name));
        webViewInfo.setUrl("https://www.bookapp.example/desc/service_aggrement.htm");
        bundle.putSerializable("info", webViewInfo);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Sends type 5, the hasRead flag and the user name as extras; startActivityForResult is called
     * on the host activity with request code 1, so that activity's onActivityResult gets the
     * reply, not this fragment's.
     */
    private void openCommonFragment(String userName) {
        Intent intent = new Intent((BaseActivity) getActivity(), CommonFragmentActivity.class);
        intent.putExtra("CommonFragmentType", 5);
        intent.putExtra("hasRead", hasRead);
        intent.putExtra("userName", userName);
        ((BaseActivity) getActivity()).startActivityForResult(intent, 1);
    }

    @OnClick(R.id.tvLogin)
    void onClickLogin() {
        String strUserName = etUserName.getText().toString().trim();
        String strPwd = etPassword.getText().toString().trim();
        // When validateLogin returns false no progress message is posted and no request is sent.
        if (loginPresenter.validateLogin(strUserName, strPwd, hasRead)) {
            Message message = new Message();
            message.what = 901;
            message.obj = "正在登入中。。。";
            dialogHandler.sendMessage(message);
            //请求登录
            loginPresenter.login(strUserName, strPwd);
        }
    }

    /**
     * Finishes the whole host activity, not only this fragment.
     */
    @OnClick(R.id.iBtnBack)
    void onClickBack() {
        ((BaseActivity) getActivity()).finish();
    }


    /**
     * Only afterTextChanged does work: once the trimmed name passes LoginHelper.isValidPhone, the
     * soft keyboard is hidden from the name field's window.
     */
    TextWatcher userNameWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (LoginHelper.isValidPhone(etUserName.getText().toString().trim())) {
                // An exception from the service lookup or the hide call, such as a null activity
                // after detaching, is swallowed and the keyboard stays as it is.
                try {
                    InputMethodManager imm = (InputMethodManager) ((BaseActivity) getActivity())
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(etUserName.getWindowToken(), 0);
                } catch (Exception e) {

                }
            }
        }
    };
}
