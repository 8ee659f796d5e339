/*
 * Home-screen fragment that shows a paged grid of books under a banner and a category/order/tag
 * filter header, with pull-to-refresh and load-more on scroll. It also handles the member's city,
 * location sync and account status. Network callbacks fill the shared bookList and post numbered
 * messages to uiHandler, which updates the adapter, footer, empty view and refresh frame. The
 * flags isLoading, isLastPage and pageNo are shared by the scroll listener, the refresh handler,
 * the retry listener and the filter listener. Member setup runs from onCreateView and again on
 * each resume until the account request succeeds. The static refreshPending and
 * depositCheckPending flags let other screens queue work for the next resume.
 */
package com.tornenia.android.homepage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.tencent.android.tpush.XGPushConfig;
import com.tornenia.android.R;
import com.tornenia.android.book.BookDictCache;
import com.tornenia.android.book.CommonFragmentActivity;
import com.tornenia.android.book.SearchActivity;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.BaseFragment;
import com.tornenia.android.common.LoadingView;
import com.tornenia.android.common.network.HttpHelper;
import com.tornenia.android.common.network.ResponseCallback;
import com.tornenia.android.common.network.bean.Paged;
import com.tornenia.android.common.network.bean.Response;
import com.tornenia.android.common.third.refresh.PullRefreshHelper;
import com.tornenia.android.common.third.dialog.DialogFactory;
import com.tornenia.android.common.third.dropdown.DropDownMenu;
import com.tornenia.android.common.ui.DataLoadCallback;
import com.tornenia.android.common.util.AppUtils;
import com.tornenia.android.common.util.JsonUtils;
import com.tornenia.android.common.util.NetworkUtils;
import com.tornenia.android.common.util.StringUtils;
import com.tornenia.android.homepage.bean.BookInfoDTO;
import com.tornenia.android.personal.DepositActivity;
import com.tornenia.android.personal.DepositTypeStore;
import com.tornenia.android.personal.bean.MemberAccountInfoDTO;
import com.tornenia.android.qrcode.QrCodeCallback;
import com.tornenia.android.qrcode.QrCodeScanHandler;
import com.tornenia.android.startlogin.LoginActivity;
import com.tornenia.android.startlogin.MemberStore;

import in.srain.cube.views.GridViewWithHeaderAndFooter;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
@Deprecated
public class HomePageFragment extends BaseFragment {

  @BindView(R.id.tvCity)
  TextView tvCity;

  /**
   * Opens the city picker with request code 1, which the requestCode == 1 branch of
   * onActivityResult handles. It passes the opened cities when the location helper has loaded any;
   * otherwise it passes an empty list, so the extra is always present.
   */
  @OnClick(R.id.tvCity)
  void onClickCity() {
    Intent mIntent = new Intent(getActivity(), CitySelectActivity.class);
    ArrayList<String> potentialCityList = new ArrayList<String>();
    if (locationHelper != null && locationHelper.openedCities != null && locationHelper.openedCities.size() > 0) {
      potentialCityList.addAll(locationHelper.openedCities);
    }
    mIntent.putStringArrayListExtra("city_list", potentialCityList);
    startActivityForResult(mIntent, 1);
  }

  @BindView(R.id.etSearchInput)
  EditText etSearchInput;

  /**
   * The search box only acts as a button that opens the search screen; typing happens there.
   */
  @OnClick(R.id.etSearchInput)
  void onClickSearch() {
    Intent intent = new Intent(getActivity(), SearchActivity.class);
    startActivity(intent);
  }

  @BindView(R.id.rotateHeaderGridView)
  GridViewWithHeaderAndFooter gridListView;

  @BindView(R.id.rlDepositWarn)
  RelativeLayout rlDepositWarn;

  /**
   * Accepts a tap only if more than 10 seconds have passed since the last accepted one. The
   * account request resets lastDepositClickTime to 0 when it finishes, so a tap at 0 s loads, a
   * tap at 4 s while the request is pending is ignored, and any tap after completion passes.
   */
  @OnClick(R.id.rlDepositWarn)
  void onClickDepositWarn() {
    if (System.currentTimeMillis() - lastDepositClickTime > 10 * 1000) {
      lastDepositClickTime = System.currentTimeMillis();
      loadMemberAccount(true);
    }
  }

