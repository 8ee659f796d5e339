/*
 * Cart tab that shows locally stored scanned books, sums the fees of the checked ones and keeps a
 * select-all checkbox in step with the per-item checks. Scanning goes through a capture activity
 * (request code 0), and the result is handed to a scan handler whose success callback reloads the
 * list from the store and refreshes discount fees. Ordering posts the checked QR codes and opens a
 * payment web page (request code 2). On return, a self-reposting task polls the server until the
 * order is confirmed or two minutes pass. On confirmation it removes the ordered books from the
 * store. The cartBooks list is shared with the adapter and is refilled in place, so the adapter
 * always sees current data.
 */
package com.tornenia.android.cart;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daimajia.swipe.util.Attributes;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.tornenia.android.R;
import com.tornenia.android.book.bean.BookDTO;
import com.tornenia.android.cart.bean.BookOrderDTO;
import com.tornenia.android.cart.bean.CartBookDTO;
import com.tornenia.android.cart.bean.CartBookPO;
import com.tornenia.android.cart.bean.CartBookPODao;
import com.tornenia.android.cart.bean.DiscountFeeDTO;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.BaseFragment;
import com.tornenia.android.common.LoadingView;
import com.tornenia.android.common.PullRefreshWebViewActivity;
import com.tornenia.android.common.bean.WebViewInfo;
import com.tornenia.android.common.network.ResponseCallback;
import com.tornenia.android.common.network.bean.Response;
import com.tornenia.android.common.third.dialog.DialogCallback;
import com.tornenia.android.common.third.dialog.DialogFactory;
import com.tornenia.android.common.ui.recycleview.EmptyRecyclerView;
import com.tornenia.android.common.util.JsonUtils;
import com.tornenia.android.common.util.StatusBarUtils;
import com.tornenia.android.common.util.StringUtils;
import com.tornenia.android.personal.DepositActivity;
import com.tornenia.android.personal.WalletActivity;
import com.tornenia.android.personal.bean.MemberCenterInfoDTO;
import com.tornenia.android.qrcode.CaptureActivity;
import com.tornenia.android.qrcode.QrCodeCallback;
import com.tornenia.android.qrcode.QrCodeScanHandler;
import com.tornenia.android.homepage.HomePageHelper;
import com.tornenia.android.startlogin.MemberStore;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

