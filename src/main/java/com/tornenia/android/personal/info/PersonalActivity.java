/*
 * Shows the signed-in member's profile and sends each row to its edit screen. On create it
 * requests the member record, stores it in MemberStore.currentMember and fills the rows through
 * refreshProfileViews; it also starts a province-data fetch. Edit screens write the new value into
 * MemberStore and set profileDirty. onPostResume then copies the avatar and nickname into the
 * center info, flags HomePageHelper and redraws the rows. The avatar row asks for storage
 * permission, opens the image selector under request code 1 and applies the returned upload path.
 * Logout clears the stored member data and returns to MainActivity with login shown.
 */
package com.tornenia.android.personal.info;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.tornenia.android.MainActivity;
import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.network.ResponseCallback;
import com.tornenia.android.common.network.bean.Response;
import com.tornenia.android.common.third.dialog.DialogCallback;
import com.tornenia.android.common.third.dialog.DialogFactory;
import com.tornenia.android.common.util.AppUtils;
import com.tornenia.android.common.util.JsonUtils;
import com.tornenia.android.common.util.StatusBarUtils;
import com.tornenia.android.common.util.StringUtils;
import com.tornenia.android.common.third.multi_image_selector.MultiImageSelectorActivity;
import com.tornenia.android.common.third.multi_image_selector.MultiImageSelectorConfig;
import com.tornenia.android.homepage.HomePageHelper;
import com.tornenia.android.personal.bean.MemberInfoDTO;
import com.tornenia.android.personal.oldmember.MemberInfoActivity;
import com.tornenia.android.startlogin.LoginActivity;
import com.tornenia.android.startlogin.MemberStore;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Date;
import java.util.List;

