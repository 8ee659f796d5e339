/*
 * Shows one store order's details and pays for it through Alipay or WeChat Pay. onCreateView
 * fetches the order for the orderCode field and fills the name, price, contact, address and count
 * views. The two pay rows set payType. The charge button re-places the order, asks the server for
 * prepay data for the returned order code and hands that data to the chosen payment SDK. Both
 * payment paths return to MainActivity on success. One loading dialog, shown when the re-order
 * request starts, stays up across both requests and is cancelled by whichever step ends the chain.
 */
package com.tornenia.android.sell;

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
import android.view.ViewTreeObserver;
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
import com.tornenia.android.MainActivity;
import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.BaseFragment;
import com.tornenia.android.common.network.ResponseCallback;
import com.tornenia.android.common.network.bean.Response;
import com.tornenia.android.common.third.dialog.DialogFactory;
import com.tornenia.android.common.util.JsonUtils;
import com.tornenia.android.common.util.StatusBarUtils;
import com.tornenia.android.common.util.StringUtils;
import com.tornenia.android.personal.bean.AliPayResult;
import com.tornenia.android.personal.bean.ChargeOrderDTO;
import com.tornenia.android.sell.bean.PayOrderDetailDTO;
import com.tornenia.android.wxapi.WxPayCallback;
import com.tornenia.android.wxapi.WxPayHelper;

import java.util.Map;

public class PayOrderFragment extends BaseFragment
{

    View rootView;

    @BindView(R.id.tvOrderName)
    TextView tvOrderName;

    @BindView(R.id.tvOrderPrice)
    TextView tvOrderPrice;

    @BindView(R.id.tvUserNameTitle)
    TextView tvUserNameTitle;

    @BindView(R.id.tvUserName)
    TextView tvUserName;

    @BindView(R.id.tvMobileNumTitle)
    TextView tvMobileNumTitle;

    @BindView(R.id.tvMobileNum)
    TextView tvMobileNum;

    @BindView(R.id.tvArea)
    TextView tvArea;

    @BindView(R.id.tvAddr)
    TextView tvAddr;

    @BindView(R.id.tvNum)
    TextView tvNum;

    @BindView(R.id.ivAliPaySelect)
    ImageView ivAliPaySelect;

    @BindView(R.id.ivWeixinPaySelect)
    ImageView ivWeixinPaySelect;

    @BindView(R.id.rlAliPay)
    RelativeLayout rlAliPay;

    @BindView(R.id.rlWeixinPay)
    RelativeLayout rlWeixinPay;

    /**
     * Must be set before onCreateView runs; it is sent both to load the order and to re-order it.
     */
    String orderCode;

    // 1: Alipay, 2: WeChat Pay
    int payType = 1;

    /**
     * Order details from the last successful load; null until then.
     */
    PayOrderDetailDTO orderDetail;

    /**
     * Shared by onClickCharge and both prepay callbacks. It is created in the re-order request's
     * onStart, and the prepay steps rely on it existing.
     */
    Dialog loadingDialog = null;

