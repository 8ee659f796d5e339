/*
 * A deprecated home page fragment that shows a pull-to-refresh list of book groups, with banner
 * and category headers, a search box and a notification badge. onCreateView binds the views,
 * attaches headers, footers and the adapter to the list, and starts the first loadMainList when
 * the network is up. loadMainList reports its outcome through uiHandler codes 1 and 5, which
 * switch the empty and footer views. For a logged-in user, loadHomeData fetches member info, the
 * notification count and location, starts the MQTT service and registers a connectivity receiver.
 * The isLoading flag keeps list loads from overlapping, and refreshOnResume acts on reload flags
 * that HomePageHelper leaves pending.
 */
package com.tornenia.android.homepage;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.tornenia.android.R;
import com.tornenia.android.book.BookDictCache;
import com.tornenia.android.book.SearchActivity;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.BaseFragment;
import com.tornenia.android.common.LoadingView;
import com.tornenia.android.common.network.ConnectionListener;
import com.tornenia.android.common.network.HttpClientWrapper;
import com.tornenia.android.common.network.HttpHelper;
import com.tornenia.android.common.network.NetworkConnectChangedReceiver;
import com.tornenia.android.common.network.ResponseCallback;
import com.tornenia.android.common.network.bean.Response;
import com.tornenia.android.common.third.refresh.PullRefreshHelper;
import com.tornenia.android.common.ui.DataLoadCallback;
import com.tornenia.android.common.util.AppUtils;
import com.tornenia.android.common.util.JsonUtils;
import com.tornenia.android.common.util.NetworkUtils;
import com.tornenia.android.common.util.StatusBarUtils;
import com.tornenia.android.homepage.bean.MainListBooks;
import com.tornenia.android.mqtt.MQTTService;
import com.tornenia.android.mqtt.MQTTMessageListener;
import com.tornenia.android.mqtt.bean.MQTTMessage;
import com.tornenia.android.mqtt.bean.MarqueeDTO;
import com.tornenia.android.personal.DepositTypeStore;
import com.tornenia.android.personal.notification.NotificationActivity;
import com.tornenia.android.personal.notification.bean.MessageListDTO;
import com.tornenia.android.sound.SoundManager;
import com.tornenia.android.startlogin.LoginActivity;
import com.tornenia.android.startlogin.MemberStore;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * main v2 page
 */
@Deprecated
public class HomePageV2Fragment extends BaseFragment {

    /**
     * The inflated layout that onCreateView returns; ButterKnife binds the annotated fields from
     * it.
     */
    View rootView;

    @BindView(R.id.lvBookList)
    ListView lvBookList;
    @BindView(R.id.ptrFrame)
    PtrClassicFrameLayout mPtrFrame;

    @BindView(R.id.etSearchInput)
    EditText etSearchInput;

    @BindView(R.id.iBtnNotify)
    ImageButton iBtnNotify;

    @BindView(R.id.rlNotifyCountMain)
    RelativeLayout rlNotifyCountMain;

    @BindView(R.id.tvNotifyCountMain)
    TextView tvNotifyCountMain;

    @BindView(R.id.horiSv)
    HorizontalScrollView mNoticeScrollView;

    @BindView(R.id.rlNotice)
    RelativeLayout rlNotice;

    @BindView(R.id.tvNotice)
    TextView tvNotice;

    /**
     * Holds a reference to bookList, so every change to that list must be followed by
     * notifyDataSetChanged.
     */
    HomePageV2Adapter adapter;
    /**
     * Its rootView is the first list header; onPause stops its auto scroll, refreshOnResume
     * restarts it, and its viewPager has a say in whether pull-to-refresh may start.
     */
    BannerController bannerManager;
    private HomeCategoryManager categoryManager;
    private FooterViewManager footerManager;
    private EmptyViewManager emptyManager;

    /**
     * Set true when loadMainList starts and false in onRequestFinished; the retry and
     * pull-to-refresh handlers do nothing while it is true.
     */
    boolean isLoading = false;
    /**
     * Shared with the adapter; it holds only groups whose inner book list is non-empty.
     */
    private List<MainListBooks> bookList = new ArrayList<>();

    /**
     * Set by loadHomeData; the connectivity listener restarts the service from it, and onDestroy
     * uses it to stop the service.
     */
    Intent serviceIntent;
    /**
     * Created on the first loadHomeData call and reused after that; onDestroy unregisters it.
     */
    private NetworkConnectChangedReceiver networkReceiver;
    /**
     * Replaced on every loadHomeData call, and null if that method never ran; onDestroy stops it,
     * and scan results receive it.
     */
    private LocationHelper messageManager = null;

