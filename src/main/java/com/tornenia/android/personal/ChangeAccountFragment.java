/*
 * Lets the user switch between saved accounts. onCreateView shows the signed-in member in the top
 * slot and up to two other saved accounts in two more slots. Tapping one of those slots logs in
 * directly with that account's stored mobile number and password hash through LoginPresenter.
 * Progress is shown and hidden through dialogHandler messages 901 and 903. loginCallback reports
 * the outcome and hands a successful member to LoginHelper.finishLogin. When no member is signed
 * in, nothing is filled in and no slot can start a login.
 */
package com.tornenia.android.personal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.BaseFragment;
import com.tornenia.android.common.util.JsonUtils;
import com.tornenia.android.common.util.StatusBarUtils;
import com.tornenia.android.common.util.StringUtils;
import com.tornenia.android.common.network.bean.Response;
import com.tornenia.android.startlogin.presenter.LoginPresenter;
import com.tornenia.android.startlogin.presenter.LoginResultView;
import com.tornenia.android.startlogin.LoginHelper;
import com.tornenia.android.startlogin.bean.LoginAccountDTO;
import com.tornenia.android.startlogin.bean.Member;
import com.tornenia.android.startlogin.MemberStore;
import com.tornenia.android.startlogin.LoginAccountStore;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ChangeAccountFragment extends BaseFragment {
    View rootView;

    @BindView(R.id.ivAvatar)
    CircleImageView ivAvatar;
    @BindView(R.id.ivOneAvatar)
    CircleImageView ivOneAvatar;
    @BindView(R.id.ivTwoAvatar)
    CircleImageView ivTwoAvatar;

    @BindView(R.id.tvMemberName)
    TextView tvMemberName;
    @BindView(R.id.tvMobile)
    TextView tvMobile;
    @BindView(R.id.tvOneMemberName)
    TextView tvOneMemberName;
    @BindView(R.id.tvOneMobile)
    TextView tvOneMobile;
    @BindView(R.id.tvTwoMemberName)
    TextView tvTwoMemberName;
    @BindView(R.id.tvTwoMobile)
    TextView tvTwoMobile;

    @BindView(R.id.llMemberOne)
    LinearLayout llMemberOne;
    @BindView(R.id.llMemberTwo)
    LinearLayout llMemberTwo;

    /**
     * Holds the saved accounts other than the current one, in stored order. Only the first two are
     * shown and clickable.
     */
    private List<LoginAccountDTO> memberAccounts = new ArrayList<LoginAccountDTO>();

    /**
     * Created only when a member is signed in. The click handlers reach it only through
     * memberAccounts, which is filled in the same branch, so it is not used while null.
     */
    private LoginPresenter loginHelper;

    @OnClick(R.id.iBtnBack)
    void onClickBack() {
        ((BaseActivity) getActivity()).finish();
    }

    @OnClick(R.id.llMemberAdd)
    void onClickMemberAdd() {
        Intent intent = new Intent((BaseActivity) getActivity(), CommonFragmentActivity.class);
        // The extra tells CommonFragmentActivity which fragment type to host. No result is awaited
        // here.
        intent.putExtra("CommonFragmentType", 8);
        startActivity(intent);
    }

    @OnClick(R.id.llMemberOne)
    void onClickMemberOne() {
        // The size guards keep a tap on an empty slot from indexing past the list.
        if (memberAccounts.size() > 0) {
            loginAccount(memberAccounts.get(0));
        }
    }

    @OnClick(R.id.llMemberTwo)
    void onClickMemberTwo() {
        if (memberAccounts.size() > 1) {
            loginAccount(memberAccounts.get(1));
        }
    }

    private void loginAccount(LoginAccountDTO mLoginAccountDTO) {
        // Message 901 carries the progress text in obj. It is sent before the login call so the
        // indicator is up while the request runs.
        Message msg = new Message();
        // 通知显示登录进度提示
        msg.what = 901;
        msg.obj = "正在登入中。。。";
        dialogHandler.sendMessage(msg);
        // Logs in with the stored hash, so the user is not asked for a password.
        loginHelper.loginDirect(mLoginAccountDTO.getMobileNo(),
                mLoginAccountDTO.getPasswordMD5());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_change_account,
                container, false);
        ButterKnife.bind(this, rootView);
        if (MemberStore.currentMember != null) {
            loginHelper = new LoginPresenter((BaseActivity) getActivity(),
                    loginCallback);
            // Copies only the display fields of the current member. The top slot has no login
            // click, so no password is needed.
            LoginAccountDTO account = new LoginAccountDTO();
            account.setAvatar(MemberStore.currentMember.getAvatar());
            account.setNickName(MemberStore.currentMember.getNickName());
            account.setMobileNo(MemberStore.currentMember.getMobileNo());
            bindAccountView(account, ivAvatar, tvMemberName, tvMobile);
            List<LoginAccountDTO> accountList = LoginAccountStore
                    .loadSavedAccounts((BaseActivity) getActivity());
            if (accountList != null && accountList.size() > 0) {
                for (LoginAccountDTO mLoginAccountDTO : accountList) {
                    // Saved accounts are matched to the current member by mobile number. For
                    // example, saved A, current, B, C gives memberAccounts A, B, C, so slot one
                    // shows A, slot two shows B, and C is not shown.
                    if (!mLoginAccountDTO.getMobileNo().equals(
                            MemberStore.currentMember.getMobileNo())) {
                        memberAccounts.add(mLoginAccountDTO);
                    }
                }
            }
            if (memberAccounts.size() > 0) {
                // The slots are made visible only here, one per available account.
                llMemberOne.setVisibility(View.VISIBLE);
                bindAccountView(memberAccounts.get(0), ivOneAvatar,
                        tvOneMemberName, tvOneMobile);
            }
            if (memberAccounts.size() > 1) {
                llMemberTwo.setVisibility(View.VISIBLE);
                bindAccountView(memberAccounts.get(1), ivTwoAvatar,
                        tvTwoMemberName, tvTwoMobile);
            }
            StatusBarUtils.setStatusBarColor((BaseActivity) getActivity(), R.color.white);
        }
        return rootView;
    }

    LoginResultView loginCallback = new LoginResultView() {

        @Override
        public void showLoginError(int errorCode, String errorContent) {
            // 通知关闭登录进度提示
            dialogHandler.sendEmptyMessage(903);
            // The error body is parsed as a Response wrapping a Member, only to read its messages.
            Type dataType = new TypeToken<Response<Member>>() {
            }.getType();
            Response response = JsonUtils.fromJson(errorContent,
                    dataType);
            String message = "登录失败";
            // The first server message replaces the default failure text when one is present.
            if (Response.hasMessage(response)) {
                message = (String) response.getMessages().get(0);
            }
            Toast.makeText((BaseActivity) getActivity(), message,
                    Toast.LENGTH_SHORT).show();
        }

        @Override
        public void showMemberInfo(Member member) {
            // Hides the progress indicator before LoginHelper takes over with the logged-in
            // member.
            dialogHandler.sendEmptyMessage(903);
            LoginHelper.finishLogin((BaseActivity) getActivity(), member, true);
        }

        @Override
        public void showError(String errorContent) {
            Toast.makeText((BaseActivity) getActivity(), errorContent,
                    Toast.LENGTH_SHORT).show();
        }

    };

    /**
     * 绑定账号信息
     */
    private void bindAccountView(LoginAccountDTO account,
                                 CircleImageView ivAvatar, TextView tvMemberName, TextView tvMobile) {
        // Every image state (loading, empty URL, failure) falls back to the same default avatar.
        // Loaded images are cached in memory and on disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.ic_avatar).showImageForEmptyUri(R.mipmap.ic_avatar)
                .showImageOnFail(R.mipmap.ic_avatar).resetViewBeforeLoading(false)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(false)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .displayer(new SimpleBitmapDisplayer()).build();
        // An empty URL makes the loader show its empty-URI placeholder, so accounts without an
        // avatar still show the default image.
        String appDefaultAvatar = "";
        String avatarUrl = StringUtils.isEmpty(account
                .getAvatar()) ? appDefaultAvatar : account
                .getAvatar();
        imageLoaderManager.imageLoader.displayImage(avatarUrl, ivAvatar, options);
        if (!StringUtils.isEmpty(account.getNickName())) {
            tvMemberName.setText(account.getNickName());
        } else {
            // INVISIBLE keeps the name's space in the layout, so the mobile number does not shift.
            tvMemberName.setVisibility(View.INVISIBLE);
        }
        tvMobile.setText(account.getMobileNo());
    }
}
