/*
 * Shows one charge activity, parsed from the hosting activity's "data" intent extra, and lets the
 * user buy it with Alipay or WeChat Pay. Tapping charge either orders at once, when the activity
 * grants borrowable books, or first refreshes the member's account and, if the account may borrow
 * no books, offers a deposit page instead. Ordering is a chain of requests: submitOrder obtains an
 * order code, then aliPay or weixinPay, chosen by payType, fetches that provider's prepay data.
 * Alipay's result comes back through the handler on the main thread, which opens
 * ChargeSuccessActivity on success. The orderDialog field is shared as the progress dialog by
 * every step of the chain.
 */
package com.tornenia.android.personal;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tornenia.android.R;
import com.tornenia.android.TorneNiaApplcation;
import com.tornenia.android.book.CoverImageSizer;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.BaseFragment;
import com.tornenia.android.common.network.ResponseCallback;
import com.tornenia.android.common.network.bean.Response;
import com.tornenia.android.common.third.dialog.DialogCallback;
import com.tornenia.android.common.third.dialog.DialogFactory;
import com.tornenia.android.common.util.JsonUtils;
import com.tornenia.android.common.util.StringUtils;
import com.tornenia.android.homepage.HomePageHelper;
import com.tornenia.android.personal.bean.AliPayResult;
import com.tornenia.android.personal.bean.ChargeActivityDTO;
import com.tornenia.android.personal.bean.ChargeOrderDTO;
import com.tornenia.android.personal.bean.MemberAccountInfoDTO;
import com.tornenia.android.personal.bean.WeixinResultDTO;
import com.tornenia.android.startlogin.MemberStore;

import java.util.Map;

/**
 * 充值活动页面，已弃用
 */
@Deprecated
public class ChargeActivityFragment extends BaseFragment {