    /**
     * Message codes: 1 means the list loaded, 5 means it is empty or failed, and 4 only hides the
     * empty view.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    mPtrFrame.refreshComplete();
                    emptyManager.hide();
                    footerManager.hide();
                    break;

                // Clears the old groups so a failed reload shows the empty view rather than stale
                // content, and resets that view's padding.
                case 5:
                    bookList.clear();
                    adapter.notifyDataSetChanged();
                    mPtrFrame.refreshComplete();
                    emptyManager.view.setVisibility(View.VISIBLE);
                    emptyManager.view.setPadding(0, 0, 0, 0);
                    footerManager.hide();
                    break;

                case 4:
                    emptyManager.hide();
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Starts at 0, so the first loadHomeData call always passes the one-second check.
     */
    private long lastRefreshTime = 0L;

    /**
     * Runs the logged-in setup steps in order: city sync, member info, notification count,
     * location, the MQTT listener and service, the connectivity receiver, sign-in, and the
     * unfinished-task check.
     */
    private void loadHomeData() {
        // ignore calls that come within one second of the previous one
        if ((System.currentTimeMillis() - lastRefreshTime) < 1000L) {
            return;
        }
        lastRefreshTime = System.currentTimeMillis();

        HomePageHelper.syncSelectedCity(this);

        HomePageHelper.loadMemberInfo(this);
        loadPushSummary();

        messageManager = new LocationHelper((BaseActivity) getActivity(), 0);
        HomePageHelper.startLocation(this, messageManager);

        //mqttservice
        MQTTService.setListener(new MQTTMessageListener() {
            @Override
            public void onMessageArrived(final MQTTMessage message) {
                // Messages can arrive after the fragment is detached, so they are dropped when
                // there is no activity.
                if ((BaseActivity) HomePageV2Fragment.this.getActivity() == null) {
                    return;
                }
                new StringBuilder("get message:").append(message.getMessage());

                try {
                    JsonUtils.fromJson(message.getMessage(), MarqueeDTO.class);
                } catch (Exception e) {
                    // malformed messages are ignored
                }
            }
        });

        serviceIntent = new Intent((BaseActivity) getActivity(), MQTTService.class);
        ((BaseActivity) getActivity()).startService(serviceIntent);
        // The receiver is built only once, but registration runs on every call that gets past the
        // one-second check.
        if (networkReceiver == null) {
            networkReceiver = new NetworkConnectChangedReceiver(new ConnectionListener() {

                @Override
                public void onConnected() {
                    // When connectivity returns, the MQTT service is started again with the saved
                    // intent.
                    if (null != serviceIntent) {
                        ((BaseActivity) HomePageV2Fragment.this.getActivity()).startService(serviceIntent);
                    }
                }
            });
        }
        IntentFilter networkIF = new IntentFilter();
        networkIF.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        ((BaseActivity) getActivity()).registerReceiver(networkReceiver, networkIF);

        HomePageHelper.signIn(this);

        // The callback is bound to this fragment, so the request is sent only while the fragment
        // is attached.
        if (isAdded()) {
            RequestParams params = new RequestParams();
            HttpClientWrapper httpClient = imageLoaderManager.httpClient;
            getActivity();
            httpClient.getWithParams("https://api.library.example/member/center/routine/task/hasUnfinished", params, new ResponseCallback(this) {
                @Override
                public void onStart() {
                }

                @Override
                public void onRequestFinished() {
                }

                @Override
                public void onSuccessText(int statusCode, String responseString) {
                    Type typeReference =
                            new TypeToken<Response<Boolean>>() {
                            }.getType();
                    Response<Boolean> response = JsonUtils.fromJson(responseString, typeReference);

                    // Requires a non-null response, a result equal to "success" and a listener;
                    // the Boolean data then goes to setRefreshing.
                    if (response != null && "success".equals(response.getResult()) && unfinishedTaskListener != null) {
                        unfinishedTaskListener.setRefreshing(response.getData());
                    }
                }

                @Override
                public void onFailureText(int statusCode, Throwable error, String content) {
                }
            });
        }
    }

