/*
 * Builds the member tab. On creation it shows the cache size and the channel plus version,
 * requests member data and posts a version check, and each time the tab becomes visible it
 * refreshes the cache size and member data again. Member data goes from the server into
 * MemberStore, and showMemberInfo draws whatever MemberStore holds, so the network callback and
 * refreshOnShow both draw from that shared store. Click handlers, wired up by the binding class,
 * open other screens, clear caches, flip a stored network flag, place a support call or log out.
 * Both logout paths send the server request before the local logout. Page start and end analytics
 * events are paired through setUserVisibleHint and onPause.
 */
package com.tornenia.android.personal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.BaseFragment;
import com.tornenia.android.common.PullRefreshWebViewActivity;
import com.tornenia.android.common.util.AppInfo;
import com.tornenia.android.common.util.AppUtils;
import com.tornenia.android.common.util.FileUtils;
import com.tornenia.android.common.util.JsonUtils;
import com.tornenia.android.common.util.StatusBarUtils;
import com.tornenia.android.common.util.StringUtils;
import com.tornenia.android.common.appupdate.AppUpdateChecker;
import com.tornenia.android.common.appupdate.AppUpdateDownloadService;
import com.tornenia.android.common.appupdate.AppUpdateManager;
import com.tornenia.android.common.appupdate.bean.AppUpdateDTO;
import com.tornenia.android.common.appupdate.bean.AppUpdateInfo;
import com.tornenia.android.common.bean.WebViewInfo;
import com.tornenia.android.common.network.ResponseCallback;
import com.tornenia.android.common.network.bean.Response;
import com.tornenia.android.common.third.dialog.DialogCallback;
import com.tornenia.android.common.third.dialog.DialogConfig;
import com.tornenia.android.common.third.dialog.DialogFactory;
import com.tornenia.android.homepage.HomePageHelper;
import com.tornenia.android.personal.bean.MemberCenterInfoDTO;
import com.tornenia.android.personal.cabinet.CabinetOrderFragment;
import com.tornenia.android.personal.info.PersonalActivity;
import com.tornenia.android.qrcode.CaptureActivity;
import com.tornenia.android.qrcode.QrCodeCallback;
import com.tornenia.android.qrcode.QrCodeScanHandler;
import com.tornenia.android.startlogin.MemberStore;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 我
 */
public class MeFragment extends BaseFragment {

    @BindView(R.id.ivAvatar)
    CircleImageView ivAvatar;
    @BindView(R.id.tvMemberName)
    TextView tvMemberName;
    @BindView(R.id.tvMobile)
    TextView tvMobile;
    @BindView(R.id.rlEnergy)
    RelativeLayout rlEnergy;

    @BindView(R.id.tvMyEnergy)
    TextView tvMyEnergy;

    @BindView(R.id.tvCacheSize)
    TextView tvCacheSize;
    @BindView(R.id.tvVersionName)
    TextView tvVersionName;

    @BindView(R.id.llChangeNetwork)
    LinearLayout llChangeNetwork;
    @BindView(R.id.tvNetworkStatus)
    TextView tvNetworkStatus;

    /**
     * Root of the inflated layout, kept so onCreateView can return it after binding.
     */
    View rootView;
    /**
     * Confirmation dialog built in onClickSetting; its own callbacks read this field to cancel it,
     * so it is assigned before show is called.
     */
    private Dialog logoutDialog = null;
    /**
     * Holds the most recently built support-call or scan-message dialog, which the callbacks read
     * back to cancel it.
     */
    private Dialog dialog = null;

