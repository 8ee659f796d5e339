/*
 * Drives the home tab: a pull-to-refresh list of hot exams, with header views for a banner
 * carousel, rotating trumpet titles, categories, a horizontal sell strip and a horizontal
 * recommend strip, plus a notice marquee and a notification badge. loadData sends the index
 * request, and HomePageResponseHandler feeds it back through appendData, which fills the
 * recommends and hot exams. The presenter's dynamic load reports through onDynamicLoaded and
 * onDynamicIndex, which update the trumpets, sells, banners and badge, and queue marquee entries.
 * loadHomeData and setUserVisibleHint run helper work such as city sync, member info, location,
 * sign-in and pending reloads, guarded by static flags in HomePageHelper. onCreateView must run
 * before any callback, because it binds the views and builds the header managers those callbacks
 * dereference.
 */
package com.tornenia.android.homepage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.BaseListFragment;
import com.tornenia.android.common.LoadingView;
import com.tornenia.android.common.PageLoader;
import com.tornenia.android.common.network.HttpClientWrapper;
import com.tornenia.android.common.network.HttpHelper;
import com.tornenia.android.common.third.dialog.DialogCallback;
import com.tornenia.android.common.third.dialog.DialogFactory;
import com.tornenia.android.common.third.pageindicator.CirclePageIndicator;
import com.tornenia.android.common.ui.DataLoadCallback;
import com.tornenia.android.common.ui.ListAdapterView;
import com.tornenia.android.common.ui.recycleview.CommonRecycleView;
import com.tornenia.android.common.ui.recycleview.DividerItemDecoration2;
import com.tornenia.android.common.util.AppUtils;
import com.tornenia.android.common.util.NetworkUtils;
import com.tornenia.android.common.util.ScreenUtils;
import com.tornenia.android.common.util.StatusBarUtils;
import com.tornenia.android.common.util.StringUtils;
import com.tornenia.android.book.BookDictCache;
import com.tornenia.android.homepage.bean.BannerInfo;
import com.tornenia.android.homepage.bean.HomePageHotExamsDTO;
import com.tornenia.android.homepage.bean.HomePageMarqueeDTO;
import com.tornenia.android.homepage.bean.HomePageRecommendsDTO;
import com.tornenia.android.homepage.bean.HomePageSellDTO;
import com.tornenia.android.homepage.bean.HomePageV3DTO;
import com.tornenia.android.homepage.bean.HomePageV3DynamicDTO;
import com.tornenia.android.homepage.bean.TrumpetDTO;
import com.tornenia.android.homepage.presenter.HomePagePresenter;
import com.tornenia.android.homepage.request.HomePageLoader;
import com.tornenia.android.homepage.request.HomePageResponseHandler;
import com.tornenia.android.personal.DepositTypeStore;
import com.tornenia.android.personal.notification.NotificationActivity;
import com.tornenia.android.qrcode.CaptureActivity;
import com.tornenia.android.qrcode.QrCodeCallback;
import com.tornenia.android.qrcode.QrCodeScanHandler;
import com.tornenia.android.sound.SoundManager;
import com.tornenia.android.startlogin.LoginActivity;
import com.tornenia.android.startlogin.MemberStore;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class HomePageV3Fragment extends BaseListFragment implements PageLoader, DynamicCallback<HomePageV3DTO> {

    LinearLayoutManager layoutManager;
    HomePageV3Adapter adapter;
    @BindView(R.id.ptrFrame)
    PtrClassicFrameLayout mPtrFrame;
    @BindView(R.id.rvBookList)
    CommonRecycleView rvBookList;

    private HomePagePresenter presenter;
    /**
     * Backing list shared with HomePageV3Adapter. appendData and clearPageData change it in place
     * and then notify the adapter, so it must stay the same instance.
     */
    private List<HomePageHotExamsDTO> hotExams = new ArrayList<>();
    /**
     * Replaced by each loadHomeData call that passes the throttle, so onDestroy and
     * onActivityResult act on the latest helper only.
     */
    private LocationHelper locationHelper = null;

    @BindView(R.id.tvNotifyCountMain)
    TextView tvNotifyCountMain;
    @BindView(R.id.rlNotifyCountMain)
    RelativeLayout rlNotifyCountMain;
    @BindView(R.id.tvNotice)
    TextView tvNotice;
    @BindView(R.id.rlNotice)
    RelativeLayout rlNotice;

    private BannerController bannerController;
    private TrumpetManager trumpetManager;
    private HomeCategoryManager categoryManager;
    private SellManager sellManager;
    private RecommendManager recommendManager;
    /**
     * Handed unchanged to HomePageHelper.checkUnfinishedTask and loadSystemConfig.
     */
    public LoadingView loadingView = null;

    View rootView;

    /**
     * Epoch milliseconds of the last loadHomeData call that passed its throttle. The starting
     * value of zero lets the first call through.
     */
    private long lastDynamicTime = 0;

    // The sell and recommend lists that already carry their divider decoration.
    private Object sellDividerOwner = null;
    private Object recommendDividerOwner = null;

    /**
     * Holds the message dialog built for a scanned source, so its confirm and cancel callbacks can
     * close it. Each new scan dialog overwrites it.
     */
    private Dialog dialog = null;

    @BindView(R.id.horiSv)
    HorizontalScrollView mNoticeScrollView;
    /**
     * Rebuilt for every marquee entry that showMarquee plays.
     */
    TranslateAnimation noticeAnimation;

    /**
     * Created with no explicit looper, so it runs on the thread that constructs the fragment.
     * Message 1 starts marquee playback, and onDynamicLoaded sends it after queuing achievements.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    showMarquee();
                    break;
                default:
                    break;
            }
            super.handleMessage(message);
        }
    };

    /**
     * Plays queued marquees one at a time. HomePageHelper.marqueeAnimating is the busy flag: it is
     * set when an animation starts and cleared when it ends. While it is set, calls return without
     * polling, so new entries wait until the running animation finishes. An entry that is null or
     * has empty content ends the chain until the next message 1.
     */
    private void showMarquee() {
        if (!HomePageHelper.marqueeAnimating) {
            HomePageMarqueeDTO marqueeDTO = MarqueeCache
                    .pollMarquee();
            if (marqueeDTO != null && !StringUtils.isEmpty(marqueeDTO.getContent())) {
                tvNotice.setText(marqueeDTO.getContent());
                // Posted to rlNotice's queue so the measuring and animation setup runs on the UI
                // thread, after the text change above.
                rlNotice.post(new Runnable() {
                    public void run() {
                        mNoticeScrollView.setVisibility(View.VISIBLE);
                        // A size-0 UNSPECIFIED spec asks each view for its natural width. A notice
                        // longer than the screen therefore measures at its full length instead of
                        // being clipped.
                        int w = View.MeasureSpec.makeMeasureSpec(0,
                                View.MeasureSpec.UNSPECIFIED);
                        mNoticeScrollView.measure(w, w);
                        int scrollViewWidth = mNoticeScrollView
                                .getMeasuredWidth();
                        rlNotice.measure(w, w);
                        int noticeViewWidth = rlNotice
                                .getMeasuredWidth();

                        /*
                         * TranslateAnimation(float fromXDelta, float toXDelta, float fromYDelta, float toYDelta)
                         */
                        noticeAnimation = new TranslateAnimation(scrollViewWidth, -noticeViewWidth, 0f, 0f);
                        noticeAnimation.setRepeatCount(0);// 动画的重复次数
                        noticeAnimation.setInterpolator(new LinearInterpolator());// 设置插值器
                        // Speed is fixed at 0.2 px per millisecond. For example, a 1080 px scroll
                        // view and a 400 px notice give a travel of 1480 px, so the duration is
                        // 1480 / 0.2 = 7400 ms.
                        noticeAnimation.setDuration((long) ((noticeViewWidth + scrollViewWidth) / 0.2f));
                        noticeAnimation.setAnimationListener(new Animation.AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation animation) {
                                HomePageHelper.marqueeAnimating = true;
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // Hides the strip between entries and clears the busy flag first,
                                // so the recursive call can poll the next queued entry.
                                mNoticeScrollView.setVisibility(View.GONE);
                                HomePageHelper.marqueeAnimating = false;
                                showMarquee();
                            }
                        });
                        // 开始动画
                        rlNotice.startAnimation(noticeAnimation);
                    }
                });
            }
        }
    }

    private void loadHomeData() {
        // The timestamp is stored before the helper calls run. A call at t=1500 after one at
        // t=1000 gives 500 and is skipped, while a call at t=2000 gives exactly 1000 and passes.
        if (System.currentTimeMillis() - lastDynamicTime >= 1000) { //防止一秒内的多次刷新
            lastDynamicTime = System.currentTimeMillis();
            HomePageHelper.syncSelectedCity(this);
            HomePageHelper.loadMemberInfo(this);
            presenter.loadMessageSummary();
            // The new helper is stored in the field before location starts, so later stop and
            // scan-result handling refer to this instance.
            locationHelper = new LocationHelper((BaseActivity) getActivity(), 0);
            HomePageHelper.startLocation(this, locationHelper);
            HomePageHelper.signIn(this);
            HomePageHelper.checkUnfinishedTask(this, loadingView);
        }
    }

    /**
     * Shared by onPause and setUserVisibleHint(false). It stops banner auto-scrolling and ends the
     * analytics page session that setUserVisibleHint(true) opened with onPageStart.
     */
    private void onPageLeave() {
        if (this.bannerController != null) {
            this.bannerController.stopAutoScroll();
        }
        MobclickAgent.onPageEnd("page_home");
    }

    @OnClick(R.id.iBtnNotify)
    void onClickNotify() {
        MobclickAgent.onEvent((BaseActivity) getActivity(), "home_message");
        Intent intent = new Intent((BaseActivity) getActivity(), NotificationActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.iBtnScan)
    void onClickBtnScan() {
        // onActivityResult matches request code 0 and reads the scanned text from the "result"
        // extra.
        startActivityForResult(new Intent((BaseActivity) getActivity(), CaptureActivity.class), 0);
    }

    /**
     * A count of zero or less hides the badge. Counts above 99 are shown as 99.
     */
    @Override
    public void onDynamicIndex(int count) {
        if (count > 0) {
            this.rlNotifyCountMain.setVisibility(View.VISIBLE);
            if (count > 99) {
                count = 99;
            }
            tvNotifyCountMain.setText(String.valueOf(count));
        } else {
            this.rlNotifyCountMain.setVisibility(View.GONE);
        }
    }

    /**
     * Applies one dynamic result to four areas in order: trumpets, sells, banners, then marquee
     * entries taken from achievements. model is dereferenced without a check, so it must be
     * non-null. Each list inside it may be null or empty, which hides that area or, for
     * achievements, skips queuing.
     */
    @Override
    public void onDynamicLoaded(HomePageV3DynamicDTO model) {
        TrumpetManager trumpetManager = this.trumpetManager;
        List<TrumpetDTO> trumpets = model.getTrumpets();
        trumpetManager.trumpets = trumpets;
        if (trumpets != null && trumpets.size() > 0) {
            trumpetManager.llTrumpet.setVisibility(View.VISIBLE);
            // Rotation restarts at the first entry, and both title views show that entry's title.
            trumpetManager.currentIndex = 0;
            trumpetManager.tvTitleIn.setText(trumpets.get(trumpetManager.currentIndex).getTitle());
            trumpetManager.tvTitleOut.setText(trumpets.get(trumpetManager.currentIndex).getTitle());
            // Any running rotation is shut down before a new one is scheduled, so repeated dynamic
            // loads don't stack schedulers on the same manager.
            if (trumpetManager.scheduler != null && !trumpetManager.scheduler.isShutdown()) {
                trumpetManager.scheduler.shutdownNow();
            }
            // Rotation is scheduled only when there are two or more entries, on a fresh
            // single-thread executor: the first run after 8 s, then every 8 s.
            if (trumpetManager.trumpets != null && trumpetManager.trumpets.size() > 1) {
                trumpetManager.scheduler = Executors.newSingleThreadScheduledExecutor();
                trumpetManager.scheduler.scheduleAtFixedRate(new TrumpetScrollTask(trumpetManager), 8, 8, TimeUnit.SECONDS);
            }
            trumpetManager.tvTitleIn.setOnClickListener(trumpetManager.clickListener);
        } else {
            trumpetManager.llTrumpet.setVisibility(View.GONE);
        }

        SellManager sellManager = this.sellManager;
        List<HomePageSellDTO> goods = model.getGoods();
        if (goods != null && goods.size() > 0) {
            // animating gates the rebuild. Once the sell list is set up it stays as it is until
            // loadData(true) clears the flag, so dynamic results that arrive in between leave the
            // current list untouched.
            if (!sellManager.animating) {
                sellManager.llSell.setVisibility(View.VISIBLE);
                sellManager.sells.clear();
                sellManager.sells.addAll(goods);
                // Each rebuild installs a new horizontal layout manager, item animator and
                // adapter. Only the divider is guarded, because item decorations add up on a
                // RecyclerView while the other setters replace.
                LinearLayoutManager manager = new LinearLayoutManager(sellManager.activity);
                manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                sellManager.rvSellList.setLayoutManager(manager);
                if (sellDividerOwner != sellManager.rvSellList) {
                    sellManager.rvSellList.addItemDecoration(new DividerItemDecoration2(sellManager.activity, LinearLayoutManager.HORIZONTAL));
                    sellDividerOwner = sellManager.rvSellList;
                }
                sellManager.rvSellList.setItemAnimator(new DefaultItemAnimator());
                sellManager.adapter = new SellAdapter(sellManager.activity, sellManager.sells);
                sellManager.rvSellList.setAdapter(sellManager.adapter);
                sellManager.rvSellList.setFocusableInTouchMode(false);
                sellManager.rvSellList.requestFocus();
                sellManager.rvSellList.setRecycleViewRefreshListener(new SellListRefreshListener(sellManager));
                sellManager.animating = true;
            }
        } else {
            sellManager.llSell.setVisibility(View.GONE);
        }

        BannerController bannerController = this.bannerController;
        List<BannerInfo> carousels = model.getCarousels();
        // Cleared before the emptiness check, so an empty result also drops the previous banners.
        bannerController.banners.clear();
        if (carousels != null && carousels.size() > 0) {
            new StringBuilder("refreshBannerData list.size() ").append(carousels.size());
            bannerController.banners.addAll(carousels);
            bannerController.rootView.setVisibility(View.VISIBLE);
            // Fallback start position: the largest multiple of the banner count that is not above
            // 100. With 3 banners, 100 - 100 % 3 = 99.
            bannerController.currentPosition = 100 - 100 % bannerController.banners.size();
            try {
                // reset the pager's first-layout flag so the new current item is applied directly
                Field firstLayoutField = ViewPager.class.getDeclaredField("mFirstLayout");
                // The field is not public, so access must be forced. A missing field or an access
                // failure is caught below and keeps the fallback position.
                firstLayoutField.setAccessible(true);
                firstLayoutField.set(bannerController.viewPager, true);
                // Reached only when the flag reset succeeded, and replaces the fallback with 20
                // times the count. With 3 banners this gives 60, again a multiple of the count.
                bannerController.currentPosition = bannerController.banners.size() * 20;
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            ((CirclePageIndicator) bannerController.indicator).setDataSize(bannerController.banners.size());
            bannerController.adapter.notifyDataSetChanged();
            new StringBuilder("currentItem : ").append(bannerController.currentPosition);
            // The pager jumps to the computed start position, and auto-scrolling then restarts
            // over the new data.
            bannerController.viewPager.setCurrentItem(bannerController.currentPosition);
            bannerController.startAutoScroll();
        } else {
            bannerController.bannerLayout.setVisibility(View.GONE);
        }

        // Achievements join the shared MarqueeCache queue. Message 1 then asks showMarquee to
        // play, and showMarquee returns at once if an entry is already animating, leaving the new
        // ones queued.
        if (model.getAchievements() != null && model.getAchievements().size() > 0) {
            MarqueeCache.addMarquees(model.getAchievements());
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Index-response path. data must be a HomePageV3DTO, or the cast throws ClassCastException.
     * Unlike the sell list, the recommend strip is rebuilt on every call with no gating flag. The
     * method then replaces the hot exams and sends 806 to the inherited messageHandler.
     */
    @Override
    public void appendData(Object data) {
        HomePageV3DTO homePageV3DTO = (HomePageV3DTO) data;
        RecommendManager recommendManager = this.recommendManager;
        List<HomePageRecommendsDTO> recommends = homePageV3DTO.getRecommends();
        if (recommends != null && recommends.size() > 0) {
            recommendManager.llRecommend.setVisibility(View.VISIBLE);
            recommendManager.recommends.clear();
            recommendManager.recommends.addAll(recommends);
            LinearLayoutManager manager = new LinearLayoutManager(recommendManager.activity);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recommendManager.rvRecommendList.setLayoutManager(manager);
            if (recommendDividerOwner != recommendManager.rvRecommendList) {
                recommendManager.rvRecommendList.addItemDecoration(new DividerItemDecoration2(recommendManager.activity, LinearLayoutManager.HORIZONTAL));
                recommendDividerOwner = recommendManager.rvRecommendList;
            }
            recommendManager.rvRecommendList.setItemAnimator(new DefaultItemAnimator());
            recommendManager.adapter = new RecommendAdapter(recommendManager.activity, recommendManager.recommends);
            recommendManager.rvRecommendList.setAdapter(recommendManager.adapter);
            recommendManager.rvRecommendList.setFocusableInTouchMode(false);
            recommendManager.rvRecommendList.requestFocus();
            recommendManager.rvRecommendList.setRecycleViewRefreshListener(new RecommendListRefreshListener(recommendManager));
        } else {
            recommendManager.llRecommend.setVisibility(View.GONE);
        }
        // Replaced in place because the adapter holds this same list. A null hot-exams list leaves
        // it empty.
        hotExams.clear();
        if (homePageV3DTO.getHotExams() != null) {
            hotExams.addAll(homePageV3DTO.getHotExams());
        }
        adapter.notifyDataSetChanged();
        this.messageHandler.sendEmptyMessage(806);
    }

    /**
     * Pull-to-refresh is allowed only when the banner pager reports it can refresh and both
     * horizontal strips report visible. Any single false blocks the gesture.
     */
    @Override
    protected Boolean canPullRefresh() {
        return bannerController.viewPager.getCanDoRefresh() && sellManager.visible && recommendManager.visible;
    }

    /**
     * Sets loading until notifyDataChanged and always requests the index. With loadDynamic it also
     * clears the sell animating flag, so the next dynamic result rebuilds that list.
     */
    protected void loadData(boolean loadDynamic) {
        // Set before the request, so the empty-view retry skips further loads until
        // notifyDataChanged clears the flag.
        this.loading = true;
        HomePageLoader loader = this.presenter.loader;
        RequestParams params = new RequestParams();
        // The index request goes through the HTTP client owned by the loader's fragment. A
        // HomePageResponseHandler bound to the same loader and fragment receives the response.
        HttpClientWrapper httpClient = loader.fragment.imageLoaderManager.httpClient;
        loader.fragment.getActivity();
        httpClient.getWithParams("https://api.bookapp.example/index/v3", params, new HomePageResponseHandler(loader, loader.fragment));
        if (loadDynamic) {
            sellManager.animating = false;
            // The dynamic request passes the shared HomePageHelper.dynamicTime value.
            this.presenter.loadDynamic(HomePageHelper.dynamicTime);
        }
    }

    @Override
    public void removeItem(int code) {
        // The code argument is not read. Any removal just sends 805 to the inherited
        // messageHandler, the same message onCreateView sends when offline.
        this.messageHandler.sendEmptyMessage(805);
    }

    @Override
    protected PageLoader createListCallback() {
        return this;
    }

    /**
     * Has no body, so a next-page request changes nothing on this screen.
     */
    @Override
    public void loadNextPage() {

    }

    @Override
    protected PtrClassicFrameLayout createRefreshLayout() {
        return mPtrFrame;
    }

    @Override
    protected ListAdapterView createListAdapterView() {
        return rvBookList;
    }

    @Override
    public void clearPageData() {
        // Empties only the hot-exams list. Banners, trumpets and both strips keep their current
        // data.
        this.hotExams.clear();
        this.adapter.notifyDataSetChanged();
    }

    @Override
    protected void initList() {
        super.initList();
        // onCreateView calls initList before building the managers, so the presenter exists before
        // any load runs.
        this.presenter = new HomePagePresenter(this, this);
        HomePageHelper.initHelper((BaseActivity) getActivity());
        StatusBarUtils.setStatusBarColor((BaseActivity) getActivity(), R.color.common_green);
    }

    @Override
    public void refreshData() {
        // A refresh reloads the index, and through loadData(true) also the dynamic data, which
        // lets the sell list be rebuilt.
        loadData(true);
    }

    @Override
    public void notifyDataChanged() {
        // Only clears the loading flag. The adapters are notified in appendData and clearPageData.
        this.loading = false;
    }

    /**
     * Handles the scan started with request code 0, then passes every result to
     * HomePageHelper.handleScanResult together with the current location helper, the loading flag
     * and a reload callback.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 0) {
                // On an OK result for code 0, data is dereferenced directly, so the scanner must
                // return an Intent whose extras carry the "result" string.
                Bundle bundle = data.getExtras();
                String scanResult = bundle.getString("result");
                if (scanResult != null && scanResult.length() > 0) {
                    QrCodeScanHandler handler = new QrCodeScanHandler((BaseActivity) getActivity());
                    handler.handleScanResult(scanResult);
                    handler.listener = new QrCodeCallback() {
                        @Override
                        public void onScanSuccess() {

                        }

                        @Override
                        public void onScanError(String source) {
                            onActivityScanned(source);
                        }

                        @Override
                        public void onActivityScanned(String source) {
                            dialog = DialogFactory.buildMessageDialog((BaseActivity) getActivity(), source, new DialogCallback() {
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
        // Runs for every request and result code, not just scans. Its onReload reloads both the
        // index and the dynamic data.
        HomePageHelper.handleScanResult(this, requestCode, resultCode, data, locationHelper, loading, new ReloadCallback() {
            @Override
            public void onReload() {
                loadData(true);
            }
        });
    }

    /**
     * The order matters. Views are bound before initList and the managers are built; the managers
     * exist before their root views become list headers; the first load runs only after all of
     * that.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_home_page_v3, container, false);
        ButterKnife.bind(this, rootView);
        this.initList();
        this.bannerController = new BannerController((BaseActivity) getActivity());
        this.trumpetManager = new TrumpetManager((BaseActivity) getActivity());
        this.categoryManager = new HomeCategoryManager((BaseActivity) getActivity());
        this.sellManager = new SellManager((BaseActivity) getActivity());
        this.recommendManager = new RecommendManager((BaseActivity) getActivity());
        // Items without their own params get match-parent width and wrap-content height, instead
        // of the default wrap-content in both directions.
        this.layoutManager = new LinearLayoutManager((BaseActivity) getActivity()) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };
        this.rvBookList.setLayoutManager(layoutManager);
        DividerItemDecoration2 decoration2 = new DividerItemDecoration2((BaseActivity) getActivity(), LinearLayoutManager.VERTICAL);
        this.rvBookList.addItemDecoration(decoration2);
        this.rvBookList.setItemAnimator(new DefaultItemAnimator());
        this.rvBookList.setEmptyTips(getString(R.string.no_data));
        this.adapter = new HomePageV3Adapter((BaseActivity) getActivity(), hotExams);
        this.rvBookList.setAdapter(adapter);
        decoration2.proxyAdapter = this.rvBookList.getProxyRecycleViewAdapter();
        // Retry from the empty view. It is ignored while a load is running. When offline it shows
        // a toast; otherwise it reloads the index and dynamic data.
        this.rvBookList.setEmptyViewListener(new DataLoadCallback() {
            @Override
            public void onLoaded() {
                if (!isLoading()) {
                    if (NetworkUtils.isNetworkUnavailable((BaseActivity) getActivity())) {
                        HttpHelper.showNotConnectedToast((BaseActivity) getActivity());
                    } else {
                        loadData(true);
                    }
                }
            }
        });
        // These headers are the views that onDynamicLoaded and appendData fill. The category view
        // is only built here and is not refreshed by those callbacks.
        this.rvBookList.addHeaderView(this.bannerController.rootView);
        this.rvBookList.addHeaderView(this.trumpetManager.rootView);
        this.rvBookList.addHeaderView(this.categoryManager.view);
        this.rvBookList.addHeaderView(this.sellManager.rootView);
        this.rvBookList.addHeaderView(this.recommendManager.rootView);
        BaseActivity activity = (BaseActivity) getActivity();
        PtrClassicFrameLayout ptrFrame = this.mPtrFrame;
        // Pull settings: resistance 1.7; a refresh triggers at 1.2 times the header height; the
        // header takes 1000 ms to close; the refresh fires on release, not mid-pull; the header
        // stays shown while refreshing.
        ptrFrame.setResistance(1.7f);
        ptrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        ptrFrame.setDurationToClose(1000);
        ptrFrame.setPullToRefresh(false);
        ptrFrame.setKeepHeaderWhenRefresh(true);
        MaterialHeader header = new MaterialHeader(activity);
        header.setPadding(0, 0, 0, ScreenUtils.dpToPx(activity, 6));
        header.setColorSchemeColors(new int[]{activity.getResources().getColor(R.color.common_green)});
        ptrFrame.setHeaderView(header);
        ptrFrame.addPtrUIHandler(header);
        // Online with a logged-in member, the first index load runs without dynamic data, followed
        // by the helper work. The dictionary and deposit-type caches load whenever the device is
        // online, logged in or not. Offline, 805 is sent instead.
        if (!NetworkUtils.isNetworkUnavailable((BaseActivity) getActivity())) {
            if(MemberStore.isLoggedIn()) {
                AppUtils.requestLocationPermission((BaseActivity) getActivity());
                loadData(false);
                loadHomeData();
            }
            new BookDictCache((BaseActivity) getActivity()).fetchDict();
            new DepositTypeStore((BaseActivity) getActivity()).loadDepositTypes();
        } else {
            messageHandler.sendEmptyMessage(805);
        }
        return rootView;
    }

    /**
     * Stops only the most recent location helper and the trumpet rotation, and releases the shared
     * sound manager.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.locationHelper != null) {
            this.locationHelper.stopLocation();
        }
        if (this.trumpetManager != null && this.trumpetManager.scheduler != null) {
            this.trumpetManager.scheduler.shutdownNow();
        }
        SoundManager.getInstance((BaseActivity) getActivity()).release();
    }

    /**
     * Only a page the user is viewing ends its analytics session and stops the banner, matching
     * the start made in setUserVisibleHint(true).
     */
    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint()) {
            onPageLeave();
        }
    }

    /**
     * Runs as the visibility hint changes. Nothing happens while getActivity() returns null, such
     * as before the fragment is attached.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if ((BaseActivity) getActivity() != null) {
            if (isVisibleToUser) {
                // When LoginActivity.exiting is set, the activity is finished and the process
                // ends, so nothing below runs.
                if (LoginActivity.exiting) {
                    ((BaseActivity) getActivity()).finish();
                    System.exit(0);
                }
                if (MemberStore.isLoggedIn()) {
                    // loadHomeData runs while memberInfoLoaded is false, and its own one-second
                    // throttle still applies on top of that check.
                    if (!HomePageHelper.memberInfoLoaded) {
                        AppUtils.requestLocationPermission((BaseActivity) getActivity());
                        loadHomeData();
                    }
                    // homeReloadPending and messageSummaryReloadPending are one-shot signals: each
                    // is cleared before its reload, so a single set triggers exactly one reload.
                    if (HomePageHelper.homeReloadPending) {
                        HomePageHelper.homeReloadPending = false;
                        loadData(false);
                    }
                    if (HomePageHelper.messageSummaryReloadPending) {
                        HomePageHelper.messageSummaryReloadPending = false;
                        this.presenter.loadMessageSummary();
                    }
                    // For a logged-in member, the dynamic data is requested on every switch to
                    // visible.
                    if (this.presenter != null) {
                        this.presenter.loadDynamic(HomePageHelper.dynamicTime);
                    }
                }
                // Banner scrolling resumes each time the page becomes visible, whether or not a
                // member is logged in.
                if (this.bannerController != null) {
                    this.bannerController.startAutoScroll();
                }
                // The system config load runs at most once, after user info has loaded.
                // systemConfigRequested is set even when logged out.
                if (!HomePageHelper.systemConfigRequested && HomePageHelper.userInfoLoaded) {
                    HomePageHelper.systemConfigRequested = true;
                    if (MemberStore.isLoggedIn()) {
                        HomePageHelper.loadSystemConfig(this, loadingView);
                    }
                }
                // Opens the analytics page session that onPageLeave ends, and reapplies the green
                // status bar.
                MobclickAgent.onPageStart("page_home");
                StatusBarUtils.setStatusBarColor((BaseActivity) getActivity(), R.color.common_green);
            } else {
                onPageLeave();
            }

        }
    }
}
