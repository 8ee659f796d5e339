/*
 * Shows the phone and check-code login form, checks the input and posts a fast login request
 * itself. AccountLoginPresenter supplies the in-progress flag, the activity and the request
 * object. Results come back through the callback LoginView, which sends 903 to dialogHandler and
 * forwards to the activity's SmsLoginView kept in loginListener. The agreement checkbox state is
 * stored in that listener through setLoading and read back through isLoading, so loginListener
 * must be set before the view is created. The check-code button goes to CheckCodeSender, and the
 * agreement link opens a web page.
 */
package com.tornenia.android.startlogin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.BaseFragment;
import com.tornenia.android.common.PullRefreshWebViewActivity;
import com.tornenia.android.common.bean.WebViewInfo;
import com.tornenia.android.common.network.HttpHelper;
import com.tornenia.android.common.util.NetworkUtils;
import com.tornenia.android.common.util.StringUtils;
import com.tornenia.android.startlogin.request.AccountLoginRequest;
import com.tornenia.android.startlogin.request.AccountLoginRequestCallback;
import com.tornenia.android.startlogin.presenter.AccountLoginPresenter;
import com.tornenia.android.startlogin.presenter.LoginView;
import com.tornenia.android.startlogin.presenter.SmsLoginView;
import com.tornenia.android.startlogin.bean.Member;

public class LoginFastFragment extends BaseFragment {

    /**
     * Routes presenter results to the activity listener with the names crossed over. showMessage
     * becomes a plain toast, while showToast becomes the activity's showMessage, which parses the
     * text as a JSON response.
     */
    LoginView callback = new LoginView() {

        @Override
        public void showLoginSuccess(Member member) {
            // 903 goes to dialogHandler, the same handler that gets 901 when the request starts.
            // Then the account is saved and the activity finishes the login with flag false.
            dialogHandler.sendEmptyMessage(903);
            LoginHelper.saveLoginAccount((BaseActivity) getActivity(), member, false, null);
            loginListener.showLoginSuccess(member, false);
        }


        @Override
        public void showMessage(String message) {
            loginListener.showToast(message);
        }

        @Override
        public void showToast(String message) {
            dialogHandler.sendEmptyMessage(903);
            loginListener.showMessage(message);
        }
    };

    private AccountLoginPresenter presenter;

    @BindView(R.id.etUserName)
    EditText etUserName;
    @BindView(R.id.etCheckCode)
    EditText etCheckCode;
    @BindView(R.id.tvGetCheckCode)
    TextView tvGetCheckCode;
    @BindView(R.id.tvLogin)
    TextView tvLogin;
    @BindView(R.id.cbHasRead)
    CheckBox cbHasRead;
    @BindView(R.id.tvAgreement)
    TextView tvAgreement;

    private View rootView;

    SmsLoginView loginListener;

    private CheckCodeSender checkCodeTimer = null;

    Handler handler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_login_fast, container, false);
        ButterKnife.bind(this, rootView);

        presenter = new AccountLoginPresenter((BaseActivity) getActivity(), callback);

        cbHasRead.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                loginListener.setLoading(isChecked);
            }
        });

        // The last used account fills the field first. After recreation, a name saved in
        // onSaveInstanceState under "strUserName" overrides it.
        etUserName.setText(LoginAccountStore.getLastAccount((BaseActivity) getActivity()));
        if (savedInstanceState != null) {
            String userName = savedInstanceState.getString("strUserName");
            etUserName.setText(userName);
        }

        // CheckCodeSender receives the username field and this fragment's handler, so it only
        // exists once the view is bound.
        checkCodeTimer = new CheckCodeSender((BaseActivity) getActivity(),
                tvGetCheckCode, handler,
                etUserName);
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putString("strUserName", etUserName.getText().toString().trim());
    }

    @OnClick(R.id.tvLogin)
    void login() {
        boolean canLogin = false;
        String userName = etUserName.getText().toString().trim();
        String checkCode = etCheckCode.getText().toString().trim();
        boolean agreed = loginListener.isLoading();
        new StringBuilder("checkFastLogin ").append(presenter.loggingIn);
        // Ignore the click while a login is already running
        if (!presenter.loggingIn) {
            // loggingIn is set before validating. Each failing check resets it, and it stays true
            // only when the request is sent.
            presenter.loggingIn = true;
            // Checks run in order: phone, check code, agreement, then network, and the first
            // failure shows its message. For example, a valid phone with an empty code shows only
            // the enter-code prompt.
            if (!LoginHelper.isValidPhone(userName)) {
                presenter.view.showMessage(presenter.activity.getString(R.string.input_phone_11));
                presenter.loggingIn = false;
            } else if (StringUtils.isEmpty(checkCode)) {
                presenter.view.showMessage("请输入验证码");
                presenter.loggingIn = false;
            } else if (!agreed) {
                String agreementName = presenter.activity.getString(R.string.member_agreement_name);
                presenter.view.showMessage("请先同意" + agreementName);
                presenter.loggingIn = false;
            } else if (NetworkUtils.isNetworkUnavailable(presenter.activity)) {
                HttpHelper.showNotConnectedToast(presenter.activity);
                presenter.loggingIn = false;
            } else {
                canLogin = true;
            }
        }
        // 901 with the progress text goes to dialogHandler before the post.
        if (canLogin) {
            Message message = new Message();
            message.what = 901;
            message.obj = "正在登入中。。。";
            dialogHandler.sendMessage(message);
            AccountLoginRequest accountLogin = presenter.accountLogin;
            RequestParams params = new RequestParams();
            params.put("mobileNo", userName);
            params.put("checkCode", checkCode);
            // Posts the trimmed mobileNo and checkCode; AccountLoginRequestCallback handles the
            // response.
            accountLogin.activity.imageLoaderManager.httpClient.postWithParams("https://mapi2.library-app.example/member/login/fast", params,
                    new AccountLoginRequestCallback(accountLogin, accountLogin.activity));
        }
    }

    @OnClick(R.id.tvGetCheckCode)
    void getCheckCode() {
        // Delegates entirely to the CheckCodeSender created in onCreateView. Calling this before
        // the view exists would hit a null sender.
        checkCodeTimer.sendCheckCode();
    }

    @OnClick(R.id.tvAgreement)
    void getAgreement() {
        // The title and URL travel to PullRefreshWebViewActivity in a Serializable WebViewInfo
        // under the "info" key.
        Intent mIntent = new Intent((BaseActivity) getActivity(), PullRefreshWebViewActivity.class);
        Bundle bundle = new Bundle();
        WebViewInfo info = new WebViewInfo();
        info.setTitle(getResources().getString(R.string.member_agreement_name));
        info.setUrl("https://www.library-app.example/desc/service_aggrement.htm");
        bundle.putSerializable("info", info);
        mIntent.putExtras(bundle);
        startActivity(mIntent);
    }
}
