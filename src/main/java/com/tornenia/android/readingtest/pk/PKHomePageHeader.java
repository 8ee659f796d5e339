/*
 * Builds the arena list header from its own layout: an energy label, a logo sized from the screen
 * width, and buttons for the rules and the score. The fragment adds rootView to the list, then
 * calls setEnergy and loads the logo image into ivPKLogo. Each tap plays the click sound before
 * opening its screen or dialog.
 */
package com.tornenia.android.readingtest.pk;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.PullRefreshWebViewActivity;
import com.tornenia.android.common.bean.WebViewInfo;
import com.tornenia.android.common.util.ScreenUtils;
import com.tornenia.android.personal.CommonFragmentActivity;
import com.tornenia.android.sound.SoundManager;

public class PKHomePageHeader {
    BaseActivity activity;
    View rootView;

    @BindView(R.id.tvEnergyValue)
    TextView tvEnergyValue;

    @BindView(R.id.ivPKLogo)
    ImageView ivPKLogo;

    @BindView(R.id.ivPKRules)
    ImageView ivPKRules;

    @BindView(R.id.ivMyScore)
    ImageView ivMyScore;

    private SoundManager soundManager;

    public PKHomePageHeader(BaseActivity activity) {
        this.activity = activity;
        // Inflated with a null parent, so the list that receives rootView supplies its layout
        // params.
        rootView = LayoutInflater.from(activity).inflate(R.layout.layout_pk_homepage_header, null);
        ButterKnife.bind(this, rootView);
        // 调整背景图的高度
        double heightPercent = 340.0/578.0;
        // Keeps the logo at a 578:340 width-to-height ratio across the full screen width. For
        // example, a width of 1080 gives 1080 × 340 / 578 ≈ 635.29, which is truncated to 635.
        int height = (int)(ScreenUtils.getScreenWidth(activity) * heightPercent);
        ViewGroup.LayoutParams params = ivPKLogo.getLayoutParams();
        params.height = height;
        params.width = ScreenUtils.getScreenWidth(activity);
        ivPKLogo.setLayoutParams(params);
        soundManager = SoundManager.getInstance(activity);
    }

    public void setEnergy(int energy) {
        // Appends the energy string resource to the number, so 12 is shown as 12 followed by that
        // resource's text.
        tvEnergyValue.setText(energy + activity.getString(R.string.energy));
    }

    @OnClick(R.id.tvEnergyValue)
    void onClickEnergy() {
        soundManager.playSound(SoundManager.SOUND_CLICK);
        Intent intent = new Intent(activity, CommonFragmentActivity.class);
        intent.putExtra("CommonFragmentType", 6);
        activity.startActivity(intent);
    }

    @OnClick(R.id.ivPKRules)
    void onClickRules() {
        soundManager.playSound(SoundManager.SOUND_CLICK);
        Intent intent = new Intent(activity, PullRefreshWebViewActivity.class);
        Bundle bundle = new Bundle();
        WebViewInfo webViewInfo = new WebViewInfo();
        webViewInfo.setTitle("");
        // Opens the rules page in PullRefreshWebViewActivity, passing a WebViewInfo with an empty
        // title as the serialized "info" extra.
        webViewInfo.setUrl("https://www.readingapp.example/desc/pk_rule.html");
        bundle.putSerializable("info", webViewInfo);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @OnClick(R.id.ivMyScore)
    void onClickScore() {
        soundManager.playSound(SoundManager.SOUND_CLICK);
        PKScoreDialog pkScoreDialog = new PKScoreDialog(activity);
    }
}