    /**
     * Handles the version check posted from onCreateView. The version label changes only when the
     * server's version equals the installed version name, and then the channel-and-version text is
     * replaced by the up-to-date message plus channel. Failures and versions that do not match
     * leave the label from onCreateView in place.
     */
    ResponseCallback versionCheckCallback = new ResponseCallback(this) {
        @Override
        public void onSuccessText(int statusCode, String content) {
            Response<AppUpdateDTO> response = JsonUtils.fromJson(content, new TypeToken<Response<AppUpdateDTO>>() {
            }.getType());
            if (Response.successData(response)) {
                AppUpdateDTO appUpdateInfoDTO = response.getData();
                // Calling equals on the local name means a null server version simply compares
                // unequal.
                if (AppInfo.getVersionName((BaseActivity) MeFragment.this.getActivity()).equals(appUpdateInfoDTO.getVersion())) {
                    String channel = AppUtils.getChannelFromApk((BaseActivity) MeFragment.this.getActivity(), AppUtils.getMetaData((BaseActivity) MeFragment.this.getActivity(), "UMENG_CHANNEL"));
                    tvVersionName.setText("已经是最新版本(" + channel + ")");
                }
            }
        }

        @Override
        public void onFailureText(int statusCode, Throwable error, String content) {
        }

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onRequestFinished() {
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.fragment_me, container, false);
        // Binding must come after inflation and before refreshCacheSize and the label updates,
        // since those write to bound views.
        ButterKnife.bind(this, rootView);

        refreshCacheSize();
        //获取版本
        String channelName_json = AppUtils.getMetaData((BaseActivity) getActivity(), "UMENG_CHANNEL");
        // The channel is derived from the UMENG_CHANNEL metadata through getChannelFromApk. The
        // label reads channel, two spaces, then version name, until the version check may replace
        // it.
        String channelText = AppUtils.getChannelFromApk((BaseActivity) getActivity(), channelName_json);
        tvVersionName.setText(channelText + "  " + AppInfo.getVersionName((BaseActivity) getActivity()));

        // Member data is requested before the version check is posted; both replies arrive through
        // callbacks and update different views.
        requestMemberInfo();
        RequestParams params = new RequestParams();
        String channelName = AppUtils.getMetaData((BaseActivity) getActivity(), "UMENG_CHANNEL");
        // The server receives the same derived channel that the version label shows.
        params.put("channel", AppUtils.getChannelFromApk((BaseActivity) getActivity(), channelName));
        imageLoaderManager.httpClient.postWithParams("https://api.example/system/checkVersion", params, versionCheckCallback);
        return rootView;
    }

    /**
     * 获取会员信息
     */
    private void requestMemberInfo() {
        // When nobody is logged in, no request is sent and the views keep their current content,
        // so callers such as refreshOnShow can call this without checking first.
        if (MemberStore.isLoggedIn()) {
            RequestParams params = new RequestParams();
            imageLoaderManager.httpClient.getWithParams("https://api.example/member/memberCenterInfo", params, new ResponseCallback(this) {
                @Override
                public void onSuccessText(int statusCode, String content) {
                    Response<MemberCenterInfoDTO> response = JsonUtils.fromJson(content, new TypeToken<Response<MemberCenterInfoDTO>>() {
                    }.getType());
                    if (Response.successData(response)) {
                        // The data is saved before showMemberInfo runs, because that method draws
                        // only from MemberStore.currentMember and never from this response
                        // directly.
                        MemberStore.saveCenterInfo((BaseActivity) MeFragment.this.getActivity(), response.getData());
                        showMemberInfo();
                        // Clears a static flag on CabinetOrderFragment after each successful load.
                        CabinetOrderFragment.finishOnResume = false;
                    }
                }

                @Override
                public void onFailureText(int statusCode, Throwable error, String content) {
                }

                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onRequestFinished() {
                }
            });
        }
    }

