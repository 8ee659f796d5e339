/*
 * Builds the app's main screen: a bottom tab bar tied to a no-swipe pager of five fragments, whose
 * middle tab is hidden behind a floating circle button. onCreate sets up the tabs and pager, then
 * picks one follow-up: a bind-phone dialog, the login screen, the start screen, or marking user
 * info as loaded. It also starts the analytics SDK and fetches the first-open advertisement into a
 * private preferences cache. missionListener is shared with the V3 home fragment, the bind dialog
 * and the task check in onPostResume. Other pieces handle scan results, double-back exit and a
 * one-time layout pass for the centre button.
 */
package com.tornenia.android;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tornenia.android.category.CategoryOverviewFragment;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.BaseFragment;
import com.tornenia.android.common.LoadingView;
import com.tornenia.android.common.network.ResponseCallback;
import com.tornenia.android.common.network.bean.Response;
import com.tornenia.android.common.ui.NoScrollViewPager;
import com.tornenia.android.common.third.dialog.DialogCallback;
import com.tornenia.android.common.third.dialog.DialogFactory;
import com.tornenia.android.common.util.AppUtils;
import com.tornenia.android.common.util.JsonUtils;
import com.tornenia.android.common.util.ScreenUtils;
import com.tornenia.android.common.util.StatusBarUtils;
import com.tornenia.android.common.util.StringUtils;
import com.tornenia.android.homepage.HomePageFragment;
import com.tornenia.android.homepage.HomePageHelper;
import com.tornenia.android.homepage.HomePageV2Fragment;
import com.tornenia.android.homepage.HomePageV3Fragment;
import com.tornenia.android.personal.MeFragment;
import com.tornenia.android.personal.mission.RecommendMission;
import com.tornenia.android.qrcode.QrCodeCallback;
import com.tornenia.android.qrcode.QrCodeScanHandler;
import com.tornenia.android.school.CommonFragmentActivity;
import com.tornenia.android.school.SchoolFragment;
import com.tornenia.android.startlogin.AdvertiseStorage;
import com.tornenia.android.startlogin.LoginActivity;
import com.tornenia.android.startlogin.MemberStore;
import com.tornenia.android.startlogin.StartActivity;
import com.tornenia.android.startlogin.WechatLoginHelper;
import com.tornenia.android.startlogin.bean.Advertise;
import com.tornenia.android.startlogin.bean.Member;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.UMShareAPI;

/**
 * Holds the pager's fragments for the life of the activity, so the fragment instances in
 * pageFragments are the ones the pager shows and the ones onPostResume and the scan callback talk
 * to.
 */
public class MainActivity extends BaseActivity {

    //悬浮按钮
    @BindView(R.id.center_circle)
    ImageView ivCenterCircleTab;// 悬浮按钮

    //悬浮消息推荐
    @BindView(R.id.mission_circle)
    ImageView ivMissionCircle;
    //悬浮按钮下面文字
    @BindView(R.id.tv_center_tab)
    TextView tvCenterTab;// 悬浮按钮下面的文字
    /**
     * Wrapper around the centre text; the pre-draw listener moves it down by a value taken from
     * the circle's height.
     */
    @BindView(R.id.rl_center_tab_text)
    RelativeLayout rlCenterTabText;//悬浮按钮下面的控件

    @BindView(R.id.tabs)
    TabLayout tabLayout;
    @BindView(R.id.container)
    NoScrollViewPager mViewPager;
    /**
     * Set in onCreate to the hidden middle tab's text view; the pre-draw listener reads its screen
     * position to line up tvCenterTab.
     */
    TextView centerTab;

    /**
     * Default true: unless the intent or saved state says otherwise, onCreate opens StartActivity.
     */
    private boolean showStartPage = true;
    private boolean showLoginPage = false;

