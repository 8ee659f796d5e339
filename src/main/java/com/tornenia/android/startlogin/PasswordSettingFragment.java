/*
 * Lets the user set a password for a phone number using an SMS check code, then logs them in with
 * the member that the server returns. Clicks are wired through the binding class. onClickResetPWD
 * validates the fields, shows a loading dialog, and posts the MD5 of the password. On success, it
 * saves the account and finishes login through LoginHelper. The submitting flag and loading dialog
 * are shared with hideDialogTask, which the request callback posts to uiHandler when the request
 * ends. presetUserName and agreementChecked are meant to be set before the view is created,
 * because onCreateView copies them into the fields.
 */
package com.tornenia.android.startlogin;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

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
import com.tornenia.android.common.network.ResponseCallback;
import com.tornenia.android.common.network.bean.Response;
import com.tornenia.android.common.third.dialog.DialogFactory;
import com.tornenia.android.common.util.EncryptUtils;
import com.tornenia.android.common.util.JsonUtils;
import com.tornenia.android.common.util.NetworkUtils;
import com.tornenia.android.common.util.StatusBarUtils;
import com.tornenia.android.common.util.StringUtils;
import com.tornenia.android.startlogin.bean.Member;

import java.util.regex.Pattern;

public class PasswordSettingFragment extends BaseFragment {
    View rootView;
    @BindView(R.id.iBtnBack)
    ImageButton iBtnBack;
    @BindView(R.id.tvTitleName)
    TextView tvTitleName;
    @BindView(R.id.etUserName)
    EditText etUserName;
    @BindView(R.id.etCheckCode)
    EditText etCheckCode;
    @BindView(R.id.tvGetCheckCode)
    TextView tvGetCheckCode;
    @BindView(R.id.etPasswordOne)
    EditText etPasswordOne;
    @BindView(R.id.etPasswordTwo)
    EditText etPasswordTwo;
    @BindView(R.id.cbPWDHasRead)
    CheckBox cbPWDHasRead;

    /**
     * Set when a request is posted and cleared by hideDialogTask or the success branch; while
     * true, further reset taps return at once.
     */
    private Dialog loadingDialog = null;
    private boolean submitting;

    /**
     * Built in onCreateView, so check-code clicks depend on the view having been created first.
     */
    private CheckCodeSender checkCodeSender = null;
    public String presetUserName;
    public boolean agreementChecked;

    @OnClick(R.id.tvPWDAgreement)
    void getAgreement() {
        // Opens the agreement page in a web view activity, passing the title and URL as a
        // serialized WebViewInfo under the "info" extra.
        Intent intent = new Intent((BaseActivity) getActivity(), PullRefreshWebViewActivity.class);
        Bundle bundle = new Bundle();
        WebViewInfo webViewInfo = new WebViewInfo();
        webViewInfo.setTitle(getResources().getString(R.string.member_agreement_name));
        webViewInfo.setUrl("https://www.library-app.example/desc/service_aggrement.htm");
        bundle.putSerializable("info", webViewInfo);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @OnClick(R.id.iBtnBack)
    void onClickBack() {
        ((BaseActivity) getActivity()).finish();
    }

    @OnClick(R.id.tvGetCheckCode)
    void onClickCheckCode() {
        checkCodeSender.sendCheckCode();
    }

    @OnClick(R.id.tvPWDLoginWeiXin)
    void onClickLoginWeixin() {
        // The agreement checkbox gates both this path and the password reset.
        if (!agreementChecked) {
            String protocolTitle = getString(R.string.member_agreement_name);
            Toast.makeText(((BaseActivity) getActivity()), "请先同意" + protocolTitle, Toast.LENGTH_SHORT).show();
        } else {
            // On success, the member goes back to the host activity as a serialized "member" extra
            // with result code 1, and the host is finished.
            WechatLoginHelper.loginWithWechat((BaseActivity) getActivity(), new ThirdPartyLoginCallback() {
                @Override
                public void onLoginSuccess(Member member) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("member", member);
                    intent.putExtras(bundle);
                    ((BaseActivity) getActivity()).setResult(1, intent);
                    ((BaseActivity) getActivity()).finish();
                }
            });
        }
    }