public class PersonalActivity extends BaseActivity {
    @BindView(R.id.iBtnBack)
    ImageButton iBtnBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ivAvatar)
    CircleImageView ivAvatar;
    @BindView(R.id.rlAvatar)
    RelativeLayout rlAvatar;
    @BindView(R.id.tvNickName)
    TextView tvNickName;
    @BindView(R.id.rlNickName)
    RelativeLayout rlNickName;
    @BindView(R.id.tvRealName)
    TextView tvRealName;
    @BindView(R.id.rlRealName)
    RelativeLayout rlRealName;
    @BindView(R.id.tvSex)
    TextView tvSex;
    @BindView(R.id.rlSex)
    RelativeLayout rlSex;
    @BindView(R.id.tvBirthday)
    TextView tvBirthday;
    @BindView(R.id.rlBirthday)
    RelativeLayout rlBirthday;
    @BindView(R.id.tvAddr)
    TextView tvAddr;
    @BindView(R.id.rlAddr)
    RelativeLayout rlAddr;
    @BindView(R.id.tvMobileNo)
    TextView tvMobileNo;
    @BindView(R.id.rlMobileNo)
    RelativeLayout rlMobileNo;
    @BindView(R.id.tvIdCardNo)
    TextView tvIdCardNo;
    @BindView(R.id.rlIdCardNo)
    RelativeLayout rlIdCardNo;
    @BindView(R.id.tvMemberType)
    TextView tvMemberType;
    @BindView(R.id.rlMemberType)
    RelativeLayout rlMemberType;
    @BindView(R.id.rlOldMember)
    RelativeLayout rlOldMember;
    @BindView(R.id.oldMemberLine)
    View oldMemberLine;
    @BindView(R.id.tvOldMemberCard)
    TextView tvOldMemberCard;

    @BindView(R.id.tvLogout)
    TextView tvLogout;

    /**
     * Kept in a field because the confirm and cancel callbacks are created before the dialog
     * exists, and they need it to dismiss the dialog.
     */
    private Dialog logoutDialog = null;
    // Set by the edit screens so that the profile views are refreshed on resume.
    public static boolean profileDirty = false;

    /**
     * Fills every row from MemberStore.currentMember and does nothing while that is null. An empty
     * field shows a placeholder string rather than keeping an earlier value.
     */
    final void refreshProfileViews() {
        if (MemberStore.currentMember != null) {
            // When the avatar is empty the image view is not touched, so it keeps whatever it
            // showed before.
            if (!StringUtils.isEmpty(MemberStore.currentMember.getAvatar())) {
                // The default avatar icon shows while loading, for an empty URI and on failure.
                // Loaded avatars are cached in memory and on disk.
                DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
                builder.showImageOnLoading(R.mipmap.ic_avatar);
                builder.showImageForEmptyUri(R.mipmap.ic_avatar);
                builder.showImageOnFail(R.mipmap.ic_avatar);
                builder.resetViewBeforeLoading(false);
                builder.cacheInMemory(true);
                builder.cacheOnDisk(true);
                builder.considerExifParams(false);
                builder.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2);
                DisplayImageOptions.Builder configuredBuilder = builder.bitmapConfig(Bitmap.Config.ARGB_8888);
                configuredBuilder.displayer(new SimpleBitmapDisplayer());
                DisplayImageOptions options = configuredBuilder.build();

                imageLoaderManager.imageLoader.displayImage(MemberStore.currentMember.getAvatar(), ivAvatar, options);
            }

            if (!StringUtils.isEmpty(MemberStore.currentMember.getNickName())) {
                tvNickName.setText(MemberStore.currentMember.getNickName());
            } else {
                tvNickName.setText(R.string.personal_no_nickname);
            }

            if (!StringUtils.isEmpty(MemberStore.currentMember.getRealName())) {
                tvRealName.setText(MemberStore.currentMember.getRealName());
            } else {
                tvRealName.setText(R.string.personal_no_value);
            }

            // Sex is coded 1 for male and 2 for female. Any other positive value leaves the text
            // unchanged, while null or zero shows the placeholder.
            if (MemberStore.currentMember.getSex() != null && MemberStore.currentMember.getSex() > 0) {
                if (MemberStore.currentMember.getSex() == 1) {
                    tvSex.setText(R.string.personal_sex_male);
                } else if (MemberStore.currentMember.getSex() == 2) {
                    tvSex.setText(R.string.personal_sex_female);
                }
            } else {
                tvSex.setText(R.string.personal_no_value);
            }

            // The birthday is a millisecond timestamp; null or zero counts as unset.
            if (MemberStore.currentMember.getBirthday() != null && MemberStore.currentMember.getBirthday() > 0) {
                Date date = new Date(MemberStore.currentMember.getBirthday());
                String strBirthday = StringUtils.formatDate(date);
                tvBirthday.setText(strBirthday);
            } else {
                tvBirthday.setText(R.string.personal_no_value);
            }

            // The address shows only when both the home address and the city are set. The parts
            // are then joined with no separator in province, city, district, home-address order.
            // For example, province A, city B, no district and home address C give "ABC".
            if (!StringUtils.isEmpty(MemberStore.currentMember.getHomeAddr()) && !StringUtils.isEmpty(MemberStore.currentMember.getCity())) {
                String resultAddr = "";

                if (!StringUtils.isEmpty(MemberStore.currentMember.getProvince())) {
                    resultAddr += MemberStore.currentMember.getProvince();
                }

                if (!StringUtils.isEmpty(MemberStore.currentMember.getCity())) {
                    resultAddr += MemberStore.currentMember.getCity();
                }

                if (!StringUtils.isEmpty(MemberStore.currentMember.getDistrict())) {
                    resultAddr += MemberStore.currentMember.getDistrict();
                }

                if (!StringUtils.isEmpty(MemberStore.currentMember.getHomeAddr())) {
                    resultAddr += MemberStore.currentMember.getHomeAddr();
                }

                tvAddr.setText(resultAddr);
            } else {
                tvAddr.setText(R.string.personal_no_value);
            }

            if (!StringUtils.isEmpty(MemberStore.currentMember.getMobileNo())) {
                tvMobileNo.setText(MemberStore.currentMember.getMobileNo());
            } else {
                tvMobileNo.setText(R.string.personal_no_value);
            }

            if (!StringUtils.isEmpty(MemberStore.currentMember.getIdCardNo())) {
                tvIdCardNo.setText(MemberStore.currentMember.getIdCardNo());
            } else {
                tvIdCardNo.setText(R.string.personal_no_value);
            }

            // Only member type 2 shows the done label; every other type shows the not-set label.
            if (MemberStore.currentMember.getMemberType() == 2) {
                tvMemberType.setText(R.string.personal_member_type_done);
            } else {
                tvMemberType.setText(R.string.personal_member_type_null);
            }

            // The old-member row and its divider show only for an old member whose center info has
            // a card number. Otherwise both are hidden, so no stale card number remains.
            if (MemberStore.isOldMember() && MemberStore.currentCenterInfo != null
                    && !StringUtils.isEmpty(MemberStore.currentCenterInfo.getMemberCardNo())) {
                oldMemberLine.setVisibility(View.VISIBLE);
                rlOldMember.setVisibility(View.VISIBLE);
                tvOldMemberCard.setText(MemberStore.currentCenterInfo.getMemberCardNo());
            } else {
                oldMemberLine.setVisibility(View.GONE);
                rlOldMember.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal);

        // Binding must happen before any view is used, including by refreshProfileViews from the
        // request below.
        ButterKnife.bind(this);

        tvTitle.setText(R.string.personal_title);

        // The request sends no parameters. The rows are filled only after it succeeds; until then,
        // or if it fails, they keep the layout's own text.
        RequestParams requestParams = new RequestParams();
        imageLoaderManager.httpClient.getWithParams("https://mapi2.library-app.example/member/memberInfo", requestParams, new ResponseCallback(this) {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onRequestFinished() {
            }

            @Override
            public void onSuccessText(int statusCode, String responseText) {
                // The body is parsed as a Response wrapping MemberInfoDTO. Response.successData
                // decides whether it carries data to use.
                Response<MemberInfoDTO> response = JsonUtils.fromJson(responseText, new TypeToken<Response<MemberInfoDTO>>() {}.getType());

                if (Response.successData(response)) {
                    MemberStore.currentMember = response.getData();
                    refreshProfileViews();
                }
            }

            @Override
            public void onFailureText(int statusCode, Throwable error, String content) {

            }
        });

        // Fetches province data in the background so ProvinceLoader can cache it. The result does
        // not touch this screen.
        new ProvinceLoader(this).fetchProvinceInfo();

        StatusBarUtils.setStatusBarColor(this, R.color.white);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //头像图片
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            List<String> result = data.getStringArrayListExtra("select_result");
            for (String path : result) {
            }
            result = data.getStringArrayListExtra("upload_result");
            if (result != null && result.size() > 0) {
                for (String path : result) {
                    if (MemberStore.currentMember != null) {
                        MemberStore.currentMember.setAvatar(path);
                    }
                    if (MemberStore.currentCenterInfo != null) {
                        // The center info gets the same avatar, and HomePageHelper is flagged so
                        // its member data counts as changed.
                        MemberStore.currentCenterInfo.setAvatar(MemberStore.currentMember.getAvatar());
                    }
                    HomePageHelper.memberInfoChanged = true;
                    refreshProfileViews();
                }
            }
        }
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            List<String> result = data.getStringArrayListExtra("select_result");
            for (String path : result) {
            }
            result = data.getStringArrayListExtra("upload_result");
            if (result != null && result.size() > 0) {
                for (String path : result) {
                }
            }
        }
    }

    @OnClick(R.id.iBtnBack)
    void onClickBack() {
        finish();
    }

    /**
     * This row is visible only when refreshProfileViews found an old-member card number.
     */
    @OnClick(R.id.rlOldMember)
    void onClickOldMember() {
        startActivity(new Intent(PersonalActivity.this, MemberInfoActivity.class));
    }

    /**
     * Runs twice when permission is missing. The first call asks for it and returns, and
     * onRequestPermissionsResult calls this method again once it is granted.
     */
    @OnClick(R.id.rlAvatar)
    void onClickAvatar() {
        AppUtils.hideKeyboard(PersonalActivity.this);

        if (ContextCompat.checkSelfPermission(PersonalActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Permission request code 1 is matched in onRequestPermissionsResult. It is separate
            // from the activity request code 1 used for the selector.
            ActivityCompat.requestPermissions(PersonalActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
            return;
        }

        {
            // The selector config is a shared static, created on first use. Its camera, count and
            // mode fields are set again on every tap, so values left by other screens do not carry
            // over. defaultList and data are kept as they are.
            if (MultiImageSelectorConfig.instance == null) {
                MultiImageSelectorConfig.instance = new MultiImageSelectorConfig();
            }
            MultiImageSelectorConfig.instance.showCamera = true;
            MultiImageSelectorConfig.instance.maxSelectCount = 1;
            MultiImageSelectorConfig.instance.selectCountMode = 1;
            MultiImageSelectorConfig config = MultiImageSelectorConfig.instance;

            // Below API level 16 the storage permission check is skipped.
            boolean hasPermission = (Build.VERSION.SDK_INT < 16) || ContextCompat.checkSelfPermission(PersonalActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED;

            if (hasPermission) {
                Intent intent = new Intent(PersonalActivity.this, MultiImageSelectorActivity.class);
                // 是否显示调用相机拍照
                intent.putExtra("show_camera", config.showCamera);
                // 最大图片选择数量
                intent.putExtra("max_select_count", config.maxSelectCount);
                // 默认选择
                if (config.defaultList != null) {
                    intent.putStringArrayListExtra("default_list", config.defaultList);
                }
                if (config.data != null) {
                    intent.putExtra("data", config.data);
                }
                intent.putExtra("select_count_mode", config.selectCountMode);
                // The result comes back to onActivityResult under request code 1.
                startActivityForResult(intent, 1);

            } else {
                Toast.makeText(PersonalActivity.this, R.string.mis_error_no_permission, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            // An empty grant array, as happens when the request is interrupted, counts as a
            // denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onClickAvatar();
            } else {
                Toast.makeText(PersonalActivity.this, R.string.mis_error_no_permission, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * SimpleUpdateFragment reads "type" from its activity's intent: 1 edits the nickname, 2 the
     * real name and 3 the ID card number.
     */
    @OnClick(R.id.rlNickName)
    void onClickNickName() {
        Intent intent = new Intent(PersonalActivity.this, SimpleUpdateActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("SimpleUpdateType", 1);
        startActivity(intent);
    }

    @OnClick(R.id.rlRealName)
    void onClickRealName() {
        Intent intent = new Intent(PersonalActivity.this, SimpleUpdateActivity.class);
        intent.putExtra("type", 2);
        intent.putExtra("SimpleUpdateType", 1);
        startActivity(intent);
    }

    @OnClick(R.id.rlSex)
    void onClickSex() {
        // The sex, birthday and address editors are separate activities and get no extras.
        startActivity(new Intent(PersonalActivity.this, SexUpdateActivity.class));
    }

    @OnClick(R.id.rlBirthday)
    void onClickBirthday() {
        startActivity(new Intent(PersonalActivity.this, BirthdayUpdateActivity.class));
    }

    @OnClick(R.id.rlAddr)
    void onClickAddr() {
        startActivity(new Intent(PersonalActivity.this, AddressUpdateActivity.class));
    }

    @OnClick(R.id.rlMobileNo)
    void onClickMobileNo() {}

    @OnClick(R.id.rlIdCardNo)
    void onClickIdCardNo() {
        Intent intent = new Intent(PersonalActivity.this, SimpleUpdateActivity.class);
        intent.putExtra("type", 3);
        intent.putExtra("SimpleUpdateType", 1);
        startActivity(intent);
    }

    /**
     * Opens the profile screen from another screen.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, PersonalActivity.class));
    }

    /**
     * Clears the stored member, account and center data and resets the home page's loaded and
     * requested flags. It then refreshes the HTTP agent headers for the signed-out state.
     */
    public static void logout(final BaseActivity activity) {
        MemberStore.clearMember(activity);
        MemberStore.clearAccountInfo(activity);
        MemberStore.clearCenterInfo(activity);
        HomePageHelper.memberInfoLoaded = false;
        HomePageHelper.systemConfigRequested = false;
        activity.imageLoaderManager.updateAgentHeaders(activity);

        // Nothing is opened when the login screen is already visible. Otherwise CLEAR_TOP brings
        // an existing MainActivity forward and closes the screens above it, and the showLogin
        // extra asks it to show login.
        if (!LoginActivity.visible) {
            Intent intent = new Intent(activity, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("showLogin", true);
            activity.startActivity(intent);
        }
    }

    @OnClick(R.id.tvLogout)
    void onClickLogout() {
        logoutDialog = DialogFactory.buildSimpleCheckDialog(PersonalActivity.this,
                getString(R.string.personal_logout_message), (String) null, new DialogCallback() {
                    @Override
                    public void onConfirm() {
                        // The logout request is sent and its result ignored; local sign-out runs
                        // right away without waiting for the server.
                        logoutDialog.cancel();

                        RequestParams requestParams = new RequestParams();
                        imageLoaderManager.httpClient.postWithParams("https://mapi2.library-app.example/member/logout", requestParams, new ResponseCallback(PersonalActivity.this) {
                            @Override
                            public void onStart() {
                                super.onStart();
                            }

                            @Override
                            public void onRequestFinished() {}

                            @Override
                            public void onSuccessText(int statusCode, String responseText) {}

                            @Override
                            public void onFailureText(int statusCode, Throwable error, String content) {}
                        });

                        logout(PersonalActivity.this);
                    }

                    @Override
                    public void onCancel() {
                        logoutDialog.cancel();
                    }
                });
        logoutDialog.show();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        // The flag is cleared first so each edit causes one refresh. This runs on every resume,
        // including the one after an edit screen finishes.
        if (profileDirty) {
            profileDirty = false;

            if (MemberStore.currentCenterInfo != null && MemberStore.currentMember != null) {
                // Only the avatar and nickname are copied into the center info; the other edited
                // fields stay only in currentMember.
                MemberStore.currentCenterInfo.setAvatar(MemberStore.currentMember.getAvatar());
                MemberStore.currentCenterInfo.setNickName(MemberStore.currentMember.getNickName());
            }

            HomePageHelper.memberInfoChanged = true;
            refreshProfileViews();
        }
    }
}
