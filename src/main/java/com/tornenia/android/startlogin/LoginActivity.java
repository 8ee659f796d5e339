/*
 * Hosts the login screen. On creation it closes at once if a stored member is found. Otherwise it
 * shows the password fragment in flTypePassword and gives both fragments one shared SmsLoginView
 * listener. That listener carries the agreement state, turns a server reply into a toast and
 * passes a successful login to LoginHelper.finishLogin. The public static flags visible and
 * exiting record whether this screen is up and whether it is being left; onCreate, onKeyDown,
 * onSaveInstanceState and onDestroy set them.
 */
package com.tornenia.android.startlogin;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.network.bean.Response;
import com.tornenia.android.common.util.JsonUtils;
import com.tornenia.android.common.util.StatusBarUtils;
import com.tornenia.android.homepage.HomePageHelper;
import com.tornenia.android.startlogin.presenter.SmsLoginView;
import com.tornenia.android.startlogin.bean.Member;

/**
 * 登录Activity
 *
 */
public class LoginActivity extends BaseActivity {

    @BindView(R.id.flTypePassword)
    FrameLayout flTypePassword;
    /**
     * Holds the agreement checkbox state, which the fast fragment writes through setLoading and
     * reads through isLoading. It starts true, so login is allowed until the box is unchecked.
     */
    private boolean agreed = true;
    private long lastBackPressTime = 0;

    public static boolean visible;

    public static boolean exiting = false;

    LoginPasswordFragment passwordFragment = new LoginPasswordFragment();
    LoginFastFragment fastFragment = new LoginFastFragment();

    SmsLoginView loginListener = new SmsLoginView() {

        @Override
        public void setLoading(boolean loading) {
            agreed = loading;
        }

        @Override
        public boolean isLoading() {
            return agreed;
        }

        @Override
        public void showLoginSuccess(Member member, boolean boo) {
            LoginHelper.finishLogin(LoginActivity.this, member, boo);
        }

        @Override
        public void showMessage(String message) {
            // The message is parsed as a JSON Response<Member> body. The first server message is
            // shown when there is one; otherwise the fixed login-failed text is shown.
            Response<Member> res = JsonUtils.fromJson(message, new TypeToken<Response<Member>>() {
            }.getType());
            message = Response.hasMessage(res) ? res.getMessages().get(0) : "登录失败";
            showToast(message);
        }

        @Override
        public void showToast(String message) {
            Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only request code 1 with a non-null Intent is handled. Login finishes only when its
        // extras hold a Member under "member", and it is passed with flag true.
        if (1 == requestCode && requestCode == 1 && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                Member m = (Member) bundle.getSerializable("member");
                if (m != null) {
                    LoginHelper.finishLogin(this, m, true);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        Member loginMember = MemberStore.loadMember(this);
        // A stored member means the user is already logged in, so the screen finishes at once
        // without adding any fragment. swipeEnabled is still set below on both paths.
        if (loginMember != null) {
            imageLoaderManager.updateAgentHeaders(this);
            HomePageHelper.userInfoLoaded = true;
            this.finish();
        } else {
            exiting = false;
            visible = true;

            // The fast fragment calls this listener without a null check in its checkbox handler
            // and in login, so it must be set before that fragment's view is created.
            passwordFragment.loginViewPresenter = loginListener;
            fastFragment.loginListener = loginListener;

            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.replace(R.id.flTypePassword, passwordFragment);
            fragmentTransaction.commitAllowingStateLoss();
            StatusBarUtils.setStatusBarColor(this, R.color.search_green);
        }

        swipeEnabled = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        visible = false;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {    // 按下BACK发生的事情
            // Two BACK presses within 2000 ms exit. A press at 0 ms shows a toast and records the
            // time. A second press at 1500 ms sets exiting and finishes, while one at 2500 ms only
            // shows the toast again.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT)
                        .show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                exiting = true;
                finish();
            }
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        exiting = true;
        visible = false;
    }
}