    @BindView(R.id.iBtnBack)
    ImageButton iBtnBack;

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvActivityDay)
    TextView tvActivityDay;
    @BindView(R.id.tvActivityDepositDay)
    TextView tvActivityDepositDay;
    @BindView(R.id.tvMaxBookNum)
    TextView tvMaxBookNum;
    @BindView(R.id.tvActivityPrice)
    TextView tvActivityPrice;
    @BindView(R.id.tvCharge)
    TextView tvCharge;
    @BindView(R.id.rlWeixinPay)
    RelativeLayout rlWeixinPay;
    @BindView(R.id.rlAliPay)
    RelativeLayout rlAliPay;
    @BindView(R.id.ivWeixinPaySelect)
    ImageView ivWeixinPaySelect;
    @BindView(R.id.ivAliPaySelect)
    ImageView ivAliPaySelect;
    @BindView(R.id.ivCover)
    ImageView ivCover;

    /**
     * Inflated layout kept so onCreateView can return it after ButterKnife has bound the fields
     * into it.
     */
    View rootView;

    //支付方式，1表示支付宝，2表示微信
    private int payType = 1;

    /**
     * Set in onCreateView from the "data" extra; onClickCharge, submitOrder and the handler all
     * dereference it, so they rely on onCreateView having run with a parseable extra.
     */
    ChargeActivityDTO chargeActivity = null;
    /**
     * Passed together with coverRadius and 1 to CoverImageSizer.applyCoverSize in onCreateView, before the
     * cover image is loaded.
     */
    private double coverRatio = 0.54;
    private int coverRadius = 16;
    /**
     * Progress dialog reused across the order and prepay requests: submitOrder's onStart cancels
     * one still showing before replacing it, the prepay onStart methods overwrite it directly, and
     * every success or failure callback cancels whichever dialog the field holds.
     */
    Dialog orderDialog = null;
    /**
     * Held in a field so its own onCancel callback can reach and cancel it.
     */
    Dialog depositDialog = null;
    /**
     * Throttle for the account refresh in onClickCharge, in milliseconds since the epoch; 0 means
     * no request is in flight, so the next tap always passes.
     */
    long lastClickTime = 0;

    @OnClick(R.id.iBtnBack)
    void onClickBack() {
        // Leaves by finishing the host activity, since this fragment is its whole content.
        getActivity().finish();
    }

    @OnClick(R.id.rlAliPay)
    void onClickAliPay() {
        // Value 1 routes the order to aliPay in submitOrder; the two icons are swapped so only the
        // chosen method shows the selected image.
        payType = 1;

        ivAliPaySelect.setBackgroundResource(R.mipmap.ic_pay_type_sel);
        ivWeixinPaySelect.setBackgroundResource(R.mipmap.ic_pay_type_nor);
    }

    @OnClick(R.id.rlWeixinPay)
    void onClickWeixinPay() {
        // Any payType other than 1 sends the order code to weixinPay.
        payType = 2;

        ivWeixinPaySelect.setBackgroundResource(R.mipmap.ic_pay_type_sel);
        ivAliPaySelect.setBackgroundResource(R.mipmap.ic_pay_type_nor);
    }

    @OnClick(R.id.tvCharge)
    void onClickCharge() {
        // An activity granting more than zero borrowable books is ordered directly; otherwise the
        // member must already be able to borrow, which is checked against freshly fetched account
        // data.
        if (chargeActivity.getPresentMaxBookNum() > 0)
            submitOrder();
        else {
            // Example: a tap 5,000 ms after one recorded at lastClickTime is dropped because 5,000
            // is at most 10,000; once onRequestFinished resets the field to 0, the next tap goes
            // through at once.
            if (System.currentTimeMillis() - lastClickTime <= 10000)
                return;
            lastClickTime = System.currentTimeMillis();
            //如果当前是充押金，都需要去请求最新的接口，然后刷新一下数据
            RequestParams requestParams = new RequestParams();
            // Cancels all pending requests on the client before the refresh is issued.
            imageLoaderManager.httpClient.cancelAllRequests();
            imageLoaderManager.httpClient.getWithParams("https://mapi2.reading.example/member/memberAccountInfo", requestParams,
                    new ResponseCallback(this) {
                        @Override
                        public void onStart() {
                            super.onStart();
                        }

                        @Override
                        public void onRequestFinished() {
                            // Reset on every outcome, success or failure, so the user can retry
                            // immediately instead of waiting out the 10-second window.
                            lastClickTime = 0;
                        }

                        // On failure a short error message is shown; the throttle is reset in
                        // onRequestFinished.
                        @Override
                        public void onFailureText(int statusCode, Throwable error, String content) {
                            Toast.makeText(getActivity(), getString(R.string.order_book_error_message), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onSuccessText(int statusCode, String content) {
                            // The anonymous subclass keeps the full generic type
                            // Response<MemberAccountInfoDTO>, so JsonUtils.fromJson can build the
                            // nested data object rather than a raw response.
                            TypeToken accountInfoToken = new TypeToken<Response<MemberAccountInfoDTO>>() {
                            };
                            Response<MemberAccountInfoDTO> response = (Response<MemberAccountInfoDTO>) JsonUtils.fromJson(content, accountInfoToken.getType());
                            if (Response.successData(response)) {
                                MemberStore.saveAccountInfo((BaseActivity) getActivity(), response.getData());
                                // Balances are compared only when both the stored center info and
                                // account info load as non-null; otherwise the sync is skipped and
                                // the deposit check still runs.
                                if (MemberStore.loadCenterInfo((BaseActivity) getActivity()) != null && MemberStore.loadAccountInfo((BaseActivity) getActivity()) != null) {
                                    //这里是最新的用户的余额与之前的不相等的时候
                                    double oldBalance = MemberStore.currentCenterInfo.getBalance();
                                    double newBalance = MemberStore.currentAccountInfo.getBalance();
                                    // Balances are doubles, so they are compared with a 0.001
                                    // tolerance. 10.00 vs 10.0004 counts as equal; 10.00 vs 9.50
                                    // differs by 0.5, which copies the new balance and sets
                                    // HomePageHelper.memberInfoChanged.
                                    if (oldBalance - newBalance > 0.001 || oldBalance - newBalance < -0.001) {
                                        // When the balances differ, the center info's balance is
                                        // overwritten with the account balance and the shared
                                        // memberInfoChanged flag is raised.
                                        if (MemberStore.currentCenterInfo != null)
                                            MemberStore.currentCenterInfo.setBalance(MemberStore.currentAccountInfo.getBalance());
                                        HomePageHelper.memberInfoChanged = true;
                                    }
                                }
                                //然后判断最大借书数量，如果是0，则先充押金
                                if (MemberStore.currentAccountInfo.getMaxBookNum() != null && MemberStore.currentAccountInfo.getMaxBookNum() <= 0) {
                                    depositDialog = DialogFactory.buildSimpleCheckDialog(getActivity(), getString(R.string.charge_warn_text), getString(R.string.charge_deposit_name), new DialogCallback() {
                                        @Override
                                        public void onConfirm() {
                                            // Confirming opens ChargeWebActivity on the center's
                                            // charge URL with the center id as a string extra; the
                                            // order is not placed on this path.
                                            String path = MemberStore.currentCenterInfo.getChargeUrl();
                                            Intent intent = new Intent(getActivity(), ChargeWebActivity.class);
                                            intent.putExtra("url", path);
                                            intent.putExtra("CenterId", "" + MemberStore.currentCenterInfo.getMid());
                                            getActivity().startActivity(intent);
                                        }

                                        @Override
                                        public void onCancel() {
                                            depositDialog.cancel();
                                        }
                                    });
                                    depositDialog.show();
                                } else {
                                    submitOrder();
                                }
                            } else {
                                // Reached when the response is not a success carrying data; the
                                // throttle is still cleared by onRequestFinished.
                                Toast.makeText(getActivity(), getString(R.string.order_book_error_message), Toast.LENGTH_SHORT).show();
                            }

                        }


                    });
        }
    }

    /**
     * Posts the activity's qrCode to create an order. On success the returned order code goes to
     * aliPay when payType is 1, otherwise to weixinPay. On a server-side failure the toast shows
     * the first server message if there is one, else the generic order error string.
     */
    void submitOrder() {
        final RequestParams params = new RequestParams();

        params.put("qrCode", chargeActivity.getQrCode());

        imageLoaderManager.httpClient.postWithParams("https://mapi2.reading.example/order/orderChargeActivity", params,
                new ResponseCallback(this) {
                    @Override
                    public void onStart() {
                        // Closes a dialog left showing by an earlier attempt before the field is
                        // replaced, so no orphaned dialog stays on screen.
                        if (orderDialog != null && orderDialog.isShowing()) {
                            orderDialog.cancel();
                        }
                        orderDialog = DialogFactory.buildAnimationDialog(getActivity(), "正在下单。。。", null);
                        orderDialog.show();
                    }

                    @Override
                    public void onRequestFinished() {

                    }

                    @Override
                    public void onSuccessText(int statusCode, String content) {
                        TypeToken typeToken = new TypeToken<Response<ChargeOrderDTO>>() {
                        };
                        Response<ChargeOrderDTO> response = (Response<ChargeOrderDTO>) JsonUtils.fromJson(content,
                                typeToken.getType());

                        if (Response.successData(response)) {
                            // Closed before the prepay request starts, because that request's
                            // onStart puts a new dialog into the same field.
                            orderDialog.cancel();
                            if (payType == 1) {
                                final String orderCode = response.getData().getOrderCode();
                                aliPay(orderCode);
                            } else {
                                final String orderCode = response.getData().getOrderCode();
                                weixinPay(orderCode);
                            }
                        } else {
                            String message = getString(R.string.order_book_error_message);

                            if (Response.hasMessage(response)) {
                                message = response.getMessages().get(0);
                            }

                            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();

                            orderDialog.cancel();
                        }
                    }

                    @Override
                    public void onFailureText(int statusCode, Throwable error, String content) {
                        // On a transport failure only the dialog is closed; no message is shown to
                        // the user.
                        orderDialog.cancel();
                    }

                });
    }

    /**
     * Exchanges the order code for Alipay's signed order string, then runs PayTask.payV2 on a new
     * worker thread, since that call blocks until the payment flow ends. The result map is posted
     * to handler as message 1 so the success screen and toasts run on the main thread.
     */
    void aliPay(String orderCode) {
        final RequestParams params = new RequestParams();

        params.put("orderCode", orderCode);

        imageLoaderManager.httpClient.postWithParams("https://mapi2.reading.example/pay/aliPrePay", params, new ResponseCallback(this) {
            @Override
            public void onStart() {
                orderDialog = DialogFactory.buildAnimationDialog(getActivity(), getString(R.string.creating_order), null);
                orderDialog.show();
            }

            @Override
            public void onRequestFinished() {

            }

            @Override
            public void onSuccessText(int statusCode, String content) {
                TypeToken typeToken = new TypeToken<Response<String>>() {
                };
                Response<String> response = (Response<String>) JsonUtils.fromJson(content, typeToken.getType());

                if (Response.successData(response)) {
                    final String orderInfo = response.getData();

                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(getActivity());
                            // Blocks this worker thread until the Alipay flow returns its result
                            // map.
                            Map<String, String> result = alipay.payV2(orderInfo, true);
                            // what = 1 is the only case handleMessage acts on; any other value
                            // would be ignored.
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = result;
                            handler.sendMessage(msg);
                        }
                    };

                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                    // Closed as soon as the thread starts, not when the payment finishes.
                    orderDialog.cancel();
                } else {
                    String message = getString(R.string.order_book_error_message);

                    if (Response.hasMessage(response)) {
                        message = response.getMessages().get(0);
                    }

                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();

                    orderDialog.cancel();
                }
            }

            @Override
            public void onFailureText(int statusCode, Throwable error, String content) {
                orderDialog.cancel();
            }

        });
    }


    /**
     * Fetches WeChat prepay fields for the order code, copies them into a PayReq and sends it
     * through the WeChat OpenSDK. Unlike the Alipay path, no payment result is delivered back to
     * this fragment.
     */
    void weixinPay(String orderCode) {
        final RequestParams params = new RequestParams();

        params.put("orderCode", orderCode);

        imageLoaderManager.httpClient.postWithParams("https://mapi2.reading.example/pay/weixinPrePay", params, new ResponseCallback(this) {

            @Override
            public void onStart() {
                orderDialog = DialogFactory.buildAnimationDialog(getActivity(), getString(R.string.creating_order), null);
                orderDialog.show();
            }

            @Override
            public void onRequestFinished() {

            }

            @Override
            public void onSuccessText(int statusCode, String content) {
                TypeToken typeToken = new TypeToken<Response<WeixinResultDTO>>() {
                };
                Response<WeixinResultDTO> response = (Response<WeixinResultDTO>) JsonUtils.fromJson(content,
                        typeToken.getType());

                if (Response.successData(response)) {
                    PayReq req = new PayReq();
                    req.appId = response.getData().getAppId();
                    req.partnerId = response.getData().getPartnerId();
                    req.prepayId = response.getData().getPrepayId();
                    req.nonceStr = response.getData().getNonceStr();
                    req.timeStamp = response.getData().getTimeStamp();
                    req.packageValue = response.getData().getPackageValue();
                    req.sign = response.getData().getSign();
                    req.extData = "app data"; // optional
                    // 在支付之前，如果应用没有注册到微信，应该先调用IWXMsg.registerApp将应用注册到微信
                    IWXAPI wxapi = WXAPIFactory.createWXAPI(getActivity(), req.appId);
                    wxapi.registerApp(req.appId);
                    wxapi.sendReq(req);

                    // The app-wide WX_FROM_WALLET flag is set only after sendReq, on the success
                    // branch.
                    TorneNiaApplcation.WX_FROM_WALLET = true;
                    orderDialog.cancel();
                } else {
                    String message = getString(R.string.order_book_error_message);

                    if (Response.hasMessage(response)) {
                        message = response.getMessages().get(0);
                    }

                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();

                    orderDialog.cancel();
                }
            }

            @Override
            public void onFailureText(int statusCode, Throwable error, String content) {
                orderDialog.cancel();
            }

        });
    }

    /**
     * Main-thread handler for the Alipay result map. On the success status it opens
     * ChargeSuccessActivity with charge_type 2, the activity name and price, then finishes the
     * host activity; any other status shows the Alipay failure toast and leaves the page open for
     * another try.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    AliPayResult payResult = new AliPayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult(); // 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();


                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        final BaseActivity activity = (BaseActivity) getActivity();
                        Intent intent = new Intent(activity, ChargeSuccessActivity.class);
                        // charge_type 2 makes ChargeSuccessActivity show the purchase thank-you
                        // text instead of the top-up amount it shows for type 1.
                        intent.putExtra("charge_type", 2);
                        intent.putExtra("name", chargeActivity.getName());
                        intent.putExtra("chargePrice", chargeActivity.getPrice());
                        activity.startActivity(intent);
                        activity.finish();
                    } else {
                        Toast.makeText((BaseActivity) getActivity(), getString(R.string.ali_pay_fail), Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.fragment_charge_activity, container, false);

        ButterKnife.bind(this, rootView);

        // The DTO is read from the host activity's intent, not from fragment arguments, and must
        // be set here before any click handler uses it.
        Intent intent = ((BaseActivity) getActivity()).getIntent();
        String value = intent.getStringExtra("data");
        chargeActivity = JsonUtils.fromJson(value, ChargeActivityDTO.class);

        tvName.setText(chargeActivity.getName());
        CoverImageSizer.applyCoverSize(((BaseActivity) getActivity()), coverRadius, 1, coverRatio, ivCover);
        imageLoaderManager.imageLoader.displayImage(chargeActivity.getImageUrl(), ivCover, imageLoaderManager.displayOptions);
        // Day counts are followed by the localized day unit, while tvMaxBookNum gets the bare
        // count through string concatenation.
        tvActivityDay.setText(chargeActivity.getPresentFreeDays() + getString(R.string.day));
        tvActivityDepositDay.setText(chargeActivity.getPresentMaxBookDays() + getString(R.string.day));
        tvMaxBookNum.setText(chargeActivity.getPresentMaxBookNum() + "");
        // The price goes through StringUtils.formatPrice before the yuan suffix is appended.
        tvActivityPrice.setText(StringUtils.formatPrice(chargeActivity.getPrice()) + getString(R.string.charge_yuan));

        return rootView;
    }
}
