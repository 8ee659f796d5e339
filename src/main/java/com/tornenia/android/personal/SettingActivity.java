/*
 * Settings screen that shows the total size of the app's cache directories and the version name,
 * and handles back, cache clearing and logout. The size is summed once in onCreate from the
 * internal cache directory and, when external storage is mounted, the external one. Logout asks
 * for confirmation in a dialog, then posts a logout request and moves to the personal centre
 * without waiting for the reply.
 */
package com.tornenia.android.personal;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.util.ActivityTracker;
import com.tornenia.android.common.util.AppInfo;
import com.tornenia.android.common.util.FileUtils;
import com.tornenia.android.common.appupdate.AppUpdateChecker;
import com.tornenia.android.common.appupdate.AppUpdateDownloadService;
import com.tornenia.android.common.appupdate.AppUpdateManager;
import com.tornenia.android.common.appupdate.bean.AppUpdateInfo;
import com.tornenia.android.common.third.dialog.DialogCallback;
import com.tornenia.android.common.third.dialog.DialogFactory;
import com.tornenia.android.personal.info.PersonalActivity;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ibtnBack)
    ImageButton iBtnBack;
    @BindView(R.id.rlClearCache)
    RelativeLayout rlClearCache;
    @BindView(R.id.tvCacheSize)
    TextView tvCacheSize;
    @BindView(R.id.tvVersionName)
    TextView tvVersionName;
    @BindView(R.id.tvLogout)
    TextView tvLogout;

    @OnClick(R.id.ibtnBack)
    void onClickBack() {
        finish();
    }

    @OnClick(R.id.rlClearCache)
    void onClickClearCache() {
        AppUpdateManager helper = new AppUpdateManager(this);
        AppUpdateInfo info = new AppUpdateChecker(helper.activity).checkUpdate();
        if (info != null && info.getStatus() == 1) {
            Intent updateIntent = new Intent(helper.activity, AppUpdateDownloadService.class);
            updateIntent.putExtra("type", AppUpdateDownloadService.TYPE_DOWNLOAD);
            helper.activity.startService(updateIntent);
        }

        // Clearing runs on a new thread after a one-second pause, which keeps file deletion off
        // the UI thread; the external cache is cleared only while external storage is mounted.
        new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (Exception e) {
                }
                Context context = SettingActivity.this;
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    FileUtils.clearDir(context.getExternalCacheDir());
                }
                FileUtils.clearDir(context.getCacheDir());
            }
        }.start();
        // The label is reset to 0KB at once, before the background thread has finished clearing.
        tvCacheSize.setText("0KB");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);

        tvTitle.setText(getString(R.string.setting_title));

        new StringBuilder("getCacheDir  ").append(getCacheDir());
        long cacheSize = FileUtils.getSize(getCacheDir());
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            new StringBuilder("getExternalCacheDir  ").append(getExternalCacheDir());
            cacheSize += FileUtils.getSize(getExternalCacheDir());
        }
        // A total of zero or less keeps 0KB; otherwise the total is shown in KB below 1048576 and
        // in MB from there on, with two decimals.
        String size = "0KB";
        if (cacheSize > 0) {
            if (cacheSize < 1024 * 1024) {
                // Example: 512000 gives 512000 / 1024 = 500.00 KB; 3145728 is not below 1048576,
                // so it becomes 3072 / 1024 = 3.00 MB.
                size = String.format("%.2f", (double) cacheSize / (double) 1024) + " KB";
            } else {
                size = String.format("%.2f", (double) (cacheSize / 1024) / (double) 1024) + " MB";
            }
        }
        tvCacheSize.setText(size);

        tvVersionName.setText("Ver " + AppInfo.getVersionName(this));
        ActivityTracker.addActivity(this, getClass());
    }

    /**
     * Kept in a field so the dialog callbacks, which are created before the dialog exists, can
     * cancel it.
     */
    private Dialog dialog = null;

    @OnClick(R.id.tvLogout)
    void onClickLogout() {
        //注销
        dialog = DialogFactory.buildSimpleCheckDialog(this, getString(R.string.personal_logout_message), null, new DialogCallback() {
            @Override
            public void onConfirm() {
                // The dialog is closed before the request is sent and before navigation.
                dialog.cancel();
                SettingActivity activity = SettingActivity.this;
                RequestParams params = new RequestParams();
                // LogoutResponseHandler ignores the reply, so its outcome never affects navigation.
                activity.imageLoaderManager.httpClient.postWithParams("https://mapi.bookshelf.example/member/logout", params,
                        new LogoutResponseHandler(activity, activity));
                //非登录状态跳转到 个人中心
                PersonalActivity.start(SettingActivity.this);
            }

            @Override
            public void onCancel() {
                // Cancelling only closes the dialog; nothing else changes.
                dialog.cancel();
            }
        });
        dialog.show();
    }

}
