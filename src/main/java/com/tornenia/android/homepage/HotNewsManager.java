/*
 * Builds and runs a two-slot news ticker: the inflated layout holds an outgoing and an incoming
 * block. Every eight seconds the shown headline moves into the outgoing block while the next one
 * slides in from below. loadNews fetches the first page of news, fills both blocks with the first
 * item, and starts the timer only when there are at least two items. The timer thread only posts
 * message 1 to switchHandler, where the text and animations change; detaching the view stops both.
 * A tap opens a web page for the item currently shown.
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
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.PullRefreshWebViewActivity;
import com.tornenia.android.common.util.JsonUtils;
import com.tornenia.android.common.bean.WebViewInfo;
import com.tornenia.android.common.network.NetworkResponseHandler;
import com.tornenia.android.common.network.bean.Paged;
import com.tornenia.android.common.network.bean.Response;
import com.tornenia.android.homepage.bean.HotNewsDTO;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class HotNewsManager {

    @BindView(R.id.llNewsOut)
    LinearLayout llNewsOut;
    @BindView(R.id.tvTitleOut)
    TextView tvTitleOut;
    @BindView(R.id.tvDescOut)
    TextView tvDescOut;
    @BindView(R.id.llNewsIn)
    LinearLayout llNewsIn;
    @BindView(R.id.tvTitleIn)
    TextView tvTitleIn;
    @BindView(R.id.tvDescIn)
    TextView tvDescIn;


    /**
     * Supplies the context for inflation, the HTTP client, strings and startActivity.
     */
    private BaseActivity activity;
    /**
     * Starts empty and is replaced as a whole by the server list on a successful load; all reads
     * index it with currentIndex.
     */
    List<HotNewsDTO> newsList = new ArrayList();
    View rootView;

    /**
     * Called after the view is hidden, when a load returns no items or an unsuccessful response.
     */
    NoNewsCallback noNewsCallback = null;

    public HotNewsManager(BaseActivity activity) {
        this.activity = activity;
        // Inflated with no parent, so the view must be added to a layout through rootView by the
        // caller.
        rootView = LayoutInflater.from(activity).inflate(R.layout.layout_hotnews, null);
        ButterKnife.bind(this, rootView);
        rootView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Restarts only a timer that was created earlier and has since been shut down, and
                // only for two or more items; an attach before the first successful load does
                // nothing.
                if (autoScrollExecutor != null && autoScrollExecutor.isShutdown() && newsList != null && newsList.size() > 1) {
                    startAutoScroll();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (autoScrollExecutor != null) {
                    autoScrollExecutor.shutdownNow();
                }
                // Drops any tick already queued, so a detached view is not animated.
                switchHandler.removeMessages(1);
            }
        });

        loadNews();
        outAnimation = createSlideAnimation(0, -1);
        inAnimation = createSlideAnimation(1, 0);
        inAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Once the incoming block is in place, the outgoing block has slid up out of view
                // and is hidden until the next switch.
                llNewsOut.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private Animation outAnimation;
    private Animation inAnimation;

    /**
     * Offsets are fractions of the view's own height: (0, -1) moves a block up by one full height,
     * and (1, 0) moves it from one height below into place. Each takes 1000 ms and slows toward
     * the end.
     */
    private static Animation createSlideAnimation(float fromY, float toY) {
        Animation slideAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, fromY,
                TranslateAnimation.RELATIVE_TO_SELF, toY);
        slideAnimation.setDuration(1000);
        slideAnimation.setInterpolator(new DecelerateInterpolator());
        return slideAnimation;
    }

    /**
     * Always requests page 1 with 10 items; a later call replaces the list and restarts the
     * rotation from the first item.
     */
    public void loadNews() {
        RequestParams params = new RequestParams();
        params.put("pageNo", 1);
        params.put("pageSize", 10);
        activity.imageLoaderManager.httpClient.getWithParams("https://mapi.bookshelf.example/operation/news", params, new NetworkResponseHandler(activity) {

            @Override
            public void onSuccess(String response) {
                Response<Paged<HotNewsDTO>> responseInfo = JsonUtils.fromJson(response, new TypeToken<Response<Paged<HotNewsDTO>>>() {
                }.getType());
                if (Response.successData(responseInfo)) {
                    if (responseInfo.getData().getListData() != null && responseInfo.getData().getListData().size() > 0) {
                        newsList = responseInfo.getData().getListData();
                        rootView.setVisibility(View.VISIBLE);
                        // Both blocks show the first item, so the first switch slides it out
                        // exactly as it was shown.
                        currentIndex = 0;
                        tvTitleIn.setText(newsList.get(currentIndex).getTitle());
                        tvDescIn.setText(newsList.get(currentIndex).getDesc());

                        tvTitleOut.setText(newsList.get(currentIndex).getTitle());
                        tvDescOut.setText(newsList.get(currentIndex).getDesc());

                        // A timer left from an earlier load is stopped before a new one starts, so
                        // only one keeps posting ticks.
                        if (autoScrollExecutor != null && !autoScrollExecutor.isShutdown()) {
                            autoScrollExecutor.shutdownNow();
                        }
                        //启动新的新闻切换
                        if (newsList != null && newsList.size() > 1) {
                            startAutoScroll();
                        }
                    } else {
                        // An empty list and an unsuccessful response both hide the ticker and
                        // notify noNewsCallback.
                        rootView.setVisibility(View.GONE);
                        if (noNewsCallback != null) {
                            noNewsCallback.onNoNews();
                        }
                    }
                } else {
                    rootView.setVisibility(View.GONE);
                    if (noNewsCallback != null) {
                        noNewsCallback.onNoNews();
                    }
                }
            }

            @Override
            public void onFailure(Throwable e) {

            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * A new executor is created each time the rotation starts; the old one is shut down on reload
     * or on detach.
     */
    ScheduledExecutorService autoScrollExecutor;

    private void startAutoScroll() {
        autoScrollExecutor = Executors.newSingleThreadScheduledExecutor();
        // The first tick comes after 8 s, then one every 8 s; the runnable only posts to the
        // handler, and the views are changed there.
        autoScrollExecutor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                switchHandler.sendEmptyMessage(1);
            }
        }, 8, 8, TimeUnit.SECONDS);
    }

    /**
     * Index of the item in the incoming block, which is the one visible after each switch.
     */
    int currentIndex;//保存当前 新闻的下标

    Handler switchHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Example with three items and currentIndex 2: the outgoing block gets item 2,
                    // the index wraps from 3 to 0, and the incoming block gets item 0.
                    tvTitleOut.setText(newsList.get(currentIndex).getTitle());
                    tvDescOut.setText(newsList.get(currentIndex).getDesc());

                    currentIndex++;
                    if (currentIndex >= newsList.size()) {
                        currentIndex = 0;
                    }
                    tvTitleIn.setText(newsList.get(currentIndex).getTitle());
                    tvDescIn.setText(newsList.get(currentIndex).getDesc());

                    // The outgoing block is made visible again because the end of the previous
                    // incoming animation hid it.
                    llNewsOut.setVisibility(View.VISIBLE);
                    llNewsOut.startAnimation(outAnimation);
                    llNewsIn.startAnimation(inAnimation);
                    break;
            }

        }
    };

    @OnClick(R.id.llNewsBG)
    void onClickNews() {
        // Ignores taps before any news has loaded.
        if (newsList != null && newsList.size() > 0) {
            Intent intent = new Intent(activity, PullRefreshWebViewActivity.class);
            Bundle bundle = new Bundle();
            WebViewInfo info = new WebViewInfo();
            info.setTitle(activity.getString(R.string.news_title));
            // currentIndex points at the headline on screen, so the page opened matches what was
            // tapped.
            HotNewsDTO data = newsList.get(currentIndex);
            info.setUrl("https://mapi.bookshelf.example/operation/news/detail?newsId=" + data.getId());
            info.setShare(true);
            info.setShareTitle(data.getTitle());
            info.setPicUrl(data.getImageUrl());
            info.setSubTitle(data.getDesc());
            bundle.putSerializable("info", info);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
    }
}