    /**
     * Refreshes the page state when it is shown again.
     */
    private void refreshOnResume() {
        // When the login screen has flagged an exit, the host activity is finished and the process
        // ends.
        if (LoginActivity.exiting) {
            ((BaseActivity) HomePageV2Fragment.this.getActivity()).finish();
            System.exit(0);
        }

        // A logged-in user whose member info is not loaded yet gets the full setup; if onResume
        // and setUserVisibleHint both get here within a second, the check in loadHomeData lets
        // only the first call through.
        if (!HomePageHelper.memberInfoLoaded && MemberStore.isLoggedIn()) {
            AppUtils.requestLocationPermission((BaseActivity) getActivity());
            loadHomeData();
        }

        if (HomePageHelper.homeReloadPending) {
            // Each flag is cleared before its reload, so one request is used up by one reload.
            HomePageHelper.homeReloadPending = false;
            loadMainList();
        }

        if (HomePageHelper.messageSummaryReloadPending) {
            HomePageHelper.messageSummaryReloadPending = false;
            loadPushSummary();
        }

        // Null until onCreateView runs, which setUserVisibleHint can precede.
        if (bannerManager != null) {
            bannerManager.startAutoScroll();
        }
    }

    /**
     * get notification number
     */
    private void loadPushSummary() {
        // For a logged-out user the badge is left as it is.
        if (!MemberStore.isLoggedIn()) {
            return;
        }

        RequestParams params = new RequestParams();
        HttpClientWrapper httpClient = imageLoaderManager.httpClient;
        getActivity();
        httpClient.getWithParams("https://api.library.example/push/summary", params, new ResponseCallback(this) {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onRequestFinished() {
            }

            @Override
            public void onSuccessText(int statusCode, String responseString) {
                Type type = new TypeToken<Response<MessageListDTO>>() {
                }.getType();
                Response<MessageListDTO> response = JsonUtils.fromJson(responseString, type);
                if (Response.successData(response)) {
                    MessageListDTO messageListDTO = response.getData();
                    // The badge shows the trade count plus the notify count, capped at 99; for
                    // example, 60 + 55 = 115 shows as 99, and a total of 0 hides the badge.
                    int notificationTotalNum = 0;
                    int newTradeCnt = messageListDTO.getNewTradeNum();
                    //trade message
                    notificationTotalNum += newTradeCnt;

                    //information message
                    notificationTotalNum += messageListDTO.getNewNotifyNum();
                    if (notificationTotalNum > 0) {
                        rlNotifyCountMain.setVisibility(View.VISIBLE);
                        notificationTotalNum = notificationTotalNum > 99 ? 99 : notificationTotalNum;
                        tvNotifyCountMain.setText(String.valueOf(notificationTotalNum));
                    } else {
                        rlNotifyCountMain.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailureText(int statusCode, Throwable error, String content) {
            }
        });
    }

    /**
     * Replaces bookList with the server's groups, or empties it via message 5 on failure;
     * isLoading covers the whole request.
     */
    protected final void loadMainList() {
        isLoading = true;

        RequestParams params = new RequestParams();
        HttpClientWrapper httpClient = imageLoaderManager.httpClient;
        getActivity();
        httpClient.getWithParams("https://api.library.example/book/mainList/v2", params, new ResponseCallback(this) {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onRequestFinished() {
                isLoading = false;
            }

            @Override
            public void onSuccessText(int statusCode, String responseString) {
                Response<List<MainListBooks>> response = JsonUtils.fromJson(responseString, new TypeToken<Response<List<MainListBooks>>>() {
                }.getType());
                // Success needs a non-empty data list; if every group has an empty book list,
                // bookList ends empty but message 1 still hides the empty view.
                if (Response.successData(response) && response.getData() != null
                        && response.getData().size() > 0) {
                    bookList.clear();
                    for (MainListBooks mainListBooks : response.getData()) {
                        if (mainListBooks.getBookList() != null && mainListBooks.getBookList().size() > 0) {
                            bookList.add(mainListBooks);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    uiHandler.sendEmptyMessage(1);
                } else {
                    // A non-success response, null data or an empty list all lead to the same
                    // empty state as a network failure.
                    uiHandler.sendEmptyMessage(5);
                }
            }

            @Override
            public void onFailureText(int statusCode, Throwable error, String content) {
                uiHandler.sendEmptyMessage(5);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Scan-result handling is delegated to HomePageHelper, which gets the current isLoading
        // value and a callback that reloads the main list.
        HomePageHelper.handleScanResult(this, requestCode, resultCode, data, messageManager, isLoading, new ReloadCallback() {
            @Override
            public void onReload() {
                loadMainList();
            }
        });
    }

    @OnClick(R.id.iBtnNotify)
    void onClickNotify() {
        startActivity(new Intent((BaseActivity) HomePageV2Fragment.this.getActivity(), NotificationActivity.class));

    }

    @OnClick(R.id.etSearchInput)
    void onClickSearch() {
        startActivity(new Intent((BaseActivity) HomePageV2Fragment.this.getActivity(), SearchActivity.class));
    }

    /**
     * Copied to adapter.host only if it is already set when onCreateView runs; setting it later
     * does not reach the adapter.
     */
    LoadingView unfinishedTaskListener = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.fragment_home_page_v2, container, false);

        ButterKnife.bind(this, rootView);

        bannerManager = new BannerController((BaseActivity) getActivity());
        categoryManager = new HomeCategoryManager((BaseActivity) getActivity());

        // Headers and footers are added before setAdapter, which ListView required on older
        // platform levels.
        lvBookList.addHeaderView(bannerManager.rootView);
        lvBookList.addHeaderView(categoryManager.view);

        footerManager = new FooterViewManager((BaseActivity) getActivity());
        emptyManager = new EmptyViewManager((BaseActivity) getActivity());
        // The empty view's retry skips work while a load is running, and shows a toast instead of
        // loading when offline.
        emptyManager.retryListener = new DataLoadCallback() {
            @Override
            public void onLoaded() {
                if (HomePageV2Fragment.this.isLoading) {
                    return;
                }
                if (NetworkUtils.isNetworkUnavailable((BaseActivity) HomePageV2Fragment.this.getActivity())) {
                    HttpHelper.showNotConnectedToast((BaseActivity) HomePageV2Fragment.this.getActivity());
                } else {
                    loadMainList();
                }
            }
        };

        // Starts hidden; only message 5 makes it visible.
        emptyManager.hide();

        // Footer order is load footer, then empty view, then a spacer for the tab bar height.
        lvBookList.addFooterView(footerManager.view);
        lvBookList.addFooterView(emptyManager.view);

        View tabView = LayoutInflater.from((BaseActivity) getActivity()).inflate(R.layout.layout_tab_height, null);
        lvBookList.addFooterView(tabView);

        adapter = new HomePageV2Adapter((BaseActivity) getActivity(), bookList);
        lvBookList.setAdapter(adapter);

        if (unfinishedTaskListener != null) {
            adapter.host = unfinishedTaskListener;
        }

        mPtrFrame.setLastUpdateTimeRelateObject(this);
        // When offline, the refresh is completed at once so the spinner does not stay on screen.
        mPtrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (isLoading) {
                    return;
                }
                if (NetworkUtils.isNetworkUnavailable((BaseActivity) HomePageV2Fragment.this.getActivity())) {
                    HttpHelper.showNotConnectedToast((BaseActivity) HomePageV2Fragment.this.getActivity());
                    frame.refreshComplete();
                } else {
                    loadMainList();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is allowed only when the banner pager permits it, the list itself (not
                // the passed content view) is at the top, and the adapter reports itself
                // initialized.
                return bannerManager.viewPager.getCanDoRefresh() && super.checkCanDoRefresh(frame, lvBookList, header)
                        && adapter.initialized;
            }
        });

        PullRefreshHelper.setup((BaseActivity) getActivity(), mPtrFrame);

        // Dictionary and deposit-type caches are fetched only when the first load has network.
        if (!NetworkUtils.isNetworkUnavailable((BaseActivity) getActivity())) {
            loadMainList();
            if (MemberStore.isLoggedIn()) {
                AppUtils.requestLocationPermission((BaseActivity) getActivity());
                loadHomeData();
            }

            new BookDictCache((BaseActivity) getActivity()).fetchDict();
            new DepositTypeStore((BaseActivity) getActivity()).loadDepositTypes();
        } else {
            // With no network at creation, the empty state with its retry action is shown right
            // away.
            uiHandler.sendEmptyMessage(5);
        }

        return rootView;
    }


    /**
     * Releases what loadHomeData and onCreateView acquired: location updates, the connectivity
     * receiver, the MQTT service and the sound manager.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (messageManager != null) {
            messageManager.stopLocation();
        }
        if (null != networkReceiver) {
            ((BaseActivity) HomePageV2Fragment.this.getActivity()).unregisterReceiver(networkReceiver);
        }
        if (null != serviceIntent) {
            ((BaseActivity) HomePageV2Fragment.this.getActivity()).stopService(serviceIntent);
        }

        SoundManager.getInstance((BaseActivity) getActivity()).release();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (bannerManager != null) {
            bannerManager.stopAutoScroll();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshOnResume();
    }

    /**
     * When the fragment becomes visible in its container, the page is refreshed and the status bar
     * is recolored; this is skipped while the fragment has no activity.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if ((BaseActivity) getActivity() != null) {
            if (isVisibleToUser) {
                refreshOnResume();
                StatusBarUtils.setStatusBarColor((BaseActivity) getActivity(), R.color.search_green);
            }
        }
    }
}