@Deprecated
public class CartFragment extends BaseFragment {
    View rootView;
    @BindView(R.id.iBtnBack)
    ImageButton iBtnBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.btnScan)
    ImageButton btnScan;
    @BindView(R.id.rvBookList)
    EmptyRecyclerView rvBookList;
    @BindView(R.id.tvMoneyCount)
    TextView tvMoneyCount;
    @BindView(R.id.tvFeeDetail)
    TextView tvFeeDetail;
    @BindView(R.id.tvCartConfirm)
    TextView tvCartConfirm;
    @BindView(R.id.cbBuyAll)
    CheckBox cbBuyAll;
    @BindView(R.id.tvCartScan)
    TextView tvCartScan;
    @BindView(R.id.rlEmptyView)
    RelativeLayout rlEmptyView;
    @BindView(R.id.llOperate)
    LinearLayout llOperate;

    private LoadingView listener = null;
    /**
     * The adapter is built with this same list object, so it is only ever cleared and refilled,
     * never replaced; otherwise the adapter would keep showing the old list.
     */
    List<CartBookDTO> cartBooks = new ArrayList<>();
    CartBookAdapter cartAdapter;
    /**
     * Set just before the code calls cbBuyAll.setChecked, so the checkbox listener skips that one
     * callback instead of rewriting the check state of every item.
     */
    private boolean ignoreCheckChange = false;
    /**
     * Set when an order is accepted, read when the payment page returns to start polling, and
     * cleared when polling confirms success or the fragment is destroyed.
     */
    BookOrderDTO pendingOrder = null;
    /**
     * Polling runs once every 1000 ms and stops after 120000 ms (2 minutes) measured from
     * pollStartTime, which gives about 120 status requests at most.
     */
    private int pollIntervalMs = 1000;
    private int pollTimeoutMs = 120000;
    private long pollStartTime = 0;
    /**
     * DocCheckTask re-posts itself only while this is true; the success response, the timeout
     * check and onDestroy set it false.
     */
    boolean polling = true;
    private CartBookStore cartStore;
    private Dialog dialog = null;
    /**
     * Given to the adapter as its callback, so per-item changes made inside the adapter update the
     * total and the select-all box here.
     */
    CartChangeListener bookChangeListener = new CartChangeListener() {
        @Override
        public void onCartChanged() {
            refreshTotalPrice();
            updateSelectAllState();
        }

        // Unlike onCartChanged, this also hides the bottom operation bar when the cart becomes
        // empty.
        @Override
        public void onCartCleared() {
            refreshTotalPrice();
            updateSelectAllState();
            if (cartBooks.size() > 0) {
                llOperate.setVisibility(View.VISIBLE);
            } else {
                llOperate.setVisibility(View.GONE);
            }
        }
    };

    /**
     * A no-argument Handler binds to the Looper of the thread that creates the fragment, so the
     * posted DocCheckTask runs on that thread and can touch views.
     */
    Handler handler = new Handler();

    /**
     * Sums getFee over checked items only; for example checked fees 3.5 and 2.0 plus an unchecked
     * 4.0 give 5.5, which is formatted and shown after the currency prefix string.
     */
    private void refreshTotalPrice() {
        double priceTotal = 0;
        if (cartBooks.size() > 0) {
            for (CartBookDTO cartBookDTO : cartBooks) {
                if (cartBookDTO.getCheck()) {
                    priceTotal += cartBookDTO.getFee();
                }
            }

        }
        String amountFormatStr = StringUtils.formatPrice(priceTotal);
        tvMoneyCount.setText(getString(R.string.book_detail_yuan) + amountFormatStr);
    }

    /**
     * True only if the list is non-empty and every item is checked; the loop stops at the first
     * unchecked item, so [checked, unchecked, checked] gives false after the second item.
     */
    private void updateSelectAllState() {
        boolean selectAll = false;
        if (cartBooks.size() > 0) {
            for (CartBookDTO cartBookDTO : cartBooks) {
                selectAll = cartBookDTO.getCheck();
                if (!selectAll) {
                    break;
                }
            }
        }

        // The comparison matters because CompoundButton fires onCheckedChanged only when the state
        // really changes; setting ignoreCheckChange without a change would leave it true and
        // swallow the user's next tap.
        if (cbBuyAll.isChecked() != selectAll) {
            ignoreCheckChange = true;
            cbBuyAll.setChecked(selectAll);
        }
    }

    private void fetchDiscountFees() {
        // Returns early on an empty cart because the trailing-comma trim below would call
        // substring(0, -1) on an empty string and throw.
        if (cartBooks.size() == 0) {
            return;
        }

        // Joins every book code, checked or not, with a trailing comma that is then cut off; for
        // example codes A and B build "A,B," and then "A,B".
        String bookCodeStr = "";
        for (CartBookDTO cartBookDTO : cartBooks) {
            bookCodeStr += cartBookDTO.getBookCode() + ",";
        }
        bookCodeStr = bookCodeStr.substring(0, bookCodeStr.length() - 1);
        RequestParams params = new RequestParams();
        params.put("bookCodes", bookCodeStr);
        imageLoaderManager.httpClient.postWithParams("https://mapi2.bookapp.example/activity/getDiscountFees", params, new ResponseCallback(this) {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onRequestFinished() {
            }

            @Override
            public void onSuccessText(int statusCode, String text) {
                Response<List<DiscountFeeDTO>> response = JsonUtils.fromJson(text, new TypeToken<Response<List<DiscountFeeDTO>>>() {
                }.getType());
                // Each returned discount is matched against every cart entry by book code, so all
                // entries sharing a code get the new fee and original fee, and each one is written
                // back to the store under its cart QR code.
                if (Response.successData(response)) {
                    if (response.getData().size() > 0) {
                        for (DiscountFeeDTO discountFeeDTO : response.getData()) {
                            for (CartBookDTO cartBookDTO : cartBooks) {
                                if (discountFeeDTO.getBookCode().equals(cartBookDTO.getBookCode())) {
                                    cartBookDTO.setFee(discountFeeDTO.getFee());
                                    cartBookDTO.setOrgFee(discountFeeDTO.getOrgFee());
                                    cartStore.updateCartBook(cartBookDTO.getCartQrcode(), cartBookDTO);
                                }
                            }
                        }
                        // Redraws and re-totals only when the response held at least one discount;
                        // an empty or failed response leaves the current fees as they are.
                        cartAdapter.notifyDataSetChanged();
                        refreshTotalPrice();
                    }
                }
            }

            @Override
            public void onFailureText(int statusCode, Throwable throwable, String s) {
            }
        });
    }

    /**
     * Guarded because setUserVisibleHint can call this before onCreateView has built the store and
     * the adapter.
     */
    public final void reloadCartList() {
        if (cartStore == null || cartAdapter == null) {
            return;
        }
        // Reloads from the persistent store rather than changing the list in memory, so scans
        // saved by the scan handler and removals made elsewhere show up here.
        List<CartBookDTO> scanedBooks = cartStore.loadCartBooks();
        cartBooks.clear();
        cartBooks.addAll(scanedBooks);
        cartAdapter.notifyDataSetChanged();
        refreshTotalPrice();
        updateSelectAllState();
        if (cartBooks.size() > 0) {
            llOperate.setVisibility(View.VISIBLE);
        } else {
            llOperate.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //扫描二维码/条码回传
        if (resultCode == Activity.RESULT_OK && requestCode == 0) {
            Bundle bundle = data.getExtras();
            final String scanResult = bundle.getString("result");
            if (scanResult != null && scanResult.length() > 0) {
                final BaseActivity scanActivity = (BaseActivity) getActivity();
                QrCodeScanHandler scanHandler = new QrCodeScanHandler(scanActivity);
                scanHandler.handleScanResult(scanResult);
                // onActivityScanned shows the same message dialog as onScanError. onScanSuccess reloads
                // the cart from the store, then refreshes discount fees for the new contents.
                scanHandler.listener = new QrCodeCallback() {
                    @Override
                    public void onActivityScanned(String message) {
                        this.onScanError(message);
                    }

                    @Override
                    public void onScanError(String message) {
                        dialog = DialogFactory.buildMessageDialog((BaseActivity) getActivity(), message, new DialogCallback() {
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

                    @Override
                    public void onScanSuccess() {
                        reloadCartList();
                        fetchDiscountFees();
                    }
                };
            }
        }

        // Request code 2 comes back from the payment page opened in onClickOrderBook; this records
        // the start time for the two-minute limit and schedules the first status check one
        // interval later.
        if (requestCode == 2 && pendingOrder != null) {
            pollStartTime = System.currentTimeMillis();
            polling = true;
            DocCheckTask runnable = new DocCheckTask(pendingOrder.getDocCode());
            handler.postDelayed(runnable, pollIntervalMs);
        }
    }

    /**
     * Both scan buttons open the capture activity with request code 0, which onActivityResult
     * handles as a scan result.
     */
    @OnClick(R.id.tvCartScan)
    void onClickScan() {
        Intent intent = new Intent(((BaseActivity) getActivity()), CaptureActivity.class);
        startActivityForResult(intent, 0);
    }

    @OnClick(R.id.btnScan)
    void onClickBtnScan() {
        Intent intent = new Intent(((BaseActivity) getActivity()), CaptureActivity.class);
        startActivityForResult(intent, 0);
    }

    @OnClick(R.id.tvFeeDetail)
    void onClickFeeDetail() {
        Intent intent = new Intent(((BaseActivity) getActivity()), PullRefreshWebViewActivity.class);
        Bundle bundle = new Bundle();
        WebViewInfo info = new WebViewInfo();
        info.setTitle(getResources().getString(R.string.fee_detail_title));
        info.setUrl("https://www.bookapp.example/desc/payment_aggrement.htm");
        bundle.putSerializable("info", info);
        intent.putExtras(bundle);
        startActivity(intent);
    }


    /**
     * Builds a comma-joined list of the checked entries' cart QR codes; a length above 1 means at
     * least one entry was checked, since each code adds at least its comma.
     */
    @OnClick(R.id.tvCartConfirm)
    void onClickOrderBook() {
        String bookQrCodes = "";
        if (cartBooks.size() > 0) {
            for (CartBookDTO cartBookDTO : cartBooks) {
                if (cartBookDTO.getCheck()) {
                    bookQrCodes += cartBookDTO.getCartQrcode() + ",";
                }
            }
            if (bookQrCodes.length() > 1) {

                // A maxBookNum of zero or less sends the user to the deposit screen, and a balance
                // below -0.01 sends them to the wallet; the small tolerance keeps floating-point
                // noise around zero from counting as a debt.
                if (MemberStore.currentAccountInfo.getMaxBookNum() != null && MemberStore.currentAccountInfo.getMaxBookNum() <= 0) {
                    Intent dpst = new Intent((BaseActivity) getActivity(), DepositActivity.class);
                    startActivity(dpst);
                    Toast.makeText(((BaseActivity) getActivity()), getString(R.string.order_book_check_deposit), Toast.LENGTH_SHORT).show();

                } else if (MemberStore.currentAccountInfo.getBalance() < -0.01) {
                    Intent intent = new Intent((BaseActivity) getActivity(), WalletActivity.class);
                    startActivity(intent);
                    Toast.makeText(((BaseActivity) getActivity()), getString(R.string.order_book_check_balance), Toast.LENGTH_SHORT).show();
                } else {
                    bookQrCodes = bookQrCodes.substring(0, bookQrCodes.length() - 1);

                    // The limit is 5 unless the account supplies its own maxBookNum; for example
                    // with 6 checked books and no account limit, 6 > 5 and only the max-count
                    // toast is shown.
                    int maxOrderBookCount = 5;
                    if (MemberStore.currentAccountInfo.getMaxBookNum() != null) {
                        maxOrderBookCount = MemberStore.currentAccountInfo.getMaxBookNum();
                    }
                    String[] orderedDocList = bookQrCodes.split(",");
                    if (orderedDocList.length > maxOrderBookCount) {
                        Toast.makeText(((BaseActivity) getActivity()), String.format(getString(R.string.order_book_max_count),
                                String.valueOf(maxOrderBookCount)), Toast.LENGTH_SHORT).show();
                    } else {
                        RequestParams params = new RequestParams();
                        params.put("bookQrCodes", bookQrCodes);
                        imageLoaderManager.httpClient.postWithParams("https://mapi2.bookapp.example/order/orderBook", params, new ResponseCallback(this) {
                            @Override
                            public void onSuccessText(int statusCode, String text) {
                                Response<BookOrderDTO> response = JsonUtils.fromJson(text, new TypeToken<Response<BookOrderDTO>>() {
                                }.getType());
                                if (Response.successData(response)) {
                                    pendingOrder = response.getData();
                                    Intent intent = new Intent(((BaseActivity) getActivity()), PullRefreshWebViewActivity.class);
                                    Bundle bundle = new Bundle();
                                    WebViewInfo info = new WebViewInfo();
                                    info.setUrl(pendingOrder.getPayUrl());
                                    // With no book names the page is only marked for refresh;
                                    // otherwise the last character of the names is dropped and the
                                    // rest is cut to 7 characters plus "...", so "ABCDEFGHIJ,"
                                    // becomes "ABCDEFG...".
                                    if (StringUtils.isEmpty(pendingOrder.getBookNames())) {
                                        info.setNeedRefresh(true);
                                    } else {
                                        String titles = pendingOrder.getBookNames().substring(0, pendingOrder.getBookNames().length() - 1);
                                        if (titles.length() > 7) {
                                            titles = titles.substring(0, 7) + "...";
                                        }
                                        info.setOrderBookName(titles);
                                        info.setOrderCode(pendingOrder.getOrderCode());
                                    }
                                    info.setNeedPay(true);
                                    bundle.putSerializable("info", info);

                                    intent.putExtras(bundle);
                                    // Starting the page with request code 2 is what makes
                                    // onActivityResult begin polling when the user returns.
                                    startActivityForResult(intent, 2);
                                } else {
                                    String alertMsg = null;
                                    // For state 10004, a bizMessage longer than 25 characters has
                                    // its text from index 25 onward put into the localized alert
                                    // template; a shorter or null message is shown as it is.
                                    if (response != null && response.getState() == 10004) {
                                        alertMsg = getString(R.string.order_check_10004_alert_msg);
                                        if (response.getBizMessage() != null && response.getBizMessage().length() > 25) {
                                            String title = response.getBizMessage().substring(25);
                                            alertMsg = String.format(alertMsg, title);
                                            Toast.makeText(((BaseActivity) getActivity()), alertMsg, Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(((BaseActivity) getActivity()), response.getBizMessage(), Toast.LENGTH_SHORT).show();
                                        }
                                    } else if (response != null && response.getState() != null) {
                                        alertMsg = response.getBizMessage();
                                        Toast.makeText(((BaseActivity) getActivity()), alertMsg, Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(((BaseActivity) getActivity()), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }

                            @Override
                            public void onFailureText(int i, Throwable throwable, String s) {
                                Toast.makeText(((BaseActivity) getActivity()), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onRequestFinished() {
                                // The loading view is hidden only if one was set, so this callback
                                // does nothing when listener is null.
                                if (listener != null) {
                                    listener.hideLoading();
                                }
                            }
                        });
                    }
                }
            } else {
                Toast.makeText(((BaseActivity) getActivity()), getString(R.string.order_book_check_empty), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(((BaseActivity) getActivity()), getString(R.string.order_book_scan_empty), Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_cart, container, false);
        ButterKnife.bind(this, rootView);

        iBtnBack.setVisibility(View.GONE);
        tvTitle.setText(getString(R.string.tab_cart));
        rvBookList.setLayoutManager(new LinearLayoutManager(((BaseActivity) getActivity())));
        rvBookList.addItemDecoration(new DividerItemDecoration(((BaseActivity) getActivity()), DividerItemDecoration.VERTICAL));
        rvBookList.setItemAnimator(new DefaultItemAnimator());
        cartAdapter = new CartBookAdapter(((BaseActivity) getActivity()), cartBooks);
        rvBookList.setAdapter(cartAdapter);
        // Single mode in the swipe library keeps at most one list row swiped open at a time.
        cartAdapter.mItemManger.setMode(Attributes.Mode.Single);

        cartStore = new CartBookStore(((BaseActivity) getActivity()));
        //若24小时自动删除过期购物车数据
        Date date = new Date();
        // 86400000 ms is 24 × 60 × 60 × 1000, so any stored entry whose date is older than one day
        // before now is selected and deleted before the list is first loaded.
        Date cutoffDate = new Date(date.getTime() - 86400000);
        QueryBuilder<CartBookPO> queryBuilder = cartStore.dao.queryBuilder();
        Property dateProperty = CartBookPODao.Properties.Date;
        List<CartBookPO> expiredBooks = queryBuilder.where(new WhereCondition.PropertyCondition(dateProperty, "<?", cutoffDate)).build().list();
        if (expiredBooks != null && expiredBooks.size() > 0) {
            for (CartBookPO cartBookPO : expiredBooks) {
                cartStore.dao.delete(cartBookPO);
            }
        }
        // Wired after the adapter and the store exist, because the listener's callbacks re-total
        // the cart and read cbBuyAll.
        cartAdapter.callback = bookChangeListener;
        cbBuyAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton btn, boolean isChecked) {
                // A change made by updateSelectAllState is consumed here once; a change from the
                // user sets every entry to the new state, persists each one, and redraws the list.
                if (ignoreCheckChange) {
                    ignoreCheckChange = false;
                } else {
                    for (CartBookDTO cartBookDTO : cartBooks) {
                        cartBookDTO.setCheck(isChecked);
                        cartStore.updateCartBook(cartBookDTO.getCartQrcode(), cartBookDTO);
                    }
                    cartAdapter.notifyDataSetChanged();
                }
            }
        });
        // The recycler view shows rlEmptyView in place of the list whenever the adapter has no
        // items.
        rvBookList.setEmptyView(rlEmptyView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops DocCheckTask from re-posting itself and removes a task already queued on the
        // handler.
        polling = false;
        handler.removeCallbacksAndMessages(null);
        // Clearing the order also keeps a later request-code-2 result from starting a new poll for
        // it.
        pendingOrder = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming reloads only from the local store; discount fees and member info are refreshed
        // only when the tab becomes visible.
        reloadCartList();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        BaseActivity activity = ((BaseActivity) getActivity());
        // The activity check covers calls made before the fragment is attached; a visible tab
        // reloads the list, refreshes discounts and, for a logged-in member, re-reads the member
        // center info.
        if (activity != null && isVisibleToUser) {
            reloadCartList();
            fetchDiscountFees();
            //刷新个人信息
            if (MemberStore.currentAccountInfo != null && MemberStore.isLoggedIn()) {
                RequestParams params = new RequestParams();
                imageLoaderManager.httpClient.getWithParams("https://mapi2.bookapp.example/member/memberCenterInfo", params, new ResponseCallback(this) {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }
                    @Override
                    public void onRequestFinished() {
                    }
                    @Override
                    public void onSuccessText(int statusCode, String text) {
                        Response<MemberCenterInfoDTO> response = JsonUtils.fromJson(text, new TypeToken<Response<MemberCenterInfoDTO>>() {
                        }.getType());
                        if (Response.successData(response)) {
                            MemberCenterInfoDTO centerDTO = response.getData();
                            // Flags the home page to refresh when the fetched member data differs
                            // from what is cached, before the new data is saved.
                            if (MemberStore.isMemberChanged(centerDTO)) {
                                HomePageHelper.memberInfoChanged = true;
                            }
                            MemberStore.saveCenterInfo((BaseActivity) getActivity(), centerDTO);
                            // The cached account is rewritten only when the status or maxBookNum
                            // differs; the maxBookNum comparison treats null on either side
                            // safely.
                            if (MemberStore.currentAccountInfo != null && (MemberStore.currentAccountInfo.getStatus() != response.getData().getStatus()
                                    || (MemberStore.currentAccountInfo.getMaxBookNum() == null ? centerDTO.getMaxBookNum() != null
                                    : !MemberStore.currentAccountInfo.getMaxBookNum().equals(centerDTO.getMaxBookNum())))) {
                                MemberStore.currentAccountInfo.setStatus(centerDTO.getStatus());
                                MemberStore.currentAccountInfo.setMaxBookNum(centerDTO.getMaxBookNum());
                                MemberStore.saveAccountInfo((BaseActivity) getActivity(), MemberStore.currentAccountInfo);
                            }
                        }
                    }

                    @Override
                    public void onFailureText(int statusCode, Throwable throwable, String errorResponse) {
                    }
                });
            }
            StatusBarUtils.setStatusBarColor((BaseActivity) getActivity(), R.color.white);
        }
    }

    /**
     * Polling step that asks the server whether the order document for one docCode has succeeded,
     * and removes the ordered books from the cart when it has.
     */
    final class DocCheckTask implements Runnable {
        private String docCode;

        public DocCheckTask(String docCode) {
            this.docCode = docCode;
        }

        @Override
        public void run() {
            try {
                // Re-posting comes before the request, so checks run at a fixed interval without
                // waiting for earlier responses, and several requests can be in flight at once.
                if (polling) {
                    handler.postDelayed(this, pollIntervalMs);
                }
                RequestParams params = new RequestParams();
                params.put("docCode", docCode);
                imageLoaderManager.httpClient.getWithParams("https://mapi2.bookapp.example/order/isBookDocSuccess", params, new ResponseCallback(CartFragment.this) {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFailureText(int i, Throwable throwable, String s) {

                    }

                    @Override
                    public void onRequestFinished() {

                    }

                    @Override
                    public void onSuccessText(int i, String s) {
                        Response<Boolean> response = JsonUtils.fromJson(s, new TypeToken<Response<Boolean>>() {
                        }.getType());

                        if (Response.successData(response)) {
                            // On a confirmed order, a fresh store removes each ordered book by its
                            // QR code, and the shared list is refilled from the store so the
                            // adapter sees the change.
                            if (response.getData()) {

                                CartBookStore cartStore = new CartBookStore(((BaseActivity) getActivity()));
                                if (pendingOrder != null && pendingOrder.getSimpleBookInfoDTOS() != null) {
                                    for (BookDTO book : pendingOrder.getSimpleBookInfoDTOS()) {
                                        cartStore.removeByQrcode(book.getBookQrCode());
                                    }
                                    List<CartBookDTO> scanedBooks = cartStore.loadCartBooks();
                                    cartBooks.clear();
                                    cartBooks.addAll(scanedBooks);
                                    cartAdapter.notifyDataSetChanged();
                                    if (cartBooks.size() > 0) {
                                        llOperate.setVisibility(View.VISIBLE);
                                    } else {
                                        llOperate.setVisibility(View.GONE);
                                    }
                                }

                                // Stopping here means the run already queued will not post again,
                                // though that run still sends one more request.
                                polling = false;
                                pendingOrder = null;
                            }
                        }
                    }
                });

                // With the run already re-posted, hitting the timeout still lets one more run
                // happen; that run sees polling false, does not post again, and sends one final
                // request.
                long diff = System.currentTimeMillis() - pollStartTime;
                if (diff > pollTimeoutMs) {
                    polling = false;
                }

            } catch (Exception ex) {

            }

        }
    }

}
