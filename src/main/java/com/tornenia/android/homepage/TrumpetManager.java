/*
 * Runs a one-line news ticker that swaps titles with a vertical slide. The constructor inflates
 * and binds the layout, builds the outgoing and incoming animations, and hides the ticker. Each
 * message 1 sent to the handler slides the current title up and out while the next one slides in,
 * advances the index with wrap-around, and queues message 2 to hide the outgoing text a second
 * later. The click listener opens the title at currentIndex, which after a swap is the one sliding
 * in, in the in-app web page.
 */
package com.tornenia.android.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.PullRefreshWebViewActivity;
import com.tornenia.android.common.bean.WebViewInfo;
import com.tornenia.android.homepage.bean.TrumpetDTO;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

public class TrumpetManager{
  @BindView(R.id.llTrumpet) LinearLayout llTrumpet;
  @BindView(R.id.tvTitleOut) TextView tvTitleOut;
  @BindView(R.id.tvTitleIn) TextView tvTitleIn;

  List<TrumpetDTO> trumpets = new ArrayList<>();
  /**
   * Index of the title to show next in tvTitleOut; the wrap in the handler keeps it between 0 and
   * size minus 1.
   */
  int currentIndex;

  private BaseActivity activity;
  View rootView;

  public TrumpetManager(BaseActivity baseActivity) {
    //全局activity
    this.activity = baseActivity;
    //加载自定义布局
    rootView = LayoutInflater.from(activity).inflate(R.layout.layout_trumpet, null);
    //绑定id到视图
    ButterKnife.bind(this, rootView);

    // The outgoing text moves from its place to one full height above, and the incoming text moves
    // from one height below into place, both measured against the view's own height.
    slideOutAnimation = createSlideAnimation(0, -1);
    slideInAnimation = createSlideAnimation(1, 0);
    // Hides the outgoing text when its slide ends; no fill-after is set, so otherwise it would
    // jump back to its resting position.
    slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
      public final void onAnimationStart(Animation animation) {
      }
      public final void onAnimationRepeat(Animation animation) {
      }
      public final void onAnimationEnd(Animation animation) {
        tvTitleOut.setVisibility(View.GONE);
      }
    });

    // 默认隐藏喇叭
    llTrumpet.setVisibility(View.GONE);
  }
  ScheduledExecutorService scheduler;
  /**
   * Created with no looper argument, so messages run on the looper of the thread that builds the
   * manager, and may touch the views from there.
   */
  Handler handler = new Handler() {
    @Override
    public final void handleMessage(final Message msg) {
      switch (msg.what) {
        case 1:
          // An empty list makes message 1 do nothing. With three titles and currentIndex 2, for
          // example, title 2 slides out, the index wraps to 0, and title 0 slides in.
          if (currentIndex < trumpets.size()) {

            tvTitleOut.setText(trumpets.get(currentIndex).getTitle());

            currentIndex++;
            if (currentIndex >= trumpets.size()) {
              currentIndex = 0;
            }
            tvTitleIn.setText(trumpets.get(currentIndex).getTitle());

            tvTitleOut.setVisibility(View.VISIBLE);
            tvTitleOut.startAnimation(slideOutAnimation);
            tvTitleIn.startAnimation(slideInAnimation);
            handler.sendEmptyMessageDelayed(2, 1000);// 1秒后处理消息"2"，即设置tvTitleOut不显示
          }
          break;
        case 2:
          // Hides the outgoing text one second after the swap, which matches the 1000 ms animation
          // length.
          tvTitleOut.setVisibility(View.GONE);
          break;
      }

    }
  };

  /**
   * Moves vertically only, with deltas as fractions of the view's own height, so -1 is one full
   * height up; the slide lasts 1000 ms and slows toward the end.
   */
  private static Animation createSlideAnimation(float fromYDelta, float toYDelta)
  {
    TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0F, Animation.RELATIVE_TO_SELF, 0F, Animation.RELATIVE_TO_SELF, fromYDelta, Animation.RELATIVE_TO_SELF, toYDelta);
    translateAnimation.setDuration(1000L);
    translateAnimation.setInterpolator(new DecelerateInterpolator());
    return translateAnimation;
  }

  private Animation slideOutAnimation;
  private Animation slideInAnimation;

  android.view.View.OnClickListener clickListener = new android.view.View.OnClickListener() {
    public final void onClick(View view) {

      // The guard covers an empty list. currentIndex already points at the title that slid in, so
      // a click opens that item's page with sharing on and the news title string as its heading.
      if (trumpets != null && trumpets.size() > 0 && currentIndex < trumpets.size()) {
        MobclickAgent.onEvent(activity, "home_notice");
        TrumpetDTO trumpetDTO = trumpets.get(currentIndex);
        Intent intent = new Intent(activity, PullRefreshWebViewActivity.class);
        Bundle bundle = new Bundle();
        WebViewInfo webViewInfo = new WebViewInfo();
        webViewInfo.setTitle(activity.getString(R.string.news_title));
        webViewInfo.setUrl(trumpetDTO.getUrl());
        webViewInfo.setShare(true);
        webViewInfo.setShareTitle(activity.getString(R.string.news_title));
        webViewInfo.setSubTitle(trumpetDTO.getTitle());
        bundle.putSerializable("info", webViewInfo);
        intent.putExtras(bundle);
        activity.startActivity(intent);
      }
    }
  };

}
