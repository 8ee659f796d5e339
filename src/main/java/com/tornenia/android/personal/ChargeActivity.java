/*
 * Lets a member top up the account balance by picking an amount from a grid and paying with Alipay
 * or WeChat. onCreate fills a four-entry default price list and calls loadChargeConfig, which
 * replaces that list when the server returns a non-empty one. A charge click needs the config
 * loaded, then creates an order whose code goes to payAli or payWeixin according to payType. The
 * Alipay result comes from a worker thread through payHandler, which on success raises the cached
 * MemberStore balances and opens ChargeSuccessActivity. orderDialog appears when the order request
 * starts, and each later callback that ends the flow cancels it.
 */
package com.tornenia.android.personal;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.network.ResponseCallback;
import com.tornenia.android.common.network.bean.Response;
import com.tornenia.android.common.third.dialog.DialogFactory;
import com.tornenia.android.common.ui.ScrollGridView;
import com.tornenia.android.common.util.JsonUtils;
import com.tornenia.android.common.util.StatusBarUtils;
import com.tornenia.android.common.util.StringUtils;
import com.tornenia.android.homepage.HomePageHelper;
import com.tornenia.android.personal.bean.AliPayResult;
import com.tornenia.android.personal.bean.ChargeConfig;
import com.tornenia.android.personal.bean.ChargeOrderDTO;
import com.tornenia.android.personal.bean.ChargePriceDTO;
import com.tornenia.android.personal.bean.WeixinResultDTO;
import com.tornenia.android.startlogin.MemberStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @deprecated
 */
@Deprecated
public class ChargeActivity extends BaseActivity {