  @BindView(R.id.dropDownMenu)
  DropDownMenu mDropDownMenu;

  @BindView(R.id.rotateHeaderGridViewFrame)
  PtrClassicFrameLayout mPtrFrame;

  View rootView;
  BannerController bannerManager;
  private FooterViewManager footerViewManager;
  private EmptyViewManager emptyViewManager;
  DropDownManager dropDownManager;
  HomePageAdapter bookAdapter;

  /**
   * Set true by loadBookList and cleared in onRequestFinished whatever the outcome. The scroll,
   * refresh, retry and city paths check it so that two page requests never run at once.
   */
  boolean isLoading = false;
  /**
   * Set by message 6 once every item is loaded, and reset by the no-argument loadBookList. While
   * true, scrolling to the end requests nothing more.
   */
  boolean isLastPage = false;
  /**
   * Next page to request. The no-argument loadBookList asks for page 1, and messages 1 and 2 then
   * increment this, so the next scroll asks for page 2.
   */
  int pageNo = 1;
  int pageSize = 6;
  List<BookInfoDTO> bookList = new ArrayList<BookInfoDTO>();

  /**
   * Other code sets this to ask for a reload from page 1; handleResume clears it before reloading
   * so the reload happens once.
   */
  public static boolean refreshPending = false; // 首页是否需要刷新

  /**
   * Shown only when a filter changes; loadingStartTime lets onRequestFinished keep it up for a
   * short minimum time.
   */
  Dialog loadingDialog = null;
  long loadingStartTime = 0;

  private LocationHelper locationHelper = null;
  private LoadingView qrScanCallback = null;

  /**
   * Stops location updates so the helper callbacks, which touch this fragment and MemberStore, do
   * not keep firing after the fragment is gone.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    if (locationHelper != null) {
      locationHelper.stopLocation();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
    handleResume();
  }

  /**
   * Becomes true only when the account request returns success with data; until then every resume
   * repeats the member setup.
   */
  private boolean accountLoaded = false;

  /**
   * Runs from onResume and from setUserVisibleHint, so it can run more than once per visit. Each
   * pending flag is cleared before it is acted on, so each queued request is handled once.
   */
  private void handleResume() {
    // When the login screen has flagged an exit, closes the host activity and ends the whole
    // process.
    if (LoginActivity.exiting) {
      ((BaseActivity) getActivity()).finish();
      System.exit(0);
    }
    if (!accountLoaded && MemberStore.currentMember != null) {
      AppUtils.requestLocationPermission((BaseActivity)getActivity());
      restoreSavedCity();
      loadMemberAccount(false);
      initLocation();
    }
    // Consumes the queued deposit check; the warning banner is hidden whatever the account status
    // is.
    if (depositCheckPending) {
      depositCheckPending = false;
      if(MemberStore.currentAccountInfo != null && MemberStore.currentAccountInfo.getStatus() != 1) {
      }
      rlDepositWarn.setVisibility(View.GONE);
    }
    if (refreshPending) {
      refreshPending = false;
      loadBookList();
    }
  }

  public static boolean depositCheckPending = false;

  private long lastDepositClickTime = 0;