    @OnClick(R.id.tvResetPassword)
    void onClickResetPWD() {
        // Validation runs in a fixed order: phone, check code, non-empty password, match,
        // agreement, length 6 to 15, letters and digits. Only the first failure is shown.
        if (submitting) {
            return;
        }
        String username = etUserName.getText().toString().trim();
        String checkCode = etCheckCode.getText().toString().trim();
        String passwordOne = etPasswordOne.getText().toString().trim();
        String passwordTwo = etPasswordTwo.getText().toString().trim();
        if (!LoginHelper.isValidPhone(username)) {
            Toast.makeText((BaseActivity) getActivity(), getString(R.string.input_phone_11), Toast.LENGTH_SHORT).show();
            return;
        }
        if (StringUtils.isEmpty(checkCode)) {
            Toast.makeText((BaseActivity) getActivity(), "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (StringUtils.isEmpty(passwordOne)) {
            Toast.makeText((BaseActivity) getActivity(), "请输入密码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!passwordOne.equals(passwordTwo)) {
            Toast.makeText((BaseActivity) getActivity(), "两次密码输入不一致", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!agreementChecked) {
            String protocolTitle = getString(R.string.member_agreement_name);
            Toast.makeText(((BaseActivity) getActivity()), "请先同意" + protocolTitle, Toast.LENGTH_SHORT).show();
            return;
        }
        if (passwordOne.length() < 6) {
            Toast.makeText((BaseActivity) getActivity(), "密码长度不能小于6", Toast.LENGTH_SHORT).show();
            return;
        }

        if (passwordOne.length() > 15) {
            Toast.makeText((BaseActivity) getActivity(), "密码长度不能大于15", Toast.LENGTH_SHORT).show();
            return;
        }
        // Length is already limited to 6 to 15, so this only rejects other characters. Because
        // input is trimmed, "abc 123" fails here, while " abc123 " passes as "abc123".
        if (!Pattern.matches("[0-9A-Za-z]{1,30}", passwordOne)) {
            Toast.makeText((BaseActivity) getActivity(), "密码必须为数字或者字母", Toast.LENGTH_SHORT).show();
            return;
        }
        // The network is checked before the dialog opens and submitting is set, so an offline tap
        // leaves the screen free to retry.
        if (NetworkUtils.isNetworkUnavailable((BaseActivity) getActivity())) {
            HttpHelper.showNotConnectedToast((BaseActivity) getActivity());
            return;
        }
        loadingDialog = DialogFactory.buildAnimationDialog((BaseActivity) getActivity(), "正在设置中。。。", null);
        loadingDialog.show();

        submitting = true;
        RequestParams requestParams = new RequestParams();
        requestParams.put("mobileNo", username);
        requestParams.put("checkCode", checkCode);
        // Only the MD5 hash is sent; the plain password never leaves the device.
        requestParams.put("password", EncryptUtils.md5(passwordOne));
        new StringBuilder("password ").append(EncryptUtils.md5(passwordOne));
        imageLoaderManager.httpClient.postWithParams("https://mapi2.library-app.example/member/setPassword", requestParams, new ResponseCallback(this) {
            @Override
            public void onSuccessText(int statusCode, String string) {
                // The TypeToken keeps the generic Member type, which a plain class literal would
                // lose, so getData returns a Member.
                Response<Member> memberResponse = JsonUtils.fromJson(string, new com.google.gson.reflect.TypeToken<Response<Member>>() {
                }.getType());
                if (Response.successData(memberResponse)) {
                    //密码设置成功
                    submitting = false;
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.cancel();
                    }
                    Member member = memberResponse.getData();
                    // The password is re-read from the field, trimmed as in validation, so the
                    // saved hash matches what was sent unless the field changed during the
                    // request.
                    String password = etPasswordOne.getText().toString().trim();
                    LoginHelper.saveLoginAccount((BaseActivity) getActivity(), member, true, password);
                    LoginHelper.finishLogin((BaseActivity) getActivity(), member, true);
                } else {
                    // The dialog and flag are left to onRequestFinished here.
                    Toast.makeText((BaseActivity) getActivity(), "密码设置失败，请稍后再试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailureText(int status, Throwable throwable, String str) {
                Toast.makeText((BaseActivity) getActivity(), "密码设置失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onRequestFinished() {
                // The reset is posted to uiHandler, so it runs on the looper that the handler was
                // created on.
                uiHandler.post(hideDialogTask);
            }
        });
    }

    /**
     * A no-argument Handler binds to the looper of the thread that constructs the fragment.
     */
    Handler uiHandler = new Handler();
    /**
     * Runs after every finished request. isShowing makes a second cancel after the success branch
     * a no-op apart from resetting the flag.
     */
    Runnable hideDialogTask = new Runnable() {
        @Override
        public void run() {
            submitting = false;
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.cancel();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_password_setting, container, false);
        ButterKnife.bind(this, rootView);
        tvTitleName.setText(getString(R.string.password_setting_title));
        etUserName.setText(presetUserName);
        // The preset is applied before the listener is attached. After that, the listener keeps
        // agreementChecked in step with the box.
        cbPWDHasRead.setChecked(agreementChecked);
        cbPWDHasRead.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                agreementChecked = isChecked;
            }
        });

        // The sender shares uiHandler and reads the number from etUserName when a code is
        // requested.
        checkCodeSender = new CheckCodeSender(((BaseActivity) getActivity()), tvGetCheckCode, uiHandler, etUserName);
        StatusBarUtils.setStatusBarColor((BaseActivity) getActivity(), R.color.text_black);
        return rootView;
    }
}