    @BindView(R.id.iBtnBack)
    ImageButton iBtnBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvBalance)
    TextView tvBalance;
    @BindView(R.id.ivAliPaySelect)
    ImageView ivAliPaySelect;
    @BindView(R.id.ivWeixinPaySelect)
    ImageView ivWeixinPaySelect;
    @BindView(R.id.tvCharge)
    TextView tvCharge;
    @BindView(R.id.gvChargePrice)
    ScrollGridView gvChargePrice;
    @BindView(R.id.rlAliPay)
    RelativeLayout rlAliPay;
    @BindView(R.id.rlWeixinPay)
    RelativeLayout rlWeixinPay;

    /**
     * Local copy of the balance for display only; stays 0.00 when no account info is cached.
     */
    private double balance = 0.00;

    /**
     * The entry whose selected flag is set; onCreate, the grid listener and loadChargeConfig keep
     * it in step, and it supplies the order amount and the success-screen extras.
     */
    ChargePriceDTO selectedPrice = null;
    //1，支付宝，2，微信
    int payType = 1;
    /**
     * Works over priceList itself, so loadChargeConfig refills the list in place and only has to
     * notify the adapter.
     */
    ChargePriceAdapter priceAdapter = null;

    List<ChargePriceDTO> priceList = new ArrayList<>();

    /**
     * Created in the order request's onStart and cancelled by that request's callbacks and by
     * payAli, payWeixin and wechatPay, which all rely on it already existing.
     */
    Dialog orderDialog = null;

    /**
     * Set only when the server returned a non-empty price list; until then a charge click just
     * repeats the config request.
     */
    private boolean configLoaded = false;

    /**
     * Created with the no-argument constructor on the main thread, so the Alipay result posted
     * from the worker thread in payAli is handled on the main thread; only message 1 is acted on.
     */
    @SuppressLint("HandlerLeak")
    Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    @SuppressWarnings("unchecked")
                    AliPayResult payResult = new AliPayResult((Map<String, String>) msg.obj);
                    payResult.getResult();

                    String resultStatus = payResult.getResultStatus();
                    // resultStatus 为“9000”代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Example: a price of 100.0 with a bonus of 20.0 credits 120.0; a null or
                        // zero bonus adds nothing.
                        double total = selectedPrice.getChargePrice();
                        if (selectedPrice.getBonus() != null && selectedPrice.getBonus() > 0) {
                            total = total + selectedPrice.getBonus();
                        }
                        // Both cached objects must exist for either to change; the center balance
                        // copies the account balance after the increase so the two match.
                        if (MemberStore.currentAccountInfo != null && MemberStore.currentCenterInfo != null) {
                            MemberStore.currentAccountInfo.setBalance(total + MemberStore.currentAccountInfo.getBalance());
                            MemberStore.currentCenterInfo.setBalance(MemberStore.currentAccountInfo.getBalance());
                        }
                        HomePageHelper.memberInfoChanged = true;
                        // The success screen gets charge_type 1 and the price; the "bonus" extra
                        // is added only for a positive bonus and is absent otherwise.
                        Intent intent = new Intent(ChargeActivity.this, ChargeSuccessActivity.class);
                        intent.putExtra("charge_type", 1);
                        intent.putExtra("chargePrice", (selectedPrice.getChargePrice()));
                        if (selectedPrice.getBonus() != null && selectedPrice.getBonus() > 0) {
                            intent.putExtra("bonus", selectedPrice.getBonus());
                        }
                        startActivity(intent);
                        finish();
                    } else {
                        // Any other status, including a null one, shows the same failure toast and
                        // leaves the balance alone.
                        Toast.makeText(ChargeActivity.this, getString(R.string.ali_pay_fail),
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge);
        ButterKnife.bind(this);

        // Default prices of 200, 100, 50 and 20, shown until loadChargeConfig replaces them; the
        // loop below gives each a bonus of 0.00 and id 0.
        ChargePriceDTO priceDTO1 = new ChargePriceDTO();
        priceDTO1.setChargePrice(200.0);
        priceList.add(priceDTO1);

        ChargePriceDTO priceDTO2 = new ChargePriceDTO();
        priceDTO2.setChargePrice(100.0);
        priceList.add(priceDTO2);

        ChargePriceDTO priceDTO3 = new ChargePriceDTO();
        priceDTO3.setChargePrice(50.0);
        priceList.add(priceDTO3);

        ChargePriceDTO priceDTO4 = new ChargePriceDTO();
        priceDTO4.setChargePrice(20.0);
        priceList.add(priceDTO4);

        for (ChargePriceDTO dto : priceList) {
            dto.setBonus(0.00);
            dto.setId(0);
        }

        // The first entry starts selected, so selectedPrice is set before the user touches the
        // grid.
        priceList.get(0).setSelected(true);
        selectedPrice = priceList.get(0);

        tvTitle.setText(R.string.charge_title);
        tvTitle.setVisibility(View.GONE);
        if (MemberStore.currentAccountInfo != null) {
            balance = MemberStore.currentAccountInfo.getBalance();
        }
        tvBalance.setText(StringUtils.formatPrice(balance));
        // A negative balance uses the free colour; zero and above use black.
        if (balance < 0) {
            //余额为负
            tvBalance.setTextColor(getResources().getColor(R.color.free));
        } else {
            tvBalance.setTextColor(getResources().getColor(R.color.text_black));
        }
        priceAdapter = new ChargePriceAdapter(this, priceList);
        gvChargePrice.setAdapter(priceAdapter);
        gvChargePrice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(
                    AdapterView<?> parent, View itemView,
                    int position,
                    long itemId) {
                // Exactly one entry ends up selected: the tapped position is set and every other
                // entry cleared before the grid redraws.
                for (int i = 0; i < priceList.size(); i++) {
                    ChargePriceDTO priceDTO = priceList.get(i);
                    if (position == i) {
                        priceDTO.setSelected(true);
                    } else {
                        priceDTO.setSelected(false);
                    }
                }
                priceAdapter.notifyDataSetChanged();
                selectedPrice = priceList.get(position);
            }
        });
        // Requested at once so the server's prices can replace the defaults before the user
        // charges.
        loadChargeConfig();
        StatusBarUtils.setStatusBarColor(this, R.color.white);
    }

    private void loadChargeConfig() {
        RequestParams params = new RequestParams();
        // imageLoaderManager is inherited and supplies the HTTP client for every request in this
        // class.
        imageLoaderManager.httpClient
                .postWithParams("https://mapi2.bookapp.example/system/chargeConfig", params,
                        new ResponseCallback(this) {

                    @Override
                    public void onSuccessText(int statusCode, String jsonString) {
                        TypeToken<Response<ChargeConfig>> typeToken = new TypeToken<Response<ChargeConfig>>() {
                        };
                        Response<ChargeConfig> serviceResponse = (Response<ChargeConfig>) JsonUtils.fromJson(
                                jsonString, typeToken.getType());
                        // A reply is used only when successData holds and the list has at least
                        // one entry; otherwise the current list and selection stay and
                        // configLoaded stays false.
                        if (Response.successData(serviceResponse) && serviceResponse.getData().getChargePriceList().size() > 0) {
                            configLoaded = true;
                            // Refilled in place because priceAdapter holds this same list; the
                            // selection resets to the first server entry.
                            priceList.clear();
                            priceList.addAll(serviceResponse.getData().getChargePriceList());
                            priceList.get(0).setSelected(true);
                            selectedPrice = priceList.get(0);
                            priceAdapter.notifyDataSetChanged();
                        }
                    }

                    // A failed config request is ignored; configLoaded stays false, so the next
                    // charge click requests it again.
                    @Override
                    public void onFailureText(int statusCode, Throwable throwable, String errorData) {

                    }

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onRequestFinished() {

                    }
                });
    }

    @OnClick(R.id.iBtnBack)
    void onClickBack() {
        finish();
    }

    @OnClick(R.id.tvCharge)
    void onClickCharge() {
        // Before the config has loaded a click only re-requests it and places no order; the user
        // has to click again once it arrives.
        if (!configLoaded) {
            loadChargeConfig();
            return;
        }
        RequestParams params = new RequestParams();
        // Both values are sent as strings; with the default prices the activity id is 0.
        params.put("chargePrice", "" + selectedPrice.getChargePrice());
        params.put("activityId", "" + selectedPrice.getId());
        imageLoaderManager.httpClient
                .postWithParams("https://mapi2.bookapp.example/order/orderCharge", params,
                        new ResponseCallback(this) {

                    @Override
                    public void onSuccessText(int statusCode, String jsonString) {
                        Response<ChargeOrderDTO> serviceResponse = (Response<ChargeOrderDTO>) JsonUtils.fromJson(
                                jsonString, new TypeToken<Response<ChargeOrderDTO>>() {
                                }.getType());
                        // With valid data payType picks the channel: 1 calls payAli and any other
                        // value payWeixin; orderDialog stays open until those methods close it.
                        if (Response.successData(serviceResponse)) {
                            if (payType == 1) {
                                // 调用支付宝支付
                                payAli(serviceResponse.getData().getOrderCode());
                            } else {
                                // 调用微信支付
                                payWeixin(serviceResponse.getData().getOrderCode());
                            }

                        } else {
                            // Fallback text, replaced by the first server message when there is
                            // one.
                            String strErrorMsg = ChargeActivity.this.getString(R.string.order_book_error_message);
                            if (Response.hasMessage(serviceResponse)) {
                                strErrorMsg = (String) serviceResponse.getMessages().get(0);
                            }
                            Toast.makeText(ChargeActivity.this, strErrorMsg, Toast.LENGTH_SHORT)
                                    .show();
                            orderDialog.cancel();
                        }
                    }

                    @Override
                    public void onFailureText(int statusCode, Throwable throwable, String errorData) {
                        orderDialog.cancel();
                    }

                    @Override
                    public void onStart() {
                        // Built when the request starts, before either reply callback, so
                        // onSuccessText and onFailureText can cancel it.
                        orderDialog = DialogFactory.buildAnimationDialog(
                                ChargeActivity.this, "正在下单。。。", null);
                        orderDialog.show();

                    }

                    @Override
                    public void onRequestFinished() {

                    }
                });
    }

    private void payAli(String orderCode) {
        RequestParams params = new RequestParams();
        params.put("orderCode", orderCode);
        imageLoaderManager.httpClient
                .postWithParams("https://mapi2.bookapp.example/pay/aliPrePay", params,
                        new ResponseCallback(this) {

                    @Override
                    public void onSuccessText(int statusCode, String jsonString) {
                        Response<String> response = (Response<String>) JsonUtils.fromJson(jsonString,
                                new TypeToken<Response<String>>() {
                        }.getType());
                        // On success the order string from the server goes unchanged to the SDK.
                        if (Response.successData(response)) {
                            String orderString = response.getData();
                            // 完整的符合支付宝参数规范的订单信息
                            final String payInfo = orderString;

                            // payV2 returns only once the payment finishes, so it runs on a new
                            // thread and posts its result map to payHandler as message 1.
                            Runnable payRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    PayTask alipay = new PayTask(ChargeActivity.this);
                                    // 调用支付接口，获取支付结果
                                    Map<String, String> result = alipay.payV2(payInfo, true);
                                    Message msg = new Message();
                                    msg.what = 1;
                                    msg.obj = result;
                                    payHandler.sendMessage(msg);
                                }
                            };

                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                            // The progress dialog closes as soon as the thread starts, without
                            // waiting for the payment result.
                            orderDialog.cancel();
                        } else {
                            // A failed reply with no messages closes the dialog without a toast.
                            if (Response.hasMessage(response)) {
                                Toast.makeText(ChargeActivity.this,
                                        (String) response.getMessages().get(0), Toast.LENGTH_SHORT).show();
                            }
                            orderDialog.cancel();
                        }
                    }

                    @Override
                    public void onFailureText(int statusCode, Throwable throwable, String errorData) {
                        orderDialog.cancel();
                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onRequestFinished() {

                    }

                });
    }

    /**
     * Asks the server for a WeixinResultDTO and passes it to wechatPay. A failed reply shows the
     * first message if present and closes the progress dialog.
     */
    private void payWeixin(String orderCode) {
        RequestParams params = new RequestParams();
        params.put("orderCode", orderCode);
        imageLoaderManager.httpClient
                .postWithParams("https://mapi2.bookapp.example/pay/weixinPrePay", params,
                        new ResponseCallback(this) {

                    @Override
                    public void onSuccessText(int statusCode, String jsonString) {
                        Response<WeixinResultDTO> response = (Response<WeixinResultDTO>) JsonUtils.fromJson(
                                jsonString, new TypeToken<Response<WeixinResultDTO>>() {
                        }.getType());
                        if (Response.successData(response)) {

                            wechatPay(response.getData());

                        } else {
                            if (Response.hasMessage(response)) {
                                Toast.makeText(ChargeActivity.this,
                                        (String) response.getMessages().get(0), Toast.LENGTH_SHORT).show();
                            }
                            orderDialog.cancel();
                        }
                    }

                    @Override
                    public void onFailureText(int statusCode, Throwable throwable, String errorData) {
                        orderDialog.cancel();
                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onRequestFinished() {

                    }
                });
    }

    /**
     * Hands the prepay parameters to WeChat and closes the progress dialog. The payment outcome
     * does not come back here.
     */
    private void wechatPay(WeixinResultDTO order) {
        // Copies the server's prepay fields into the request one to one; the reply's app id also
        // creates and registers the API before sendReq.
        PayReq req = new PayReq();
        req.appId = order.getAppId();
        req.partnerId = order.getPartnerId();
        req.prepayId = order.getPrepayId();
        req.nonceStr = order.getNonceStr();
        req.timeStamp = order.getTimeStamp();
        req.packageValue = order.getPackageValue();
        req.sign = order.getSign();
        IWXAPI wxapi = WXAPIFactory.createWXAPI(this, req.appId);
        wxapi.registerApp(req.appId);
        wxapi.sendReq(req);
        orderDialog.cancel();
    }

    @OnClick(R.id.rlAliPay)
    void onClickAliPay() {
        // Stores the channel for the next order and swaps the two selection icons; the chosen
        // price is untouched.
        payType = 1;
        ivAliPaySelect.setBackgroundResource(R.mipmap.ic_pay_type_sel);
        ivWeixinPaySelect.setBackgroundResource(R.mipmap.ic_pay_type_nor);
    }

    @OnClick(R.id.rlWeixinPay)
    void onClickWeixinPay() {
        // payType 2 sends the next order's code to payWeixin.
        payType = 2;
        ivWeixinPaySelect.setBackgroundResource(R.mipmap.ic_pay_type_sel);
        ivAliPaySelect.setBackgroundResource(R.mipmap.ic_pay_type_nor);
    }
}