    /**
     * 显示会员信息
     */
    private void showMemberInfo() {
        // Without a current member nothing is drawn, and the previous text stays on screen.
        if (MemberStore.currentMember != null) {
            // The avatar loads only for a non-empty URL; otherwise the view keeps its existing
            // image. The options show the default avatar while loading, for an empty URI and on
            // failure, and cache the result both in memory and on disk.
            if (!StringUtils.isEmpty(MemberStore.currentMember.getAvatar())) {
                DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
                builder.showImageOnLoading(R.mipmap.ic_avatar);
                builder.showImageForEmptyUri(R.mipmap.ic_avatar);
                builder.showImageOnFail(R.mipmap.ic_avatar);
                builder.resetViewBeforeLoading(false);
                builder.cacheInMemory(true);
                builder.cacheOnDisk(true);
                builder.considerExifParams(false);
                // Power-of-two subsampling decodes a large avatar at a half, quarter and so on of
                // its size, which keeps memory use down.
                builder.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2);
                DisplayImageOptions.Builder configured = builder.bitmapConfig(Bitmap.Config.ARGB_8888);
                configured.displayer(new SimpleBitmapDisplayer());
                final DisplayImageOptions options = configured.build();
                imageLoaderManager.imageLoader.displayImage(MemberStore.currentMember.getAvatar(), ivAvatar, options);
            }

            // A missing nickname falls back to a placeholder string resource.
            if (!StringUtils.isEmpty(MemberStore.currentMember.getNickName())) {
                tvMemberName.setText(MemberStore.currentMember.getNickName());
            } else {
                tvMemberName.setText(R.string.personal_no_nickname);
            }

            tvMobile.setText(MemberStore.currentMember.getMobileNo());

            // A null energy keeps the previous MemberStore.energy, so the label shows the last
            // known value rather than clearing.
            if (null != MemberStore.currentMember.getEnergy())
                MemberStore.energy = MemberStore.currentMember.getEnergy();
            // An energy of 120, for example, shows as 120 followed by the energy string resource.
            tvMyEnergy.setText(MemberStore.energy + getString(R.string.energy));
        }
    }

    /**
     * Adds up the internal cache directory and, only when external storage is mounted, the
     * external cache directory, then formats the total into tvCacheSize.
     */
    private void refreshCacheSize() {
        Context activity = (BaseActivity) getActivity();
        long cacheSize = 0;
        cacheSize = FileUtils.getSize(activity.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheSize += FileUtils.getSize(activity.getExternalCacheDir());
        }
        String cacheStr = "0KB";
        // A total of zero keeps 0KB. Below 1024 * 1024 bytes the size is shown in kilobytes, so
        // 1536 bytes gives 1.50 KB. Larger totals are divided by 1024 as integers and then by
        // 1024.0, so 2621440 bytes gives 2560 and then 2.50 MB.
        if (cacheSize > 0) {
            if (cacheSize < 1024 * 1024) {
                cacheStr = String.format("%.2f", cacheSize / 1024.0) + " KB";
            } else {
                cacheStr = String.format("%.2f", cacheSize / 1024 / 1024.0) + " MB";
            }
        }
        tvCacheSize.setText(cacheStr);
    }

    @OnClick(R.id.llAboutUs)
    void onClickAboutUs() {
        //关于我们
        Intent i = new Intent((BaseActivity) getActivity(), PullRefreshWebViewActivity.class);
        // The page title and URL reach the web view screen as a serializable WebViewInfo under the
        // info key.
        Bundle b = new Bundle();
        WebViewInfo role = new WebViewInfo();
        role.setTitle(getResources().getString(R.string.me_about_us));
        role.setUrl("https://www.example/desc/aboutus.htm");
        b.putSerializable("info", role);

        i.putExtras(b);
        startActivity(i);
    }

    @OnClick(R.id.rlChangeAccount)
    void onClickChangeAccount() {
        //切换帐号
        Intent it = new Intent((BaseActivity) getActivity(), CommonFragmentActivity.class);
        // Type 7 picks the screen that CommonFragmentActivity hosts. The energy entry passes 6,
        // and the order entry passes 3 to a different CommonFragmentActivity in the sell package.
        it.putExtra("CommonFragmentType", 7);
        startActivity(it);
    }

    @OnClick(R.id.llChangeNetwork)
    void onClickChangeNetwork() {
        // 切换保存的网络状态，然后退出登录
        logoutRemote();
        BaseActivity statusActivity = (BaseActivity) getActivity();
        // The stored flag defaults to true when absent, so the first tap writes false. With no
        // activity, the value starts as false and nothing is written.
        Boolean status = statusActivity == null ? false
                : statusActivity.getSharedPreferences("network", Context.MODE_PRIVATE).getBoolean("network_status", true);
        status = !status;
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity != null) {
            SharedPreferences msp = activity.getSharedPreferences("network", Context.MODE_PRIVATE);
            try {
                // commit writes synchronously, so the new value is saved before
                // PersonalActivity.logout runs; any exception from the write is ignored.
                msp.edit().putBoolean("network_status", status).commit();
            } catch (Exception ex) {
            }
        }
        PersonalActivity.logout((BaseActivity) getActivity());
    }

    @OnClick(R.id.rlCleanCache)
    void onClickCleanCache() {
        // checkUpdate returns its result directly, and a status of 1 starts the download service
        // in download mode before cache clearing begins.
        AppUpdateManager manager = new AppUpdateManager((BaseActivity) getActivity());
        //清除缓存的同时，检查更新
        AppUpdateInfo checkInfo = new AppUpdateChecker(manager.activity).checkUpdate();
        if (checkInfo != null && checkInfo.getStatus() == 1) {
            Intent downloadIntent = new Intent(manager.activity, AppUpdateDownloadService.class);
            //启动下载service
            downloadIntent.putExtra("type", AppUpdateDownloadService.TYPE_DOWNLOAD);
            manager.activity.startService(downloadIntent);
        }
        // Deletion runs on a background thread after a one-second pause. The fragment may be
        // detached by then, so the thread stops if getActivity returns null.
        new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000L);
                } catch (Exception ex) {
                }

                //删除自己管理的缓存
                Context activity = (BaseActivity) getActivity();
                if (activity == null) {
                    return;
                }
                // The external cache is cleared only when storage is mounted, matching how
                // refreshCacheSize counts it.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    FileUtils.clearDir(activity.getExternalCacheDir());
                }
                FileUtils.clearDir(activity.getCacheDir());
            }
        }.start();
        // The label is reset at once, before the background deletion has run.
        tvCacheSize.setText("0KB");
    }

    @OnClick(R.id.rlEnergy)
    void onClickEnergy() {
        Intent intent = new Intent((BaseActivity) getActivity(), CommonFragmentActivity.class);
        intent.putExtra("CommonFragmentType", 6);
        startActivity(intent);
    }

    @OnClick(R.id.llMemberInfo)
    void onClickMemberInfo() {
        //会员信息
        startActivity(new Intent((BaseActivity) getActivity(), VipInfoActivity.class));
    }

    @OnClick(R.id.llMyWallet)
    void onClickMyWallet() {
        //我的钱包
        startActivity(new Intent((BaseActivity) getActivity(), WalletActivity.class));
    }

    @OnClick(R.id.llOrder)
    void onClickOrder() {
        //订单管理
        Intent orderIntent = new Intent((BaseActivity) getActivity(), com.tornenia.android.sell.CommonFragmentActivity.class);
        orderIntent.putExtra("CommonFragmentType", 3);
        startActivity(orderIntent);
    }

    @OnClick(R.id.llScan)
    void onClickScan() {
        //扫一扫
        startActivityForResult(new Intent((BaseActivity) getActivity(), CaptureActivity.class), 0);
    }

    @OnClick(R.id.rlLogout)
    void onClickSetting() {
        //退出
        logoutDialog = DialogFactory.buildSimpleCheckDialog(
                (BaseActivity) getActivity(),
                getString(R.string.personal_logout_message),
                null,
                new DialogCallback() {
                    @Override
                    public void onConfirm() {
                        // The dialog is cancelled first, then the server logout is posted, then
                        // the local logout runs.
                        logoutDialog.cancel();
                        logoutRemote();
                        PersonalActivity.logout((BaseActivity) getActivity());
                    }

                    @Override
                    public void onCancel() {
                        logoutDialog.cancel();
                    }
                });
        logoutDialog.show();
    }

    @OnClick(R.id.llTel)
    void onClickTel() {
        DialogConfig dialogConfig = new DialogConfig();
        dialogConfig.title = "客服热线时间9:00-17:30\r\n(周一至周五)";
        dialogConfig.message = "非服务时间致电，将在工作日内统一由客服致电回复处理；建议关注\"示例书屋\"公众号进行留言，天使们会在工作日及时帮您处理";
        dialogConfig.cancelText = "取消";
        dialogConfig.confirmText = "确认";
        dialog = DialogFactory.buildTitleCheckDialog(
                (BaseActivity) getActivity(), dialogConfig, new DialogCallback() {
                    @Override
                    public void onConfirm() {
                        dialog.cancel();
                        // The call is placed only when requestCallPhonePermission returns true;
                        // otherwise this tap does nothing more.
                        if (AppUtils.requestCallPhonePermission((BaseActivity) getActivity())) {
                            //拨打电话
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + getString(R.string.tel_number)));
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onCancel() {
                        dialog.cancel();
                    }
                });
        dialog.show();
    }

    @OnClick(R.id.llMember)
    void onClickllMember() {
        startActivity(new Intent((BaseActivity) getActivity(), PersonalActivity.class));
    }

    /**
     * Posts a logout request with no parameters and ignores every outcome. Both callers go
     * straight on to the local logout after posting, without waiting for a reply.
     */
    protected final void logoutRemote() {
        RequestParams params = new RequestParams();
        imageLoaderManager.httpClient.postWithParams("https://api.example/member/logout", params, new ResponseCallback(this) {
            @Override
            public void onSuccessText(int statusCode, String content) {
            }

            @Override
            public void onFailureText(int statusCode, Throwable error, String content) {

            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onRequestFinished() {
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 处理扫描结果（在界面上显示）
        if (resultCode == Activity.RESULT_OK && requestCode == 0) {
            // Request code 0 is the one onClickScan uses, and the scanned text is read from the
            // result extra.
            Bundle bundle = intent.getExtras();
            String result = bundle.getString("result");
            // A null or empty result is ignored.
            if (result != null && result.length() > 0) {
                QrCodeScanHandler handler = new QrCodeScanHandler((BaseActivity) getActivity());
                handler.handleScanResult(result);
                // Errors are routed through onActivityScanned, so an error message and an activity
                // message both appear in the same message dialog; onScanSuccess does nothing here.
                handler.listener = new QrCodeCallback() {
                    @Override
                    public void onScanSuccess() {

                    }

                    @Override
                    public void onScanError(String msg) {
                        onActivityScanned(msg);
                    }

                    @Override
                    public void onActivityScanned(String msg) {
                        dialog = DialogFactory.buildMessageDialog((BaseActivity) getActivity(), msg, new DialogCallback() {
                            @Override
                            public void onConfirm() {
                                dialog.cancel();
                            }

                            @Override
                            public void onCancel() {
                                dialog.cancel();
                            }
                        });
                        dialog.show();
                    }
                };
            }

        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive while the fragment is not attached. With no activity, neither branch
        // runs, so no refresh or analytics event happens.
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity != null) {
            // Becoming visible refreshes data and starts the page analytics event inside
            // refreshOnShow; becoming hidden ends that event.
            if (isVisibleToUser) {
                refreshOnShow();
                StatusBarUtils.setStatusBarColor((BaseActivity) getActivity(), R.color.my_school_header_bg);
            } else {
                MobclickAgent.onPageEnd("page_member");
            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Ends the page event only while the tab is visible, since a hidden tab already ended it
        // in setUserVisibleHint.
        if (getUserVisibleHint()) {
            MobclickAgent.onPageEnd("page_member");
        }
    }

    /**
     * 刷新显示页面
     */
    public final void refreshOnShow() {
        //根据登录状态刷新数据数据
        if (MemberStore.currentMember != null) {
            // Stored data is redrawn at once only when HomePageHelper.memberInfoChanged is set.
            // The flag is cleared so the redraw happens once per change, and a successful server
            // request below redraws again.
            if (HomePageHelper.memberInfoChanged) {
                HomePageHelper.memberInfoChanged = false;
                showMemberInfo();
            }
        }
        // The cache size refresh and the member request run whether or not anyone is logged in;
        // requestMemberInfo skips the request itself when logged out.
        refreshCacheSize();
        requestMemberInfo();
        MobclickAgent.onPageStart("page_member");
    }
}
