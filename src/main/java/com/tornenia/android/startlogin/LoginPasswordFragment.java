/*
 * Runs the phone-and-password login form: it lists accounts kept by LoginAccountStore in a
 * collapsible RecyclerView and sends logins through LoginPresenter, whose results come back
 * through loginCallback. When the username exactly matches a stored mobile number, selectedAccount
 * and savedAccountSelected put the form into saved mode. In that mode the password field holds a
 * prefix of the stored MD5, and login sends the full hash through loginDirect. Editing the
 * username, toggling the eye, or editing the password away from that prefix leaves saved mode and
 * empties the password. The agreement checkbox state is pushed into loginViewPresenter with
 * setLoading and read back with isLoading to gate logins and to fill the register screen's extra.
 */
package com.tornenia.android.startlogin;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.BaseFragment;
import com.tornenia.android.common.PullRefreshWebViewActivity;
import com.tornenia.android.common.bean.WebViewInfo;
import com.tornenia.android.common.third.dialog.DialogCallback;
import com.tornenia.android.common.third.dialog.DialogFactory;
import com.tornenia.android.common.ui.recycleview.DividerItemDecoration2;
import com.tornenia.android.common.util.JsonUtils;
import com.tornenia.android.common.util.StringUtils;
import com.tornenia.android.personal.CommonFragmentActivity;
import com.tornenia.android.startlogin.presenter.LoginPresenter;
import com.tornenia.android.startlogin.presenter.LoginResultView;
import com.tornenia.android.startlogin.presenter.SmsLoginView;
import com.tornenia.android.startlogin.bean.LoginAccountDTO;
import com.tornenia.android.startlogin.bean.Member;

import java.util.ArrayList;
import java.util.List;

public class LoginPasswordFragment extends BaseFragment {

    /**
     * Receives the checkbox state and every user-facing result: messages, toasts and login success
     * for both password and WeChat login.
     */
    SmsLoginView loginViewPresenter;

    @BindView(R.id.etUserName)
    EditText etUserName;

    @BindView(R.id.etPassword)
    EditText etPassword;

    @BindView(R.id.ivEye)
    ImageView ivEye;

    @BindView(R.id.ivAccountListMoreLess)
    ImageView ivAccountListMoreLess;

    @BindView(R.id.tvResetPwd)
    TextView tvResetPwd;

    @BindView(R.id.tvLogin)
    TextView tvLogin;

    @BindView(R.id.tvLoginWeiXin)
    TextView tvLoginWeiXin;

    @BindView(R.id.cbHasRead)
    CheckBox cbHasRead;

    @BindView(R.id.tvAgreement)
    TextView tvAgreement;

    private View rootView;

    /**
     * Created in onCreateView with loginCallback, so it exists only after the view is built.
     */
    private LoginPresenter loginRequester;

    /**
     * True while the password is shown in clear text; clickPasswordEye flips it, and
     * loadAccountForUserName forces it back to false when it fills a stored hash.
     */
    private boolean passwordVisible = false;

    private Dialog dialog = null;

    @BindView(R.id.llPasswordView)
    LinearLayout llPasswordView;

    @BindView(R.id.rvAccountList)
    RecyclerView rvAccountList;

    private LinearLayoutManager layoutManager;

    private LoginAccountAdapter accountAdapter;

    /**
     * The same list instance is handed to accountAdapter, so adapter positions passed to
     * accountItemListener index straight into it.
     */
    private List<LoginAccountDTO> savedAccounts = new ArrayList<>();

