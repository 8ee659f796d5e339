/*
 * Shows a start screen. If a cached advertisement is active at this moment, it opens AdActivity
 * and finishes. Otherwise it waits 1.5 seconds on a background thread, finishes, marks user info
 * as loaded, and signals loginRedirectHandler. The handler runs on the main looper and opens
 * LoginActivity only when that screen is not already visible and no member is stored.
 */
package com.tornenia.android.startlogin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.util.AppUtils;
import com.tornenia.android.homepage.HomePageHelper;
import com.tornenia.android.startlogin.bean.Advertise;
import com.tornenia.android.startlogin.bean.Member;

public class StartActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        Advertise advertise = AdvertiseStorage.getAdvertise(this);
        // The ad window is exclusive at both ends, so a time equal to the begin or end time falls
        // through to the normal start path.
        if (advertise != null && System.currentTimeMillis() > advertise.getBeginTime() && System.currentTimeMillis() < advertise.getEndTime()) {
            Intent intent = new Intent();
            intent.setClass(StartActivity.this, AdActivity.class);
            startActivity(intent);
            finish();
        } else {
            SharedPreferences prefs = getSharedPreferences("guideData", Context.MODE_PRIVATE);
            prefs.getBoolean("isGuide", false);
            String lastVersionName = prefs.getString("appVersion", "");
            String currentVersionName = AppUtils.getPackageInfo(this).versionName;
            if (currentVersionName != null && currentVersionName.length() != 0) {
                currentVersionName.equals(lastVersionName);
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // An interrupted sleep is ignored and the thread goes on to finish at
                        // once.
                        Thread.sleep(1500);
                    } catch (Exception e) {
                    }
                    finish();
                    HomePageHelper.userInfoLoaded = true;
                    // The redirect is sent as a message so the activity start runs on the
                    // handler's looper rather than on this worker thread.
                    loginRedirectHandler.sendEmptyMessage(1);
                }
            }).start();
        }
        swipeEnabled = false;
    }

    /**
     * With a stored member, nothing is started here, and the activity simply ends after the finish
     * call above.
     */
    Handler loginRedirectHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (!LoginActivity.visible) {
                Member member = MemberStore.loadMember(StartActivity.this);
                if (member == null) {
                    Intent intent = new Intent(StartActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        }
    };
}