    /**
     * Five titles, one per pager page; the middle entry is never seen because that tab view is
     * made invisible.
     */
    private final int[] tabTitles = new int[] {
            R.string.tab_homepage, R.string.tab_book, R.string.tab_homepage, R.string.tab_school, R.string.tab_member
    };
    private final int[] tabIcons = new int[] {
            R.drawable.tab_homepage_selector, R.drawable.tab_book_selector, R.drawable.tab_homepage_selector,
            R.drawable.tab_school_selector, R.drawable.tab_member_selector
    };
    private HomePageFragment homePageFragment = new HomePageFragment();
    private HomePageV2Fragment homePageV2Fragment = new HomePageV2Fragment();
    private HomePageV3Fragment homePageV3Fragment = new HomePageV3Fragment();
    private CategoryOverviewFragment categoryFragment = new CategoryOverviewFragment();
    private BaseFragment baseFragment = new BaseFragment();
    private SchoolFragment schoolFragment = new SchoolFragment();
    private MeFragment meFragment = new MeFragment();
    /**
     * Must match meFragment's index in pageFragments (4); the scan callback compares it with the
     * pager's current item.
     */
    private int meTabIndex=4;

    /**
     * Order must match tabTitles and tabIcons, since tab i selects page i; index 2 sits under the
     * floating circle and is a plain BaseFragment.
     */
    private final Fragment[] pageFragments =
            new Fragment[] { homePageV3Fragment, categoryFragment, baseFragment, schoolFragment, meFragment };
    /**
     * Tied to tabTitles, so the adapter reports five pages; it must not exceed
     * pageFragments.length or getItem would go out of bounds.
     */
    private final int pageCount = tabTitles.length;

    /**
     * Time of the last back press that showed the exit toast; zero means the first press always
     * shows it.
     */
    private long lastBackPressTime = 0;

