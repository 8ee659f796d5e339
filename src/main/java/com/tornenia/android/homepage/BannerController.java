/*
 * Builds the home banner carousel from its layout, wires the pager to a looping adapter and a
 * circle indicator, and advances it automatically. A background scheduler ticks every five
 * seconds. If no page event happened in the last five seconds, it posts message 1 to the handler,
 * which moves currentPosition forward on the handler's thread and calls setCurrentItem. The
 * page-change listener is registered on both pager and indicator and writes lastTouchTime and
 * currentPosition, the state the timer and handler read. The timer starts only when
 * startAutoScroll runs while the list holds more than one banner.
 */
package com.tornenia.android.homepage;

import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.third.pageindicator.CirclePageIndicator;
import com.tornenia.android.common.third.pageindicator.PageIndicator;
import com.tornenia.android.common.ui.BannerViewPager;
import com.tornenia.android.common.util.ScreenUtils;
import com.tornenia.android.homepage.bean.BannerInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class BannerController {

    private BaseActivity activity;

    // banner
    RelativeLayout bannerLayout;

    private RelativeLayout bannerContainer;

    BannerViewPager viewPager;

    PageIndicator indicator = null;

    private ViewPager.OnPageChangeListener pageListener;

    List<BannerInfo> banners = new ArrayList<BannerInfo>();

    BannerPagerAdapter adapter = null;

    int currentPosition;

    View rootView;

    private ScheduledExecutorService scheduler;

    /**
     * Created without a looper argument, so it binds to the looper of the thread that constructs
     * the controller; the scheduler thread only sends it messages and never touches views itself.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                currentPosition++;
                // Wraps back before passing the adapter's count of size*60; size*20 is a multiple
                // of size, as size*60 is, so the same banner shows: with 3 banners, position 180
                // becomes 60, and both map to index 0.
                if (currentPosition >= banners.size() * 60) {
                    currentPosition = banners.size() * 20;
                }
                viewPager.setCurrentItem(currentPosition);
                break;
            default:
                break;
            }

        }
    };
    long lastTouchTime = 0;

    public BannerController(BaseActivity activity) {
        this.activity = activity;
        rootView = LayoutInflater.from(this.activity).inflate(R.layout.layout_banner, null);
        bannerLayout = (RelativeLayout) rootView.findViewById(R.id.rlBannerLayout);
        bannerContainer = (RelativeLayout) rootView.findViewById(R.id.rlBanner);
        ViewGroup.LayoutParams params = bannerContainer.getLayoutParams();
        // Height is half the screen width, a 2:1 box; a 1080-pixel-wide screen gives 540.
        params.height = (int) (ScreenUtils.getScreenWidth(this.activity) * 0.5);
        bannerContainer.setLayoutParams(params);

        viewPager = (BannerViewPager) rootView.findViewById(R.id.viewPager);
        // The adapter receives this same list object, so later changes to banners are what it
        // pages over.
        adapter = new BannerPagerAdapter(this.activity, banners);
        viewPager.setAdapter(adapter);
        pageListener = new PageChangeListener();
        viewPager.setOnPageChangeListener(pageListener);
        indicator = (CirclePageIndicator) rootView.findViewById(R.id.indicator);
        indicator.setViewPager(viewPager);
        indicator.setOnPageChangeListener(pageListener);
        viewPager.setFocusableInTouchMode(true);
        viewPager.requestFocus();

        // At construction banners is still empty, so this call schedules nothing.
        startAutoScroll();
    }

    public void stopAutoScroll() {
        if (scheduler != null && !scheduler.isShutdown()) {
            scheduler.shutdownNow();
        }
    }

    public void startAutoScroll() {
        // Shuts down any earlier scheduler first, so repeated calls do not leave an older timer
        // posting alongside a new one.
        stopAutoScroll();
        if (banners != null && banners.size() > 1) {
            scheduler = Executors.newSingleThreadScheduledExecutor();
            // First tick after 5 seconds, then every 5 seconds.
            scheduler.scheduleAtFixedRate(new Runnable() {

                public void run() {
                    // Skips the tick when any page event happened within the last 5000 ms, so a
                    // user swipe pauses auto-advance.
                    if (System.currentTimeMillis() - lastTouchTime > 5 * 1000) {
                        handler.sendEmptyMessage(1);
                    }
                }
            }, 5, 5, TimeUnit.SECONDS);
        }
    }

    final class PageChangeListener implements ViewPager.OnPageChangeListener {
        public void onPageScrollStateChanged(int state) {
            lastTouchTime = System.currentTimeMillis();
        }

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            lastTouchTime = System.currentTimeMillis();
        }

        public void onPageSelected(int position) {
            // Lets auto-advance continue from the page the user landed on rather than from the
            // timer's own count.
            currentPosition = position;
            lastTouchTime = System.currentTimeMillis();
        }
    }
}