  /**
   * Fetches the member's account info and hides the deposit warning on success. When showResult is
   * true (a user tap), status 1 opens the deposit screen, status 3 shows one toast and any other
   * status shows another. Nothing is sent when no member is logged in.
   */
  private void loadMemberAccount(final boolean showResult) {
    if (MemberStore.currentMember != null) {
      RequestParams rp = new RequestParams();
      // Cancels every in-flight request on this client before sending, so repeated calls leave
      // only the newest pending.
      imageLoaderManager.httpClient.cancelAllRequests();
      imageLoaderManager.httpClient.getWithParams("https://mapi.bookshelf.example/member/memberAccountInfo", rp, new ResponseCallback(HomePageFragment.this) {
        @Override
        public void onSuccessText(int statusCode, final String returnString) {
          Response<MemberAccountInfoDTO> response = JsonUtils.fromJson(returnString, new TypeToken<Response<MemberAccountInfoDTO>>() {
          }.getType());
          // A failed or empty response leaves accountLoaded false, so the next resume retries the
          // whole member setup.
          if (Response.successData(response)) {
            accountLoaded = true;
            // The status checks below read the saved copy back through
            // MemberStore.currentAccountInfo, so saving must come first.
            MemberStore.saveAccountInfo((BaseActivity) getActivity(), response.getData());
            if (MemberStore.currentAccountInfo.getStatus() == 1) {
              rlDepositWarn.setVisibility(View.GONE);
              if (showResult) {
                Intent intent = new Intent((BaseActivity) getActivity(), DepositActivity.class);
                startActivity(intent);
              }
            }else if(MemberStore.currentAccountInfo.getStatus() == 3) {
              rlDepositWarn.setVisibility(View.GONE);
              if (showResult) {
                Toast.makeText((BaseActivity) getActivity(), getString(R.string.has_cancel_refund),
                        Toast.LENGTH_SHORT).show();
              }
            }else {
              rlDepositWarn.setVisibility(View.GONE);
              if (showResult) {
                Toast.makeText((BaseActivity) getActivity(), getString(R.string.has_bind_vip),
                        Toast.LENGTH_SHORT).show();
              }
            }
          }
        }

        @Override
        public void onFailureText(int statusCode, Throwable error, String content) {
        }

        @Override
        public void onStart() {
          super.onStart();
        }

        // Runs on success and failure alike; resetting only for user taps lets the banner be
        // tapped again right away.
        @Override
        public void onRequestFinished() {
          if (showResult) {
            lastDepositClickTime = 0;
          }
        }
      });
    }
  }

  /**
   * Stops and replaces any earlier helper so that only one location source is active. Every
   * location fix sends the push token and coordinates to the server and caches them in
   * MemberStore. A detected city is applied only when the member has no saved city.
   */
  private void initLocation() {
    if (locationHelper != null) {
      locationHelper.stopLocation();
    }
    locationHelper = new LocationHelper((BaseActivity) getActivity(), 0);
    locationHelper.callback = new LocationCallback() {
      @Override
      public void onLocationChanged(float radius, double lng, double lat) {
        // 更新客户端信息
        RequestParams params = new RequestParams();
        params.put("clientId", XGPushConfig.getToken((BaseActivity) HomePageFragment.this.getActivity()));
        params.put("lon", String.valueOf(lng));
        params.put("lat", lat);
        imageLoaderManager.secondaryClient.postWithParams("https://mapi.bookshelf.example/member/synClientInfo", params, new ResponseCallback(HomePageFragment.this, false) {
          @Override
          public void onSuccessText(int statusCode, final String returnString) {
          }

          @Override
          public void onFailureText(int statusCode, Throwable error, final String content) {
          }

          @Override
          public void onStart() {
          }

          @Override
          public void onRequestFinished() {
          }
        });
        // The coordinates are cached as soon as the sync request is sent, not when it succeeds.
        MemberStore.longitude = lng;
        MemberStore.latitude = lat;
      }

      @Override
      public void onLocationFinished() {

      }

      @Override
      public void onCityChanged(String cityName) {
        // 切换城市
        if ((MemberStore.currentMember == null ||
                     StringUtils.isEmpty(MemberStore.currentMember.getSelectedCity()))
            && (locationHelper.openedCities == null
                    || locationHelper.openedCities.size() <= 0
                    || locationHelper.openedCities.contains(cityName))) {
          selectCity(cityName);
        }
      }
    };
    // The opened-city list is fetched only when no city is saved. Otherwise it stays as the helper
    // left it, and the city picker may receive an empty list.
    if (MemberStore.currentMember == null || StringUtils.isEmpty(MemberStore.currentMember.getSelectedCity())) {
      locationHelper.loadOpenedCities();
    }
  }

  /**
   * Copies the member's saved city into MemberStore.city and posts message 8 so the label updates
   * on the handler's thread.
   */
  private void restoreSavedCity() {
    if (MemberStore.currentMember != null &&
            !StringUtils.isEmpty(MemberStore.currentMember.getSelectedCity())) {
      MemberStore.city = MemberStore.currentMember.getSelectedCity();
      Message msg = new Message();
      msg.obj = MemberStore.city;
      msg.what = 8;
      uiHandler.sendMessage(msg);
    }
  }