    /**
     * Shared by the bind-phone dialog from onCreate and the message dialog from scan errors; the
     * latest dialog built replaces the reference.
     */
    private Dialog loginDialog = null;
    //推荐展示类
    private RecommendMission recommendMission=null;
    /**
     * 点击任务列表后的处理
     */
    LoadingView missionListener = new LoadingView() {
        // Makes the V3 home fragment refresh by telling it again that it is visible.
        @Override
        public void showLoading() {
            //刷新首页
            homePageV3Fragment.setUserVisibleHint(true);
        }

        @Override
        public void setRefreshing(boolean isVisible) {
            // Shows or hides the floating task badge over the centre button.
            if (isVisible){
                ivMissionCircle.setVisibility(View.VISIBLE);
            }else {
                ivMissionCircle.setVisibility(View.GONE);
            }
        }

        @Override
        public void hideLoading() {
            // Switches the pager to page 1, the category tab.
            mViewPager.setCurrentItem(1);
        }

        @Override
        public void setLoadMoreEnabled(boolean isVisiable) {
            // Only a true value acts; it opens the school CommonFragmentActivity with fragment
            // type 1.
            if (isVisiable) {
                Intent intent =new Intent(MainActivity.this, CommonFragmentActivity.class);
                intent.putExtra("CommonFragmentType", 1);
                startActivity(intent);
            }
        }
    };
    /**
     * Bound to the main thread; passed to the bind-phone dialog and used to delay process exit.
     */
    Handler handler = new Handler();
    /**
     * Tapping the floating circle opens the personal CommonFragmentActivity with fragment type 6,
     * not a pager page.
     */
    @OnClick(R.id.center_circle) void onClickCenterCircle(){
        Intent intent = new Intent(this, com.tornenia.android.personal.CommonFragmentActivity.class);
        intent.putExtra("CommonFragmentType", 6);
        this.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        // Saved state wins over intent extras; onSaveInstanceState stores showStart as false, so a
        // recreated activity does not reopen the start screen.
        if (savedInstanceState != null) {
            showStartPage = savedInstanceState.getBoolean("showStart", true);
            showLoginPage = savedInstanceState.getBoolean("showLogin", false);
        } else {
            showStartPage = getIntent().getBooleanExtra("showStart", true);
            showLoginPage = getIntent().getBooleanExtra("showLogin", false);
        }
        // Tabs
        LayoutInflater layoutInflater = getLayoutInflater();
        // Each tab gets an inflated custom view with its title and selector icon.
        for (int i = 0; i < tabIcons.length; i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            View tabView = layoutInflater.inflate(R.layout.tab_main_custom, null);
            tab.setCustomView(tabView);
            TextView tvTab = (TextView) tabView.findViewById(R.id.tv_tab);
            tvTab.setText(tabTitles[i]);
            ((ImageView) tabView.findViewById(R.id.img_tab)).setImageResource(tabIcons[i]);
            tabLayout.addTab(tab);
            // 中间标签隐藏
            if (i == tabIcons.length / 2) {
                // With five tabs, 5 / 2 = 2, so the third tab's view is hidden but still takes its
                // slot in the bar.
                tabView.setVisibility(View.INVISIBLE);
                centerTab = tvTab;
            }
        }
        // 中间标签
        View centerTabView = ((LinearLayout) tabLayout.getChildAt(0)).getChildAt(tabIcons.length / 2);
        // Child 0 of the TabLayout is taken as the strip of tab views; turning off clicks on the
        // middle one keeps taps there from selecting page 2.
        if (centerTabView != null) {
            centerTabView.setClickable(false);
        }
        // The two listeners keep pager and tab bar in sync both ways.
        mViewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));
        // A limit of 5 with five pages keeps every fragment alive, so the visibility hints in
        // onPostResume reach live fragments.
        mViewPager.setOffscreenPageLimit(pageFragments.length);

        // The recommendation helper is made only when the stored member has both a mobile number
        // and a token.
        Member member = MemberStore.loadMember(this);
        if (member != null && !StringUtils.isEmpty(member.getMobileNo())
                && !StringUtils.isEmpty(member.getJwtoken())) {
            recommendMission=new RecommendMission(this);
        }
        //注册任务后的更新操作
        homePageV3Fragment.loadingView=missionListener;
        //确定中间圆圈的位置
        rlCenterTabText.getViewTreeObserver().addOnPreDrawListener(centerTabPreDrawListener);

        // Checked in this order: a member missing a phone or token gets the bind dialog and no
        // other screen; with no stored member at all this falls through to the login or start
        // flags.
        if (member != null && (StringUtils.isEmpty(member.getMobileNo()) || StringUtils.isEmpty(member.getJwtoken()))) {
            //会员信息不完整时显示登录对话框
            loginDialog=WechatLoginHelper.buildBindPhoneDialog(this,handler,missionListener);
            loginDialog.show();
            //判断是否需要显示登录页面与是否显示启动页
        } else if (showLoginPage) {
            startActivity(new Intent(MainActivity.this, LoginActivity.class));
        } else if (showStartPage) {
            Intent intent = new Intent();
            intent.setClass(MainActivity.this, StartActivity.class);
            startActivity(intent);
        }else {
            // Reached only when no dialog or other screen is opened on top.
            HomePageHelper.userInfoLoaded=true;
        }

        // The rest runs after any dialog or startActivity call above, since those calls do not
        // block.
        StatusBarUtils.setStatusBarColor(this, R.color.search_green);

        // umeng
        UMConfigure.init(this, AppUtils.getMetaData(this, "UMENG_APPKEY"),
                AppUtils.getChannelFromApk(this, AppUtils.getMetaData(this, "UMENG_CHANNEL")), UMConfigure.DEVICE_TYPE_PHONE, "");
        // Sets the analytics SDK to its normal scenario type after initialising it with app key
        // and channel from metadata.
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);

        // 获取首次打开app的广告
        RequestParams params = new RequestParams();
        // Sent as the terminal query parameter to the advertisement endpoint.
        params.put("terminal", "1");
        // Asynchronous; the callback below runs later, while this method carries on to set
        // swipeEnabled.
        imageLoaderManager.httpClient.getWithParams(
                "https://api.example/operation/advertise/first", params, new ResponseCallback(this) {
                    @Override
                    public void onSuccessText(int statusCode, String text) {
                        Response<Advertise> response = JsonUtils.fromJson(text, new TypeToken<Response<Advertise>>() {
                        }.getType());
                        // A null parse or any result other than "success" leaves the cached
                        // advertisement as it was.
                        if (response != null && "success".equals(response.getResult())) {
                            if (response.getData() != null) {
                                // Read before the new data is saved, so the cover images compared
                                // below are the old and the new one.
                                Advertise curAdvertise = AdvertiseStorage.getAdvertise(MainActivity.this);

                                String coverImage = response.getData().getCoverImage();
                                // 缓存广告信息
                                SharedPreferences sharedPreferences =
                                        MainActivity.this.getSharedPreferences("advertise", Context.MODE_PRIVATE);
                                String advertiseJson = new Gson().toJson(response.getData());
                                if (advertiseJson != null && advertiseJson.length() > 0) {
                                    try {
                                        // commit() writes synchronously; any exception is
                                        // swallowed, so a failed write leaves the old cache.
                                        sharedPreferences.edit().putString("advertise", advertiseJson).commit();
                                    } catch (Exception e) {
                                    }
                                }

                                // Example: cached cover "a.jpg" and new cover "b.jpg" trigger a
                                // download; equal covers or an empty new cover skip it.
                                if (!StringUtils.isEmpty(coverImage)
                                        && (curAdvertise == null || !coverImage.equals(curAdvertise.getCoverImage()))) {
                                    // 广告内容有变化 则重新预下载广告图片
                                    ImageLoader.getInstance().loadImage(coverImage, imageLoaderManager.displayOptions, null);
                                }
                            } else {
                                // A success result with no data clears the cache to an empty
                                // string rather than removing the key.
                                SharedPreferences sharedPreferences =
                                        MainActivity.this.getSharedPreferences("advertise", Context.MODE_PRIVATE);
                                try {
                                    sharedPreferences.edit().putString("advertise", "").commit();
                                } catch (Exception e) {
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailureText(int statusCode, Throwable error, String content) {

                    }

                    @Override
                    public void onRequestFinished() {
                    }

                    @Override
                    public void onStart() {
                    }
                });

        // Set last in onCreate, after the advertisement request has been sent.
        swipeEnabled = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("showLogin", showLoginPage);
        // Always false, so restoring never reopens the start screen, while the login flag is kept
        // as it was.
        outState.putBoolean("showStart", false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // True means the key was consumed; for the back key this is always true, so the default
        // back action never runs.
        boolean doubleClickFlag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: presses at 10,000 ms and 11,500 ms are 1,500 ms apart, under 2,000, so the
            // second one exits; at 12,500 ms the toast would show again.
            if (System.currentTimeMillis() - lastBackPressTime > 2000L) {
                Toast.makeText(MainActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                this.finish();
                // finish() closes the activity first; one second later System.exit ends the whole
                // process.
                handler.postDelayed(new ExitRunnable(), 1000);
            }
            doubleClickFlag = true;
        } else {
            doubleClickFlag = super.onKeyDown(keyCode, event);
        }

        return doubleClickFlag;
    }

    /**
     * 每次界面恢复后触发的操作
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        //已登录时检查任务状态
        if (homePageV3Fragment != null && MemberStore.isLoggedIn()) {
            // Runs on every resume, so the task state is checked again after returning from any
            // other screen.
            HomePageHelper.checkUnfinishedTask(homePageV3Fragment, missionListener);
        }
        //未展示过推荐任务时展示推荐对话框
        if (recommendMission!=null&&!recommendMission.recommendShown&&recommendMission.mission!=null){
            // Marked before the dialog is built, so later resumes never show the recommendation
            // twice.
            recommendMission.recommendShown=true;
            recommendMission.dialog=new Dialog(recommendMission.activity, R.style.pkCorner);
            recommendMission.dialog.setContentView(R.layout.dialog_mission_recommend);
            // Binds the helper's views to the dialog's content, which must be set first or
            // tvMissionName and tvAddEnergy stay unbound.
            ButterKnife.bind(recommendMission, recommendMission.dialog);
            recommendMission.tvMissionName.setText(recommendMission.mission.getName());
            recommendMission.tvAddEnergy.setText("+" + recommendMission.mission.getReward());
            recommendMission.dialog.show();
        }
        //通知当前页面可见
        if (mViewPager.getCurrentItem() < pageFragments.length) {
            // Guards the array index before telling the visible page it is visible again.
            pageFragments[mViewPager.getCurrentItem()].setUserVisibleHint(true);
        }
    }

    /**
     * Hands back the fixed fragments from pageFragments instead of creating new ones.
     */
    private final class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return pageFragments[position];
        }

        @Override
        public int getCount() {
            return pageCount;
        }
    }

    /**
     * 处理分享及扫码返回的结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to the share SDK first, whatever its request code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        // Request code 0 with RESULT_OK is handled as a scan; its text comes from the "result"
        // extra.
        if(resultCode==RESULT_OK && requestCode == 0){
            String result = data.getExtras().getString("result");
            if (result != null && result.length() > 0) {
                QrCodeScanHandler qrCodeScanHandler=new QrCodeScanHandler(this);
                qrCodeScanHandler.handleScanResult(result);
                // The callback is set only after handleScanResult has run on the scan text.
                qrCodeScanHandler.listener = new QrCodeCallback() {
                    @Override
                    public void onScanError(String message) {
                        // Stores the message dialog in loginDialog so the confirm and cancel
                        // handlers can close it.
                        loginDialog = DialogFactory.buildMessageDialog(MainActivity.this, message,
                                new DialogCallback() {
                                    @Override
                                    public void onConfirm() {
                                        loginDialog.cancel();
                                    }

                                    @Override
                                    public void onCancel() {
                                        loginDialog.cancel();
                                    }
                                });
                        loginDialog.show();
                    }

                    @Override
                    public void onActivityScanned(String content) {
                        // Shows the scanned content in the same message dialog, then reloads the
                        // personal page only if it is the page on screen.
                        onScanError(content);
                        if (meFragment!=null&&mViewPager.getCurrentItem()==meTabIndex){
                            meFragment.refreshOnShow();
                        }
                    }

                    @Override
                    public void onScanSuccess() {
                        // 取消时不需任何处理
                    }
                };
            }

        }
    }

    /**
     * 用于实现退出系统
     */
    final class ExitRunnable implements Runnable {

        @Override
        public void run() {
            // Ends the whole process with status 0; it runs one second after finish() via the
            // handler.
            System.exit(0);
        }
    }

    /**
     * 中间按钮文字设置
     */
    ViewTreeObserver.OnPreDrawListener centerTabPreDrawListener=new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            // Removed at once, so these margin changes run only on the first pre-draw and are not
            // added again each frame.
            rlCenterTabText.getViewTreeObserver().removeOnPreDrawListener(this);

            int[] location = new int[2];
            centerTab.getLocationOnScreen(location);
            int centerTabY = location[1];

            int[] textLocation = new int[2];
            tvCenterTab.getLocationOnScreen(textLocation);
            int centerTabTextY = textLocation[1];

            // Positions of 100 px or less are taken as not yet laid out, and the text is left
            // alone.
            if (centerTabTextY > 100 && centerTabY > 100) {
                // Example: text at y 1,800 and hidden tab text at y 1,760 give a delta of 40, so
                // the bottom margin grows by 40 px and the text rises to the tab's line.
                int deltaY = centerTabTextY - centerTabY;

                RelativeLayout.LayoutParams textlp = (RelativeLayout.LayoutParams) tvCenterTab.getLayoutParams();
                textlp.bottomMargin += deltaY;
                tvCenterTab.setLayoutParams(textlp);
            }
            if (ivCenterCircleTab.getHeight() > 0) {
                // Example: a 160 px circle gives 50 px; at density 2, 14 dp is 28 px, so the top
                // margin grows by 22 px.
                int deltaTop=(int)(ivCenterCircleTab.getHeight()*0.3125);
                deltaTop-=ScreenUtils.dpToPx(MainActivity.this,14);
                RelativeLayout.LayoutParams centerText = (RelativeLayout.LayoutParams) rlCenterTabText.getLayoutParams();
                centerText.topMargin += deltaTop;
                rlCenterTabText.setLayoutParams(centerText);
            }
            // Lets this first frame draw as usual, with the new margins used from the next layout
            // pass.
            return true;
        }
    };
}