    /**
     * These start empty so that a missing part adds nothing to the area text instead of the word
     * null.
     */
    String province = "";
    String city = "";
    String district = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_pay_order, container, false);
        ButterKnife.bind(this, rootView);

        final RequestParams params = new RequestParams();
        new StringBuilder("orderCode : ").append(orderCode);
        params.put("orderCode", orderCode);
        // onStart, onFailureText and onRequestFinished are empty, so a failed load leaves the
        // views as laid out and shows no message.
        imageLoaderManager.httpClient.getWithParams("https://mapi.shop.example/v3/store/order/getStoreOrderInfo", params, new ResponseCallback(this) {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccessText(int i, String s) {
                Response<PayOrderDetailDTO> response = (Response<PayOrderDetailDTO>) JsonUtils.fromJson(s,
                        new TypeToken<Response<PayOrderDetailDTO>>() {
                        }.getType());
                // Views are filled only when the response carries data, and each optional field
                // keeps the layout's text when it is null or empty.
                if(Response.successData(response))
                {
                    orderDetail = response.getData();
                    if(orderDetail != null) {
                        tvOrderName.setText(orderDetail.getGoodsName());
                        if(orderDetail.getOrderPrice() != null) {
                            tvOrderPrice.setText(getString(R.string.book_detail_yuan) + StringUtils.formatPrice(orderDetail.getOrderPrice().doubleValue()));
                        }
                        if(!StringUtils.isEmpty(orderDetail.getContactName())) {
                            tvUserName.setText(orderDetail.getContactName());
                        }
                        if(!StringUtils.isEmpty(orderDetail.getContactMobileNo())) {
                            tvMobileNum.setText(orderDetail.getContactMobileNo());
                        }
                        if(!StringUtils.isEmpty(orderDetail.getProvince())) {
                            province = orderDetail.getProvince();
                        }
                        if(!StringUtils.isEmpty(orderDetail.getCity())) {
                            city = orderDetail.getCity();
                        }
                        if(!StringUtils.isEmpty(orderDetail.getDistrict())) {
                            district = orderDetail.getDistrict();
                        }

                        // Example: province P, city C and a missing district give PC followed by
                        // the fixed note.
                        tvArea.setText(province + city + district + "(目前仅支持福建地区)");

                        if(!StringUtils.isEmpty(orderDetail.getHomeAddr())) {
                            tvAddr.setText(orderDetail.getHomeAddr());
                        }

                        if(orderDetail.getBuyNum() != null) {
                            tvNum.setText(""+orderDetail.getBuyNum());
                        }
                    }
                }
            }

            @Override
            public void onFailureText(int i, Throwable throwable, String s) {

            }

            @Override
            public void onRequestFinished() {

            }
        });

        // Runs once before the first draw, when widths are known, then removes itself so later
        // draws skip it. The user-name title takes the mobile title's width so the two value
        // columns line up.
        tvMobileNumTitle.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                tvMobileNumTitle.getViewTreeObserver().removeOnPreDrawListener(this);
                int width = tvMobileNumTitle.getWidth();
                tvUserNameTitle.setWidth(width);
                return true;
            }
        });

        StatusBarUtils.setStatusBarColor(((BaseActivity) getActivity()), R.color.common_green);

        return rootView;
    }


    @OnClick(R.id.rlAliPay)
    void onClickAliPay() {
        // payType and the two select icons change together, so the highlighted row matches what
        // onClickCharge will use.
        payType = 1;
        ivAliPaySelect.setBackgroundResource(R.mipmap.ic_pay_type_sel);
        ivWeixinPaySelect.setBackgroundResource(R.mipmap.ic_pay_type_nor);
    }

    @OnClick(R.id.rlWeixinPay)
    void onClickWeixinPay() {
        payType = 2;
        ivWeixinPaySelect.setBackgroundResource(R.mipmap.ic_pay_type_sel);
        ivAliPaySelect.setBackgroundResource(R.mipmap.ic_pay_type_nor);
    }

    @OnClick(R.id.iBtnBack)
    void onClickBack() {
        ((BaseActivity)getActivity()).finish();
    }

    @OnClick(R.id.tvCharge)
    void onClickCharge() {
        final RequestParams params = new RequestParams();
        new StringBuilder("orderCode : ").append(orderCode);
        params.put("orderCode", orderCode);
        // The re-order request yields a fresh order code, and that code, not the field, is what
        // the prepay request uses.
        imageLoaderManager.httpClient.postWithParams("https://mapi.shop.example/v3/store/order/reOrderGoods", params, new ResponseCallback(this) {

            @Override
            public void onStart() {
                // A dialog left from an earlier tap is cancelled before a new one replaces it.
                if(loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.cancel();
                }
                loadingDialog = DialogFactory.buildAnimationDialog((BaseActivity) getActivity(), "正在下单。。。", null);
                loadingDialog.show();
            }

            @Override
            public void onSuccessText(int i, String s) {
                boolean hasError = false;
                String errorMsg = getString(R.string.order_book_error_message);
                Response<ChargeOrderDTO> response = (Response<ChargeOrderDTO>) JsonUtils.fromJson(s,
                        new TypeToken<Response<ChargeOrderDTO>>() {
                        }.getType());
                // payType 1 goes to Alipay and any other value goes to WeChat Pay. On this path
                // the dialog stays open for the prepay request to close.
                if(Response.successData(response))
                {
                    if(payType == 1) {
                        payOrder(response.getData().getOrderCode());
                    }
                    else {
                        weixinPayOrder(response.getData().getOrderCode());
                    }

                }
                else {
                    hasError = true;
                    // When the server sent messages, the first one replaces the default error
                    // text.
                    if(Response.hasMessage(response)) {
                        errorMsg = response.getMessages().get(0);
                    }
                }

                if(hasError){
                    Toast.makeText(((BaseActivity) getActivity()), errorMsg, Toast.LENGTH_SHORT).show();
                    loadingDialog.cancel();
                }
            }

            @Override
            public void onFailureText(int i, Throwable throwable, String s) {
                // onRequestFinished is empty here, so a network failure has to close the dialog
                // itself.
                loadingDialog.cancel();
            }

            @Override
            public void onRequestFinished() {

            }
        });
    }


    /**
     * Tags the message the Alipay thread posts; handleMessage ignores any other what value.
     */
    private static final int SDK_PAY_FLAG = 0x01;
    @SuppressLint("HandlerLeak")
    Handler payHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    AliPayResult payResult = new AliPayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // CLEAR_TOP brings an existing MainActivity in the task forward and
                        // removes the screens above it, and this activity then finishes as well.
                        Intent intent = new Intent(((BaseActivity) getActivity()), MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("showStart", false);
                        ((BaseActivity) getActivity()).startActivity(intent);
                        ((BaseActivity) getActivity()).finish();
                    } else {
                        // Any other status only shows a toast and leaves this screen open.
                        Toast.makeText(((BaseActivity) getActivity()),
                                getString(R.string.ali_pay_fail), Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Asks the server for the Alipay order string for orderCode, then runs the SDK's payV2 on a
     * new thread, and the result reaches payHandler as a message.
     */
    private void payOrder(final String orderCode) {
        RequestParams params = new RequestParams();
        params.put("orderCode", orderCode);
        imageLoaderManager.httpClient.postWithParams("https://mapi.shop.example/pay/aliPrePay", params, new ResponseCallback(this) {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccessText(int statusCode, String response) {
                Response<String> aliResponse = (Response<String>) JsonUtils.fromJson(response,
                        new TypeToken<Response<String>>() {
                        }.getType());

                if(Response.successData(aliResponse))
                {
                    final String payInfo = aliResponse.getData();
                    // Alipay SDK blocks, so it runs off the main thread
                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(((BaseActivity) getActivity()));
                            Map<String, String> result = alipay.payV2(payInfo, true);
                            result.toString();
                            // The result map goes back in a Message so that AliPayResult parsing
                            // and UI work happen in payHandler.
                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            payHandler.sendMessage(msg);
                        }
                    };

                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                }
                else {
                    // A response without data only toasts pay_fail; onRequestFinished closes the
                    // dialog.
                    Toast.makeText(((BaseActivity) getActivity()), getString(R.string.pay_fail), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailureText(int statusCode, Throwable error, String message) {
                loadingDialog.cancel();
            }

            // Runs after success or failure; the isShowing check skips a second cancel after
            // onFailureText has already cancelled the dialog.
            @Override
            public void onRequestFinished() {
                if(loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.cancel();
                }
            }
        });
    }

    /**
     * Same flow as payOrder for WeChat Pay: the server returns a map of pay parameters, and
     * WxPayHelper receives it with a callback that returns to MainActivity on success.
     */
    private void weixinPayOrder(final String orderCode) {
        RequestParams params = new RequestParams();
        params.put("orderCode", orderCode);
        imageLoaderManager.httpClient.postWithParams("https://mapi.shop.example/pay/weixinPrePay", params, new ResponseCallback(this) {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccessText(int statusCode, String response) {
                Response<Map<String,String>> aliResponse = (Response<Map<String,String>>) JsonUtils.fromJson(response,
                        new TypeToken<Response<Map<String,String>>>() {
                        }.getType());

                if(Response.successData(aliResponse))
                {
                    WxPayHelper.pay((BaseActivity) getActivity(),
                            aliResponse.getData(), new WxPayCallback() {
                                @Override
                                public void onPaySuccess() {
                                    // Same return to MainActivity as the Alipay success branch,
                                    // with showStart set to false.
                                    Intent intent = new Intent(((BaseActivity) getActivity()), MainActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.putExtra("showStart", false);
                                    ((BaseActivity) getActivity()).startActivity(intent);
                                    ((BaseActivity) getActivity()).finish();
                                }
                            });
                }
                else {
                    Toast.makeText(((BaseActivity) getActivity()), getString(R.string.pay_fail), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailureText(int statusCode, Throwable error, String message) {
                loadingDialog.cancel();
            }

            @Override
            public void onRequestFinished() {
                // As in payOrder, the dialog closes here whatever the prepay request's outcome.
                if(loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.cancel();
                }
            }
        });
    }




}