  /**
   * Always sets the global city. When a member exists, it also saves the choice to the member,
   * refreshes the agent request headers, updates the label and syncs the city through the helper
   * that initLocation created.
   */
  private void selectCity(String cityName) {
    MemberStore.city = cityName;
    if (MemberStore.currentMember != null) {
      MemberStore.currentMember.setSelectedCity(cityName);
      MemberStore.saveMember((BaseActivity) getActivity(), MemberStore.currentMember);
      imageLoaderManager.updateAgentHeaders((BaseActivity) getActivity());
      Message msg = new Message();
      msg.obj = cityName;
      msg.what = 8;
      uiHandler.sendMessage(msg);

      locationHelper.syncCity(cityName);
    }
  }

  /**
   * Tied to the looper of the thread that constructs the fragment. Network callbacks post numbered
   * messages here instead of touching views directly, and each code below stands for one load
   * outcome or UI action.
   */
  Handler uiHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        // First page loaded with more remaining. pageNo goes from 1 to 2, so the next scroll asks
        // for page 2.
        case 1: // 加载首部数据
          pageNo++;
          mPtrFrame.refreshComplete();
          emptyViewManager.view.setVisibility(View.GONE);
          bookAdapter.notifyDataSetChanged();
          break;
        // A later page was appended with more still remaining.
        case 2: // 加载尾部数据
          pageNo++;
          bookAdapter.notifyDataSetChanged();
          mPtrFrame.refreshComplete();
          emptyViewManager.view.setVisibility(View.GONE);
          break;
        // Shows the footer's loading tip before a next-page request is sent.
        case 3: // 正在加载下一页
          footerViewManager.view.setVisibility(View.VISIBLE);
          footerViewManager.setLoadMoreTip(getString(R.string.footer_loading_state_loading));
          break;
        case 4:
          emptyViewManager.view.setVisibility(View.GONE);
          break;
        // Sent on first-page failure or when there is no network. It empties the grid and shows
        // the empty view, whose retry listener reloads.
        case 5: // 加载失败
          bookList.clear();
          bookAdapter.notifyDataSetChanged();
          mPtrFrame.refreshComplete();
          emptyViewManager.view.setVisibility(View.VISIBLE);
          footerViewManager.view.setVisibility(View.GONE);
          break;
        // Everything is loaded (list size has reached the total count). pageNo is not advanced.
        // isLastPage stops further loads, and the footer shows the finished tip before hiding 500
        // ms later.
        case 6: // 完成加载
          isLastPage = true;
          bookAdapter.notifyDataSetChanged();
          footerViewManager.view.postDelayed(new Runnable() {
            @Override
            public void run() {
              footerViewManager.view.setVisibility(View.GONE);
            }
          }, 500);
          footerViewManager.setLoadMoreTip(getString(R.string.footer_loading_state_finish));
          emptyViewManager.view.setVisibility(View.GONE);
          mPtrFrame.refreshComplete();
          break;
        // Delayed close of the filter loading dialog, posted by onRequestFinished when the
        // response came back quickly.
        case 7:
          loadingDialog.cancel();
          break;
        // A city name ending in 市 is shown without that last character; any other name is shown as
        // is.
        case 8:
          String cityname = (String) msg.obj;
          if (cityname.endsWith("市")) {
            tvCity.setText(cityname.substring(0, cityname.length() - 1));
          } else {
            tvCity.setText(cityname);
          }
          break;
      }
      super.handleMessage(msg);
    }
  };

  /**
   * Runs the resume steps when the fragment becomes visible. The getActivity check skips hints
   * that arrive before the fragment is attached.
   */
  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    if (getActivity() != null && isVisibleToUser) {
      handleResume();
    }
  }

  /**
   * Inflates the layout and binds views, then stacks the headers and footers around the grid and
   * wires the scroll, click, refresh and filter listeners. Finally it starts the first load, or
   * shows the empty view when offline.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    rootView = inflater.inflate(R.layout.fragment_home_page, container,
                                false);
    ButterKnife.bind(this, rootView);

    bannerManager = new BannerController((BaseActivity) getActivity());

    //drop down menu
    dropDownManager = new DropDownManager((BaseActivity) getActivity(), mDropDownMenu);
    // A filter change reloads from page 1 behind a loading dialog; when offline it only shows a
    // toast.
    dropDownManager.menuListener = new DropDownListener() {
      @Override
      public void onConditionChanged() {
        if (NetworkUtils.isNetworkUnavailable((BaseActivity) getActivity())) {
          HttpHelper.showNotConnectedToast((BaseActivity) getActivity());
        } else {
          loadingDialog = DialogFactory
                  .buildAnimationDialog(getActivity(), "正在获取数据。。。", null);
          loadingDialog.show();
          loadingStartTime = System.currentTimeMillis();
          loadBookList();
        }
      }

      @Override
      public void onMenuOpen(int offset) {
      // Scrolls the grid by the menu's offset over 200 ms.
      gridListView.smoothScrollBy(offset, 200);
      }
    };

    footerViewManager = new FooterViewManager((BaseActivity) getActivity());
    emptyViewManager = new EmptyViewManager((BaseActivity) getActivity());
    // Retry from the empty view. It is ignored while a load is running.
    emptyViewManager.retryListener = new DataLoadCallback() {
      @Override
      public void onLoaded() {
        if (!isLoading) {
          if (NetworkUtils.isNetworkUnavailable((BaseActivity) getActivity())) {
            HttpHelper.showNotConnectedToast((BaseActivity) getActivity());
          } else {
            loadBookList();
          }
        }
      }
    };
    emptyViewManager.view.setVisibility(View.GONE);
    // Spacer footer added last, below the loading and empty footers.
    View dropDownHeight = LayoutInflater.from((BaseActivity) getActivity()).inflate(
            R.layout.layout_tab_height, null);

    // Order matters: headerViewCount is used below to map grid positions to books and to place the
    // floating filter bar.
    gridListView.addHeaderView(bannerManager.rootView);
    gridListView.addHeaderView(dropDownManager.contentView);
    gridListView.addFooterView(footerViewManager.view);
    gridListView.addFooterView(emptyViewManager.view);
    gridListView.addFooterView(dropDownHeight);

    bookAdapter = new HomePageAdapter((BaseActivity) getActivity(), bookList);
    gridListView.setAdapter(bookAdapter);
    gridListView
            .setOnScrollListener(new AbsListView.OnScrollListener() {
              // reachedEnd records whether the last position is on screen; isScrolling is true
              // during a drag or fling.
              boolean reachedEnd = false;
              boolean isScrolling = false;

              @Override
              public void onScroll(final AbsListView view,
                                   final int firstVisibleItem, final int visibleItemCount,
                                   final int totalItemCount) {
                // Counts include header and footer cells, so reaching the spacer footer sets
                // reachedEnd.
                if ((firstVisibleItem + visibleItemCount) >= totalItemCount) {
                  reachedEnd = true;
                } else {
                  reachedEnd = false;
                }
                // Swaps the in-list filter header and the floating copy while the user scrolls,
                // but not within 500 ms of a tab click. The floating bar hides when the in-list
                // header sits below it and shows when the in-list header has scrolled above it.
                if (isScrolling) {
                  // 根据列表中标签栏的位置切换悬浮标签栏的显示
                  DropDownManager manager = dropDownManager;
                  int headerViewCount = gridListView.getHeaderViewCount();
                  int numColumns = gridListView.getNumColumns();
                  if (System.currentTimeMillis() - manager.lastTabClickTime >= 500) {
                    // Each header fills one full row of numColumns cells. With 2 headers and 2
                    // columns, the hide check applies while firstVisibleItem is at most 2.
                    if (firstVisibleItem <= (headerViewCount - 1) * numColumns
                            && manager.dropDownMenu.getVisibility() == View.VISIBLE) {
                      int[] contentLocation = new int[2];
                      manager.contentView.getLocationOnScreen(contentLocation);
                      int[] floatingLocation = new int[2];
                      manager.dropDownMenu.getLocationOnScreen(floatingLocation);
                      if (contentLocation[1] > floatingLocation[1]) {
                        manager.dropDownMenu.setVisibility(View.INVISIBLE);
                        manager.tabMenu.refreshTabs(manager.tabTitles.length);
                      }
                    }
                    // With 2 headers this makes the show threshold 0, so the show check applies at
                    // every position.
                    headerViewCount -= 2;
                    if (firstVisibleItem >= headerViewCount * numColumns
                            && manager.dropDownMenu.getVisibility() == View.INVISIBLE) {
                      int[] contentLocation = new int[2];
                      manager.contentView.getLocationOnScreen(contentLocation);
                      int[] floatingLocation = new int[2];
                      manager.dropDownMenu.getLocationOnScreen(floatingLocation);
                      if (contentLocation[1] < floatingLocation[1]) {
                        manager.dropDownMenu.setVisibility(View.VISIBLE);
                      }
                    }
                  }
                }
              }

              @Override
              public void onScrollStateChanged(final AbsListView view,
                                               final int scrollState) {
                // Loads the next page only when scrolling has stopped at the end, more pages
                // remain and nothing is loading. When offline it posts message 5, which clears the
                // whole list.
                if (scrollState == SCROLL_STATE_IDLE && reachedEnd && !isLastPage && !isLoading) {
                  if (NetworkUtils
                          .isNetworkUnavailable(((BaseActivity) getActivity()))) {
                    uiHandler.sendEmptyMessage(5);
                    HttpHelper.showNotConnectedToast(((BaseActivity) getActivity()));
                    return;
                  }
                  uiHandler.sendEmptyMessage(3);
                  isLoading = true;
                  HomePageFragment.this.loadBookList(pageNo, pageSize, bookList,
                                                    2);
                }
                DropDownManager manager = dropDownManager;
                // The filter tabs are redrawn every time scrolling stops.
                if (scrollState == SCROLL_STATE_IDLE) {
                  manager.tabMenu.refreshTabs(manager.tabTitles.length);
                }
                if (scrollState == SCROLL_STATE_IDLE) {
                  isScrolling = false;
                } else if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                  isScrolling = true;
                } else if (scrollState == SCROLL_STATE_FLING) {
                  isScrolling = true;
                }
              }
            });
    gridListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view,
                              int position, long id) {
        // Converts a grid position to a book index. With 2 headers and 2 columns, position 4 is
        // book 0. The bounds check ignores taps on header cells and on footers.
        int dataPosition = position - gridListView.getHeaderViewCount() * gridListView.getNumColumns();
        if (dataPosition >= 0 && dataPosition < bookList.size()) {
          BookInfoDTO book = bookList.get(dataPosition);
          Intent mIntent = new Intent((BaseActivity) getActivity(), CommonFragmentActivity.class);
          mIntent.putExtra("CommonFragmentType", 1);
          mIntent.putExtra("bookCode", book.getBookCode());
          ((BaseActivity) getActivity()).startActivity(mIntent);
        }
      }
    });

    mPtrFrame.setLastUpdateTimeRelateObject(this);
    mPtrFrame.setPtrHandler(new PtrDefaultHandler() {
      @Override
      public void onRefreshBegin(PtrFrameLayout frame) {
        // If a load is already running the refresh is not restarted; that load's completion
        // messages end the indicator. When offline, the indicator is closed at once.
        if (!isLoading) {
          if (NetworkUtils
                  .isNetworkUnavailable(((BaseActivity) getActivity()))) {
            HttpHelper.showNotConnectedToast(((BaseActivity) getActivity()));
            frame.refreshComplete();
            return;
          }
          loadBookList();
        }
      }

      @Override
      public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
                                      View header) {
        // Pull-to-refresh is allowed only when the banner pager permits it, and the check is made
        // against the grid rather than the passed content view.
        if (bannerManager.viewPager.getCanDoRefresh()) {
          return super.checkCanDoRefresh(frame, gridListView, header);
        }
        return false;
      }
    });
    PullRefreshHelper.setup((BaseActivity) getActivity(), mPtrFrame);

    // First page and member setup run only when online. The dictionary and deposit-type caches are
    // also fetched then.
    if (!NetworkUtils.isNetworkUnavailable(((BaseActivity) getActivity()))) {
      loadBookList();
      if (MemberStore.currentMember != null) {
        AppUtils.requestLocationPermission((BaseActivity)getActivity());
        restoreSavedCity();
        loadMemberAccount(false);
        initLocation();
      }
      (new BookDictCache((BaseActivity)getActivity())).fetchDict();
      (new DepositTypeStore((BaseActivity)getActivity())).loadDepositTypes();
    } else {
      uiHandler.sendEmptyMessage(5);
    }
    return rootView;
  }

  /**
   * loadType 1 replaces the list with the requested page and loadType 2 appends to it. Filter
   * values from the drop-down are sent only when non-empty. Failures or empty data post message 5
   * only for type 1, so a failed next page leaves the list and footer as they were.
   */
  protected void loadBookList(int pageNo, int pageSize,
                              final List<BookInfoDTO> bookList, final int loadType) {
    isLoading = true;

    RequestParams params = new RequestParams();
    params.put("pageNo", pageNo);
    params.put("pageSize", pageSize);
    if (!StringUtils.isEmpty(dropDownManager.selectedCategory)) {
      params.put("categoryId", dropDownManager.selectedCategory);
    }
    if (!StringUtils.isEmpty(dropDownManager.selectedOrder)) {
      params.put("orderInfo", dropDownManager.selectedOrder);
    }
    if (!StringUtils.isEmpty(dropDownManager.selectedTag)) {
      params.put("tag", dropDownManager.selectedTag);
    }

    imageLoaderManager.secondaryClient.getWithParams("https://mapi.bookshelf.example/book/mainList", params, new ResponseCallback(this) {
      @Override
      public void onSuccessText(int statusCode, final String returnString) {
        Response<Paged<BookInfoDTO>> response = JsonUtils.fromJson(returnString, new TypeToken<Response<Paged<BookInfoDTO>>>(){}.getType());
        if (Response.successData(response) && response.getData().getListData()!=null) {
          if (loadType == 1) {
            bookList.clear();
          }
          bookList.addAll(response.getData().getListData());
          // With a total count of 14 and a page size of 6: page 1 gives 6 < 14 and message 1, page
          // 2 gives 12 < 14 and message 2, and page 3 gives 14 and message 6.
          if (bookList.size() < response.getData().getTotalCount()) {
            if (loadType == 1) {
              uiHandler.sendEmptyMessage(1);
            } else if (loadType == 2){
              uiHandler.sendEmptyMessage(2);
            }
          } else {
            uiHandler.sendEmptyMessage(6);
          }
        } else if (loadType == 1) {
          uiHandler.sendEmptyMessage(5);
        }
      }

      @Override
      public void onFailureText(int statusCode, Throwable error, final String content) {
        if (loadType == 1) {
          uiHandler.sendEmptyMessage(5);
        }
      }

      @Override
      public void onStart() {
        super.onStart();
      }

      @Override
      public void onRequestFinished() {
        // If the response arrives 200 ms after the dialog opened, the cancel is posted 500 ms
        // later, so the dialog stays up about 700 ms in all. Slower responses close it at once.
        isLoading = false;
        if (loadType == 1 && loadingDialog != null && loadingDialog.isShowing()) {
          if (System.currentTimeMillis() - loadingStartTime < 500L) {
            uiHandler.sendEmptyMessageDelayed(7, 500L);
          } else {
            loadingDialog.cancel();
          }
        }
      }
    });
  }

  /**
   * Restarts paging from page 1 and clears the last-page flag so that scroll loading works again.
   */
  protected void loadBookList() {
    pageNo = 1;
    isLastPage = false;
    loadBookList(1, pageSize, bookList,1);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Request code 0 carries a scanned code text, which is handed to the scan handler.
    if(resultCode == Activity.RESULT_OK && requestCode == 0){
      Bundle bundle = data.getExtras();
      String scanResult = bundle.getString("result");
      if(scanResult != null && scanResult.length() > 0){
        QrCodeScanHandler scanHandler = new QrCodeScanHandler((BaseActivity) getActivity());
        scanHandler.handleScanResult(scanResult);
        scanHandler.listener = new QrCodeCallback() {
          @Override
          public void onActivityScanned(String qrCodeText) {
          }

          @Override
          public void onScanError(String msg) {
          }

          @Override
          public void onScanSuccess() {
            if (qrScanCallback != null) {
              qrScanCallback.hideLoading();
            }
          }
        };
      }
    }
    // Request code 1 is the city picker. A non-empty choice is applied, and the list reloads from
    // page 1 unless a load is already running.
    if (resultCode == Activity.RESULT_OK && requestCode == 1) {
      Bundle bundle = data.getExtras();
      String result = bundle.getString("result");
      if(result != null && result.length() > 0) {
        selectCity(result);
        if (!isLoading) {
          if (NetworkUtils.isNetworkUnavailable(((BaseActivity) getActivity()))) {
            HttpHelper.showNotConnectedToast(((BaseActivity) getActivity()));
            return;
          }
          loadBookList();
        }
      }
    }
  }

}
