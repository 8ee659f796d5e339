/*
 * Shows a launch advertisement for about three seconds, then closes and opens the login screen if
 * no member is stored and LoginActivity is not already visible. Button and image clicks, a
 * countdown Runnable and a background delay all send messages to one Handler: message 1 closes the
 * screen, message 2 opens the ad link in a web view. The shared skipped flag lets only the first
 * of these act.
 */
package com.tornenia.android.startlogin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.PullRefreshWebViewActivity;
import com.tornenia.android.common.util.StringUtils;
import com.tornenia.android.common.bean.WebViewInfo;
import com.tornenia.android.homepage.HomePageHelper;
import com.tornenia.android.startlogin.bean.Advertise;

public class AdActivity extends BaseActivity {

    @BindView(R.id.ivAdvertise)
    ImageView ivAdvertise;
    @BindView(R.id.btSkip)
    Button btSkip;

    /**
     * Seconds left; countdownTask decrements it before showing it, so the label reads 3, 2, 1, 0
     * at 0, 1, 2 and 3 seconds.
     */
    private int countdown = 3;
    /**
     * Set by whichever message 1 or 2 is handled first; later messages and countdown ticks then do
     * nothing.
     */
    private boolean skipped = false;
    private Advertise advertise = null;

    /**
     * Created on the main thread with the no-argument constructor, so it is bound to the main
     * looper and messages sent from the background thread in onCreate still run on the UI thread.
     */
    Handler handler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: // close the ad screen
                    if(!skipped) {
                        skipped = true;
                        HomePageHelper.userInfoLoaded = true;
                        finish();
                        if( !LoginActivity.visible
                                && MemberStore.loadMember(AdActivity.this) == null){
                            Intent intent = new Intent(AdActivity.this, LoginActivity.class);
                            startActivity(intent);
                        }
                    }
                    break;
                case 2: // open the ad link
                    if(skipped) {
                        break;
                    }
                    skipped = true;
                    if( !LoginActivity.visible
                            && MemberStore.loadMember(AdActivity.this) == null){
                        Intent intent = new Intent(AdActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }

                    // Started after the possible login screen, so the web view opens on top of it.
                    Intent intent = new Intent(AdActivity.this, PullRefreshWebViewActivity.class);
                    Bundle bundle = new Bundle();
                    WebViewInfo info = new WebViewInfo();
                    info.setTitle(getString(R.string.news_title));
                    // advertise is non-null here because onClickAd only sends message 2 after
                    // checking it.
                    info.setUrl(advertise.getLinkUrl());
                    info.setShare(true);
                    info.setShareTitle(getString(R.string.news_title));
                    info.setPicUrl(advertise.getCoverImage());
                    info.setSubTitle(advertise.getAdName());
                    bundle.putSerializable("info", info);
                    intent.putExtras(bundle);
                    startActivity(intent);

                    HomePageHelper.userInfoLoaded = true;
                    finish();
                    break;
            }
        }
    };

    Runnable countdownTask = new Runnable() {
        @Override
        public final void run() {
            if(!skipped) {
                countdown--;
                String text = countdown + getString(R.string.ad_skip);
                btSkip.setText(text);
                // Reposts itself every second while time remains; at zero it sends message 1 to
                // close the screen.
                if (countdown > 0) {
                    handler.postDelayed(this, 1000);
                } else {
                    handler.sendEmptyMessage(1);
                }
            }
        }
    };


    @OnClick(R.id.ivAdvertise)
    void onClickAd() {
        if(advertise == null) {
            return;
        } else {
            // Acts only when isLink is 1 and a link URL is present; any other ad ignores the tap.
            if(advertise.getIsLink().intValue() == 1 && !StringUtils.isEmpty(advertise.getLinkUrl())){
                handler.sendEmptyMessage(2);
            } else { //无响应内容
                return;
            }
        }
    }

    @OnClick(R.id.btSkip)
    void onClickSkip() {
        handler.sendEmptyMessage(1);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_ad);
        ButterKnife.bind(this);
        advertise = AdvertiseStorage.getAdvertise(this);
        if(advertise != null && ! StringUtils.isEmpty(advertise.getCoverImage())) {
            advertise.getCoverImage();
            imageLoaderManager.imageLoader.displayImage(advertise.getCoverImage(), ivAdvertise, imageLoaderManager.displayOptions);

            String text = countdown + getString(R.string.ad_skip);
            btSkip.setText(text);
            handler.postDelayed(countdownTask, 1000);
        } else{
            btSkip.setVisibility(View.GONE);
            // A worker thread waits 1.5 s and then sends message 1; an interrupted sleep is
            // ignored and the message is still sent.
            new Thread(new Runnable() {
                public final void run() {
                    try{
                        Thread.sleep(1500);
                    }catch (Exception e){};
                    handler.sendEmptyMessage(1);
                }
            }).start();
        }
        swipeEnabled = false;
    }
}