    /**
     * Set together in loadAccountForUserName and cleared together in clearSavedAccountIfChanged;
     * while true, the password field holds only a hash prefix, not a real password.
     */
    private boolean savedAccountSelected = false;
    private LoginAccountDTO selectedAccount = null;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.fragment_login_password, container, false);
        ButterKnife.bind(this, rootView);

        // loginCallback is a field initializer, so it is already non-null when passed here.
        loginRequester = new LoginPresenter((BaseActivity) getActivity(), loginCallback);

        // The checkbox is not read directly anywhere else; its state lives in loginViewPresenter
        // from here on.
        cbHasRead.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                loginViewPresenter.setLoading(checked);
            }
        });

        // The last account is filled in before the text watchers are attached, so setText does not
        // reach userNameWatcher; loadAccountForUserName is called directly instead.
        String account = LoginAccountStore.getLastAccount((BaseActivity) getActivity());
        if (!StringUtils.isEmpty(account)) {
            etUserName.setText(account);
            loadAccountForUserName(account);
        }
        etUserName.addTextChangedListener(userNameWatcher);
        etPassword.addTextChangedListener(passwordWatcher);

        layoutManager = new LinearLayoutManager((BaseActivity) getActivity());
        rvAccountList.setLayoutManager(layoutManager);
        DividerItemDecoration2 dividerItemDecoration = new DividerItemDecoration2((BaseActivity) getActivity(), 1, getResources().getColor(R.color.line_gray));
        rvAccountList.addItemDecoration(dividerItemDecoration);
        rvAccountList.setItemAnimator(new DefaultItemAnimator());
        // The adapter receives the list while it is still empty; entries are appended to the same
        // instance below.
        accountAdapter = new LoginAccountAdapter((BaseActivity) getActivity(), savedAccounts);
        rvAccountList.setAdapter(accountAdapter);
        accountAdapter.listener = accountItemListener;
        List<LoginAccountDTO> accountDTOS = LoginAccountStore.loadSavedAccounts((BaseActivity) getActivity());
        if (null != accountDTOS && accountDTOS.size() > 0) {
            savedAccounts.addAll(accountDTOS);
        }
        // The expand/collapse icon appears only when at least one stored account exists.
        if (savedAccounts.size() > 0) {
            ivAccountListMoreLess.setVisibility(View.VISIBLE);
        } else {
            ivAccountListMoreLess.setVisibility(View.GONE);
        }

        // This restore runs after the watchers are attached, so the setText goes through
        // userNameWatcher and saved mode is worked out again from the restored name.
        if (savedInstanceState != null) {
            String username = savedInstanceState.getString("strUserName");
            etUserName.setText(username);
        }
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("strUserName", etUserName.getText().toString().trim());
    }

    @OnClick(R.id.ivEye)
    void clickPasswordEye() {
        if (passwordVisible) {
            ivEye.setImageResource(R.mipmap.ic_login_pwd_eye_hide);
            // Switching back to a masked input type.
            etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            ivEye.setImageResource(R.mipmap.ic_login_pwd_eye_open);
            etPassword
                    .setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
        // Setting the input type can move the cursor, so it is put back at the end of the text.
        etPassword.setSelection(etPassword.getText().toString().length());
        passwordVisible = !passwordVisible;
        // Toggling the eye always leaves saved mode and empties the field, so a stored hash prefix
        // is never shown in clear text.
        clearSavedAccountIfChanged(false);
    }

    @OnClick(R.id.tvRegister)
    void clickRegister() {
        // Register and reset open the same screen, carrying the current username.
        openRegisterOrReset(etUserName.getText().toString().trim());
    }

    @OnClick(R.id.tvResetPwd)
    void clickResetPWD() {
        openRegisterOrReset(etUserName.getText().toString().trim());
    }

    @OnClick(R.id.tvAgreement)
    void getAgreement() {
        Intent intent = new Intent((BaseActivity) getActivity(), PullRefreshWebViewActivity.class);
        Bundle bundle = new Bundle();
        WebViewInfo viewInfo = new WebViewInfo();
        viewInfo.setTitle(getResources().getString(R.string.member_agreement_name));
        viewInfo.setUrl("https://www.readingapp.example/desc/service_aggrement.htm");
        // The target activity reads the page title and address from the serialized WebViewInfo
        // under "info".
        bundle.putSerializable("info", viewInfo);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * True while the account list is hidden and the password row is shown; it starts collapsed to
     * match the layout.
     */
    private boolean accountListCollapsed = true;

    @OnClick(R.id.ivAccountListMoreLess)
    void onClickAccountListMoreLess() {
        // Expanding swaps the password row for the list and hides the keyboard; any failure to get
        // the input service is ignored.
        if (accountListCollapsed) {
            ivAccountListMoreLess.setImageResource(R.mipmap.btn_login_account_less);
            rvAccountList.setVisibility(View.VISIBLE);
            llPasswordView.setVisibility(View.GONE);
            try {
                InputMethodManager imm = ((InputMethodManager) ((BaseActivity) getActivity()).getSystemService(Context.INPUT_METHOD_SERVICE));
                imm.hideSoftInputFromWindow(etUserName.getWindowToken(), 0);
            } catch (Exception e) {

            }
        } else {
            ivAccountListMoreLess.setImageResource(R.mipmap.btn_login_account_more);
            rvAccountList.setVisibility(View.GONE);
            llPasswordView.setVisibility(View.VISIBLE);
        }
        accountListCollapsed = !accountListCollapsed;
    }

    @OnClick(R.id.tvLogin)
    void onClickLogin() {
        String username = etUserName.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        // validateLogin receives the agreement checkbox state alongside the trimmed credentials.
        if (loginRequester.validateLogin(username, password, loginViewPresenter.isLoading())) {
            // Message 901 with a progress text is posted to dialogHandler before the request
            // starts.
            Message message = new Message();
            message.what = 901;
            message.obj = "正在登入中。。。";
            dialogHandler.sendMessage(message);
            // In saved mode the field holds only a prefix of the hash, so the full stored MD5 is
            // sent instead. For example, a 32-character hash with a stored length of 8 shows 8
            // characters but sends all 32.
            if (savedAccountSelected) {
                new StringBuilder("getPasswordMD5").append(selectedAccount.getPasswordMD5());
                loginRequester.loginDirect(username, selectedAccount.getPasswordMD5());
            } else {
                loginRequester.login(username, password);
            }
        }
    }

    LoginResultView loginCallback = new LoginResultView() {
        @Override
        public void showLoginError(int errorCode, String message) {
            // Message 903 is posted before the error is handled, as in showMemberInfo.
            dialogHandler.sendEmptyMessage(903);
            // Error code 417 gets a confirm dialog that leads to the register/reset screen; every
            // other code just shows the server message.
            if (errorCode == 417) {
                Integer textColor = getResources().getColor(R.color.unbind_school_tips);
                // Kept in the field so both dialog callbacks can cancel the same instance.
                dialog = DialogFactory.buildCheckDialog((BaseActivity) getActivity(), "您的账号未设置密码", textColor,
                        "前往设置", new DialogCallback() {
                            @Override
                            public void onConfirm() {
                                openRegisterOrReset(etUserName.getText().toString().trim());
                                if (null != dialog && dialog.isShowing()) {
                                    dialog.cancel();
                                }
                            }

                            @Override
                            public void onCancel() {
                                if (null != dialog && dialog.isShowing()) {
                                    dialog.cancel();
                                }
                            }
                        });
                dialog.show();
            } else
                loginViewPresenter.showMessage(message);
        }

        @Override
        public void showMemberInfo(Member member) {
            dialogHandler.sendEmptyMessage(903);

            // In saved mode the field text is only the hash placeholder, so an empty password is
            // passed to saveLoginAccount.
            String password = "";
            if (!savedAccountSelected)
                password = etPassword.getText().toString().trim();
            LoginHelper.saveLoginAccount((BaseActivity) getActivity(), member, true, password);
            loginViewPresenter.showLoginSuccess(member, false);
        }

        @Override
        public void showError(String error) {
            loginViewPresenter.showToast(error);
        }

    };

    TextWatcher userNameWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // On every edit, saved mode is recomputed for the new name.
            String userName = etUserName.getText().toString().trim();
            loadAccountForUserName(userName);

            // A name that is not a valid phone drops any saved-mode state; a valid one hides the
            // keyboard, since the number is complete.
            if (!LoginHelper.isValidPhone(userName)) {
                clearSavedAccountIfChanged(false);
            } else {
                try {
                    InputMethodManager imm = ((InputMethodManager) ((BaseActivity) getActivity()).getSystemService(Context.INPUT_METHOD_SERVICE));
                    imm.hideSoftInputFromWindow(etUserName.getWindowToken(), 0);
                } catch (Exception e) {

                }
            }
        }
    };

    TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Each password edit is compared with the placeholder; only a real change leaves saved
            // mode.
            clearSavedAccountIfChanged(true);
        }
    };

    // Stored MD5 cut to the original password length, shown as a placeholder in the password field.
    private String getPasswordToFill() {
        String passwordMD5 = "";
        if (null != selectedAccount) {
            passwordMD5 = selectedAccount.getPasswordMD5();
            // The hash is cut to the stored password length. For example, a length of 6 keeps the
            // first 6 characters, and a null length keeps the whole hash.
            if (null != selectedAccount.getPasswordLenght() && passwordMD5.length() > selectedAccount.getPasswordLenght()) {
                passwordMD5 = passwordMD5.substring(0, selectedAccount.getPasswordLenght());
            }
        }
        return passwordMD5;
    }

    private void clearSavedAccountIfChanged(boolean passwordChanged) {
        // With passwordChanged false, any call counts as a change.
        boolean somethingChanged = false;

        if (passwordChanged) {
            String password = etPassword.getText().toString().trim();
            // A null selectedAccount also counts as a change, but the reset below still needs
            // savedAccountSelected.
            if (null == selectedAccount || !password.equals(getPasswordToFill()))
                somethingChanged = true;
        } else {
            somethingChanged = true;
        }

        // Both flags are cleared before setText(""), so the passwordWatcher call that setText
        // triggers finds savedAccountSelected false and does nothing.
        if (savedAccountSelected && somethingChanged) {
            savedAccountSelected = false;
            selectedAccount = null;
            etPassword.setText("");
        }
    }

    private void loadAccountForUserName(String userName) {
        // Names that are not valid phones leave the current state untouched.
        if (LoginHelper.isValidPhone(userName)) {
            // This local list is read fresh from storage and hides the savedAccounts field.
            List<LoginAccountDTO> savedAccounts = LoginAccountStore.loadSavedAccounts(((BaseActivity) getActivity()).getApplicationContext());
            // Any earlier saved mode is dropped, and the password emptied, before searching again.
            clearSavedAccountIfChanged(false);
            selectedAccount = null;
            if (null != savedAccounts && savedAccounts.size() > 0) {
                for (LoginAccountDTO account : savedAccounts) {
                    // The first exact mobile-number match wins; if none matches, selectedAccount
                    // stays null and the form stays in normal mode.
                    if (account.getMobileNo().equals(userName)) {
                        selectedAccount = account;
                        break;
                    }
                }
            }
            if (null != selectedAccount) {
                new StringBuilder(" password md5 ").append(selectedAccount.getPasswordMD5());
                savedAccountSelected = true;
                // selectedAccount is already set, so the passwordWatcher run triggered here finds
                // the text equal to getPasswordToFill and keeps saved mode.
                etPassword.setText(getPasswordToFill());
                // The placeholder is always shown masked, whatever the eye state was.
                if (passwordVisible) {
                    ivEye.setImageResource(R.mipmap.ic_login_pwd_eye_hide);
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    etPassword.setSelection(etPassword.getText().toString().length());
                    passwordVisible = !passwordVisible;
                }
            }
        }
    }

    private void openRegisterOrReset(String userName) {
        Intent i = new Intent((BaseActivity) getActivity(),
                CommonFragmentActivity.class);
        // Type 5, the agreement state and the username are read by CommonFragmentActivity; the
        // result comes back to the activity with request code 1.
        i.putExtra("CommonFragmentType", 5);
        i.putExtra("hasRead", loginViewPresenter.isLoading());
        i.putExtra("userName", userName);
        ((BaseActivity) getActivity()).startActivityForResult(i, 1);
    }


    /**
     * Adapter callbacks keyed by position in savedAccounts: onTick picks an account, and
     * onComplete deletes it.
     */
    CountdownListener accountItemListener = new CountdownListener() {
        @Override
        public void onTick(int index) {
            // Picking an account collapses the list back to the password row.
            accountListCollapsed = true;
            ivAccountListMoreLess.setImageResource(R.mipmap.btn_login_account_more);
            rvAccountList.setVisibility(View.GONE);
            llPasswordView.setVisibility(View.VISIBLE);

            LoginAccountDTO accountDTO = savedAccounts.get(index);
            // This setText runs userNameWatcher, which finds the stored account and fills the
            // password placeholder.
            etUserName.setText(accountDTO.getMobileNo());
        }

        @Override
        public void onComplete(int index) {
            LoginAccountDTO accountDTO = savedAccounts.get(index);
            Context context = ((BaseActivity) getActivity());
            String mobileNo = accountDTO.getMobileNo();
            // Storage is rewritten without every entry for that mobile number, as JSON under
            // "login_account_password" in the "login" preferences. It is skipped when nothing is
            // stored, and write errors are ignored.
            List<LoginAccountDTO> storedAccounts = LoginAccountStore.loadSavedAccounts(context);
            if (null != storedAccounts && storedAccounts.size() > 0) {
                List<LoginAccountDTO> dtos = new ArrayList<>();
                for (LoginAccountDTO accountDTO1 : storedAccounts) {
                    if (!accountDTO1.getMobileNo().equals(mobileNo))
                        dtos.add(accountDTO1);
                }
                SharedPreferences sharedPreferences = context.getSharedPreferences("login", Context.MODE_PRIVATE);
                try {
                    sharedPreferences.edit().putString("login_account_password", JsonUtils.toJson(dtos)).commit();
                } catch (Exception e) {
                }
            }

            // The in-memory list is then trimmed by position and the adapter refreshed, keeping it
            // in step with storage.
            savedAccounts.remove(index);
            accountAdapter.notifyDataSetChanged();
            // If the deleted account is the one currently filled in, the username is cleared,
            // which goes through userNameWatcher.
            if (savedAccountSelected) {
                if (accountDTO.getMobileNo().equals(etUserName.getText().toString().trim()))
                    etUserName.setText("");
            }
            // With no accounts left, the toggle is hidden and the form is forced back to the
            // collapsed password view.
            if (savedAccounts.size() == 0) {
                ivAccountListMoreLess.setVisibility(View.GONE);
                accountListCollapsed = true;
                ivAccountListMoreLess.setImageResource(R.mipmap.btn_login_account_more);
                rvAccountList.setVisibility(View.GONE);
                llPasswordView.setVisibility(View.VISIBLE);
            }
        }
    };

    @OnClick(R.id.tvLoginWeiXin)
    void weixinLogin() {
        // WeChat login needs the agreement checkbox too; otherwise a toast names the agreement to
        // accept.
        if (loginViewPresenter.isLoading()) {
            WechatLoginHelper.loginWithWechat((BaseActivity) getActivity(), new ThirdPartyLoginCallback() {
                @Override
                public void onLoginSuccess(Member member) {
                    loginViewPresenter.showLoginSuccess(member, true);
                }
            });
        } else {
            String protocolName = getString(R.string.member_agreement_name);
            Toast.makeText((BaseActivity) getActivity(), "请先同意" + protocolName, Toast.LENGTH_SHORT).show();
        }
    }
}
