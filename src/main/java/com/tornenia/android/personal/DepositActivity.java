/*
 * Lets the user pick a deposit tier and a payment method, place a deposit order, and pay it
 * through the Alipay SDK or WxPayHelper. The tiers come from DepositTypeStore through
 * DepositTypeListener, which also builds the grid and its description text. If loading fails
 * before any list has arrived, or an empty list arrives, a single default tier is used instead. A
 * charge posts the tier level to get an order code, then requests a prepay payload for the chosen
 * method. Alipay results and order failures reach the UI thread as messages to handler. On a
 * successful payment, both cached member records are updated and the success screen opens.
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
import com.tornenia.android.homepage.HomePageHelper;
import com.tornenia.android.personal.bean.AliPayResult;
import com.tornenia.android.personal.bean.ChargeOrderDTO;
import com.tornenia.android.personal.bean.DepositTypeDTO;
import com.tornenia.android.startlogin.MemberStore;
import com.tornenia.android.wxapi.WxPayCallback;
import com.tornenia.android.wxapi.WxPayHelper;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Deprecated
public class DepositActivity extends BaseActivity {

    @BindView(R.id.iBtn_back)
    ImageButton iBtnBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tv_waitConfig)
    TextView tvWaitConfig;
    @BindView(R.id.gv_deposit_price)
    ScrollGridView gvDepositPrice;
    @BindView(R.id.tv_bookCountDesc)
    TextView tvBookCountDesc;
    @BindView(R.id.rl_weixinPay)
    RelativeLayout rlWeixinPay;
    @BindView(R.id.iv_weixinPay_select)
    ImageView ivWeixinPaySelect;
    @BindView(R.id.rl_aliPay)
    RelativeLayout rlAliPay;
    @BindView(R.id.iv_aliPay_select)
    ImageView ivAliPaySelect;
    @BindView(R.id.tv_charge)
    TextView tvCharge;

    // 请求开始时间
    long requestStartTime = 0l;
    // 支付类型
    int payType = 1;
    // 加载进度条
    Dialog loadingDialog = null;

    /**
     * The tier whose level is sent when charging. It stays null until a tier list or the default
     * tier is in place, and onClickCharge refuses to run while it is null.
     */
    DepositTypeDTO selectedDeposit = null;

    /**
     * Stays null until the first listener callback. onDepositTypesFailed uses that null to tell
     * whether any list has been shown yet.
     */
    List<DepositTypeDTO> depositTypes = null;

    DepositPriceAdapter depositAdapter = null;

    /**
     * Callback registered on the DepositTypeStore in onCreate. Each call rebuilds the grid, the
     * adapter, the click listener and the description text from depositTypes.
     */
    final class DepositTypeListener implements DepositListCallback {

        @Override
        public void onDepositTypesFailed() {
            // 第一次加载
            if (depositTypes == null) {
                depositTypes = new ArrayList<>();
                DepositTypeDTO defaultType = new DepositTypeDTO();
                defaultType.setDeposit(200.0);
                defaultType.setBookNum(5);
                defaultType.setLevel(200);
                defaultType.setLabel("200元押金");
                depositTypes.add(defaultType);

                tvWaitConfig.setVisibility(View.GONE);
                gvDepositPrice.setVisibility(View.VISIBLE);
                if (depositTypes != null && depositTypes.size() > 0) {
                    // Preselects the first tier so a charge can be placed without tapping the
                    // grid.
                    selectedDeposit = depositTypes.get(0);
                    selectedDeposit.setSelected(true);
                }
                // One line per tier built from the deposit's whole-number part and getIncBookNum,
                // so a 200.0 deposit is printed as 200. The VIP note is appended after the tier
                // lines.
                StringBuilder desc = new StringBuilder("");
                for (DepositTypeDTO dto : depositTypes) {
                    desc.append(String.format(getString(R.string.deposit_book_count_desc), dto.getDeposit().intValue(), dto.getIncBookNum()));
                    desc.append("\r\n");
                }
                desc.append(getString(R.string.deposit_vip_desc));
                tvBookCountDesc.setText(desc.toString());
                depositAdapter = new DepositPriceAdapter(DepositActivity.this, depositTypes);
                gvDepositPrice.setAdapter(depositAdapter);
                gvDepositPrice.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        for(int i = 0; i < depositTypes.size(); i++) {
                            DepositTypeDTO dto = depositTypes.get(i);
                            if(position == i) {
                                dto.setSelected(true);
                            } else {
                                dto.setSelected(false);
                            }
                        }
                        selectedDeposit = depositTypes.get(position);
                        depositAdapter.notifyDataSetChanged();
                    }
                });
            }
        }

        @Override
        public void onDepositTypesLoaded(List<DepositTypeDTO> depositTypes) {
            DepositActivity.this.depositTypes = depositTypes;
            if(depositTypes == null || depositTypes.size() == 0) {
                DepositActivity.this.depositTypes = new ArrayList<>();
                DepositTypeDTO defaultType = new DepositTypeDTO();
                defaultType.setDeposit(200.0);
                defaultType.setBookNum(5);
                defaultType.setLevel(200);
                defaultType.setLabel("200元押金");
                DepositActivity.this.depositTypes.add(defaultType);

                tvWaitConfig.setVisibility(View.GONE);
                gvDepositPrice.setVisibility(View.VISIBLE);
                if (DepositActivity.this.depositTypes != null && DepositActivity.this.depositTypes.size() > 0) {
                    selectedDeposit = DepositActivity.this.depositTypes.get(0);
                    selectedDeposit.setSelected(true);
                }
                StringBuilder desc = new StringBuilder("");
                for (DepositTypeDTO dto : DepositActivity.this.depositTypes) {
                    desc.append(String.format(getString(R.string.deposit_book_count_desc), dto.getDeposit().intValue(), dto.getIncBookNum()));
                    desc.append("\r\n");
                }
                desc.append(getString(R.string.deposit_vip_desc));
                tvBookCountDesc.setText(desc.toString());
                depositAdapter = new DepositPriceAdapter(DepositActivity.this, DepositActivity.this.depositTypes);
                gvDepositPrice.setAdapter(depositAdapter);
                gvDepositPrice.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        for(int i = 0; i < DepositActivity.this.depositTypes.size(); i++) {
                            DepositTypeDTO dto = DepositActivity.this.depositTypes.get(i);
                            if(position == i) {
                                dto.setSelected(true);
                            } else {
                                dto.setSelected(false);
                            }
                        }
                        selectedDeposit = DepositActivity.this.depositTypes.get(position);
                        depositAdapter.notifyDataSetChanged();
                    }
                });
            }

            // Runs for every delivered list and each time replaces the adapter and the item
            // listener. It also moves the selection back to the first tier, so a reload discards
            // the user's earlier pick.
            tvWaitConfig.setVisibility(View.GONE);
            gvDepositPrice.setVisibility(View.VISIBLE);
            if (DepositActivity.this.depositTypes != null && DepositActivity.this.depositTypes.size() > 0) {
                selectedDeposit = DepositActivity.this.depositTypes.get(0);
                selectedDeposit.setSelected(true);
            }
            StringBuilder desc = new StringBuilder("");
            for (DepositTypeDTO dto : DepositActivity.this.depositTypes) {
                // getDeposit() must be non-null for every tier, or building the description text
                // fails.
                desc.append(String.format(getString(R.string.deposit_book_count_desc), dto.getDeposit().intValue(), dto.getIncBookNum()));
                desc.append("\r\n");
            }
            desc.append(getString(R.string.deposit_vip_desc));
            tvBookCountDesc.setText(desc.toString());
            depositAdapter = new DepositPriceAdapter(DepositActivity.this, DepositActivity.this.depositTypes);
            gvDepositPrice.setAdapter(depositAdapter);
            gvDepositPrice.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    for(int i = 0; i < DepositActivity.this.depositTypes.size(); i++) {
                        DepositTypeDTO dto = DepositActivity.this.depositTypes.get(i);
                        if(position == i) {
                            dto.setSelected(true);
                        } else {
                            dto.setSelected(false);
                        }
                    }
                    selectedDeposit = DepositActivity.this.depositTypes.get(position);
                    depositAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    @OnClick(R.id.iBtn_back)
    void onClickBack() {
        finish();
    }

    @OnClick(R.id.rl_aliPay)
    void onClickAliPay() {
        // Records Alipay as the method and swaps the two check icons. The Weixin handler does the
        // mirror image.
        payType = 1;
        ivAliPaySelect.setBackgroundResource(R.mipmap.ic_pay_type_sel);
        ivWeixinPaySelect.setBackgroundResource(R.mipmap.ic_pay_type_nor);
    }

    @OnClick(R.id.rl_weixinPay)
    void onClickWeixinPay() {
        payType = 2;
        ivWeixinPaySelect.setBackgroundResource(R.mipmap.ic_pay_type_sel);
        ivAliPaySelect.setBackgroundResource(R.mipmap.ic_pay_type_nor);
    }

    @OnClick(R.id.tv_charge)
    void onClickCharge() {
        if(selectedDeposit == null) {
            Toast.makeText(this, getString(R.string.waiting_config), Toast.LENGTH_SHORT).show();
            return;
        }

        RequestParams params = new RequestParams();
        // Only the tier level is sent; the amount is not.
        params.put("level", selectedDeposit.getLevel());
        imageLoaderManager.httpClient.postWithParams("https://mapi2.bookclub.example/order/orderDeposit", params, new ResponseCallback(this) {

            @Override
            public void onSuccessText(int statusCode, String responseString) {
                // Gson needs the TypeToken to keep the generic ChargeOrderDTO type inside
                // Response.
                Type type = new TypeToken<Response<ChargeOrderDTO>>(){}.getType();
                Response<ChargeOrderDTO> response = JsonUtils.fromJson(responseString, type);
                if(Response.successData(response)) {
                    // 如果为支付宝支付
                    if(payType == 1) {
                        String orderCode = response.getData().getOrderCode();
                        RequestParams aliPayParams = new RequestParams();
                        aliPayParams.put("orderCode", orderCode);
                        // The dialog opened in the order request's onStart stays up until this
                        // prepay request finishes or fails.
                        imageLoaderManager.httpClient.postWithParams("https://mapi2.bookclub.example/pay/aliPrePay", aliPayParams, new ResponseCallback(
                            DepositActivity.this) {

                            @Override
                            public void onSuccessText(int statusCode, String responseString) {
                                Type type = new TypeToken<Response<String>>(){}.getType();
                                Response<String> response = JsonUtils.fromJson(responseString, type);
                                if (Response.successData(response)) {
                                    final String payInfo = response.getData();
                                    // payV2 waits for the user to finish paying, so it runs on a
                                    // new thread. Its result map is posted to handler as what 1,
                                    // so the account updates and the navigation happen on the main
                                    // thread.
                                    Runnable payRunnable = new Runnable() {

                                        @Override
                                        public void run() {
                                            PayTask alipay = new PayTask(DepositActivity.this);
                                            Map<String, String> result = alipay.payV2(payInfo, true);
                                            result.toString();
                                            Message msg = new Message();
                                            msg.what = 1;
                                            msg.obj = result;
                                            handler.sendMessage(msg);
                                        }
                                    };
                                    Thread payThread = new Thread(payRunnable);
                                    payThread.start();
                                } else {
                                    Toast.makeText(DepositActivity.this, getString(R.string.pay_fail), Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailureText(int statusCode, Throwable error, String content) {
                                loadingDialog.cancel();
                            }

                            @Override
                            public void onRequestFinished() {
                                // Closes the loading dialog once the prepay request has finished,
                                // whichever way it ended.
                                if (loadingDialog != null && loadingDialog.isShowing()) {
                                    loadingDialog.cancel();
                                }
                            }

                            @Override
                            public void onStart() {}
                        });
                    } else {
                        // 微信支付，构建预支付订单
                        String orderCode = response.getData().getOrderCode();
                        RequestParams weixinPayParams = new RequestParams();
                        weixinPayParams.put("orderCode", orderCode);
                        imageLoaderManager.httpClient.postWithParams("https://mapi2.bookclub.example/pay/weixinPrePay", weixinPayParams,
                            new ResponseCallback(DepositActivity.this) {

                                @Override
                                public void onSuccessText(int statusCode, String responseString) {
                                    // The prepay payload is a flat string map, and it is passed
                                    // unchanged to WxPayHelper.pay.
                                    Type type = new TypeToken<Response<Map<String, String>>>(){}.getType();
                                    Response<Map<String, String>> response = JsonUtils.fromJson(responseString, type);
                                    if(Response.successData(response)) {
                                        WxPayHelper.pay(DepositActivity.this, response.getData(), new WxPayCallback() {

                                            @Override
                                            public void onPaySuccess() {
                                                // Mirrors handler case 1. Deposit and status 2 are
                                                // written to both the account and center records and
                                                // saved, and the home page is flagged to refresh.
                                                // DepositInfoActivity treats status 2 as deposit
                                                // paid.
                                                MemberStore.currentAccountInfo.setDeposit(selectedDeposit.getDeposit().doubleValue());
                                                MemberStore.currentAccountInfo.setStatus(2);
                                                MemberStore.saveAccountInfo(DepositActivity.this, MemberStore.currentAccountInfo);
                                                MemberStore.currentCenterInfo.setDeposit(selectedDeposit.getDeposit().doubleValue());
                                                MemberStore.currentCenterInfo.setStatus(2);
                                                MemberStore.saveCenterInfo(DepositActivity.this, MemberStore.currentCenterInfo);
                                                HomePageHelper.memberInfoChanged = true;

                                                // Starts a new tier load on a fresh store without
                                                // setting a listener here.
                                                new DepositTypeStore(DepositActivity.this).loadDepositTypes();
                                                Intent intent = new Intent(DepositActivity.this, DepositSuccessActivity.class);
                                                startActivity(intent);
                                                finish();
                                            }
                                        });
                                    } else {
                                        Toast.makeText(DepositActivity.this, getString(R.string.pay_fail), Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onFailureText(int statusCode, Throwable error, String content) {
                                    loadingDialog.cancel();
                                }

                                @Override
                                public void onRequestFinished() {
                                    if (loadingDialog != null && loadingDialog.isShowing()) {
                                        loadingDialog.cancel();
                                    }
                                }

                                @Override
                                public void onStart() {}
                            });
                    }
                } else {
                    // Shows the server's first message if there is one, otherwise a generic order
                    // error.
                    String message = getString(R.string.order_book_error_message);
                    if(Response.hasMessage(response)) {
                        message = response.getMessages().get(0);
                    }
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = message;
                    // When the reply comes within 1.5 s of onStart, the message is delayed by a
                    // full 1500 ms. For example, a reply after 400 ms closes the dialog at about
                    // 1900 ms, so the dialog never just flickers.
                    if (System.currentTimeMillis() - requestStartTime < 1500) {
                        handler.sendMessageDelayed(msg, 1500);
                    } else {
                        handler.sendMessage(msg);
                    }
                }
            }

            @Override
            public void onFailureText(int statusCode, Throwable error, String content) {
                // obj stays null, so handler case 2 only closes the dialog and shows no toast.
                Message msg = new Message();
                msg.what = 2;
                if (System.currentTimeMillis() - requestStartTime < 1500) {
                    handler.sendMessageDelayed(msg, 1500);
                } else {
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onRequestFinished() {}

            @Override
            public void onStart() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.cancel();
                }
                loadingDialog = DialogFactory.buildAnimationDialog(DepositActivity.this, "正在下单。。。", null);
                loadingDialog.show();
                requestStartTime = System.currentTimeMillis();
            }
        });
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: // 支付宝支付
                    AliPayResult payResult = new AliPayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // TextUtils.equals treats a null status as a mismatch, so a missing status
                    // goes to the failure toast. Only "9000" follows the success path.
                    if (TextUtils.equals(resultStatus, "9000")) {// 支付成功
                        MemberStore.currentAccountInfo.setDeposit(selectedDeposit.getDeposit().doubleValue());
                        MemberStore.currentAccountInfo.setStatus(2);
                        MemberStore.saveAccountInfo(DepositActivity.this, MemberStore.currentAccountInfo);
                        MemberStore.currentCenterInfo.setDeposit(selectedDeposit.getDeposit().doubleValue());
                        MemberStore.currentCenterInfo.setStatus(2);
                        MemberStore.saveCenterInfo(DepositActivity.this, MemberStore.currentCenterInfo);
                        HomePageHelper.memberInfoChanged = true;

                        new DepositTypeStore(DepositActivity.this).loadDepositTypes();
                        Intent intent = new Intent(DepositActivity.this, DepositSuccessActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        // 支付失败
                        Toast.makeText(DepositActivity.this, getString(R.string.ali_pay_fail), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2: // 下单失败提醒
                    if (msg.obj != null) {
                        String str = (String) msg.obj;
                        Toast.makeText(DepositActivity.this, str, Toast.LENGTH_SHORT).show();
                    }
                    // Closes the loading dialog whether or not a message was shown.
                    loadingDialog.cancel();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deposit);
        ButterKnife.bind(this);

        tvTitle.setText(getString(R.string.deposit_charge));
        // The title is given its text but then hidden.
        tvTitle.setVisibility(View.GONE);

        DepositTypeStore typeStore = new DepositTypeStore(DepositActivity.this);
        typeStore.listener = new DepositTypeListener();
        typeStore.loadDepositTypes();

        StatusBarUtils.setStatusBarColor(this, R.color.white);
    }
}
