/*
 * Lets a member raise their deposit to a higher tier and pay the difference. On create,
 * DepositTypeStore loads the tiers, and DepositTypeListener keeps only those above the member's
 * current deposit, selects the first and shows them in the grid. Charging posts the chosen level
 * to create an order and checks that the order price equals the gap. It then fetches prepay data
 * for the chosen payType and hands it to PayTask on a worker thread or to WxPayHelper. Either
 * success path updates and saves MemberStore, sets home-page flags, reloads tiers and opens
 * DepositSuccessActivity. selectedDeposit, depositTypes and loadingDialog are shared by all these
 * callbacks.
 */
package com.tornenia.android.personal;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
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
import com.tornenia.android.common.util.StringUtils;
import com.tornenia.android.homepage.HomePageFragment;
import com.tornenia.android.homepage.HomePageHelper;
import com.tornenia.android.personal.bean.AliPayResult;
import com.tornenia.android.personal.bean.ChargeOrderDTO;
import com.tornenia.android.personal.bean.DepositTypeDTO;
import com.tornenia.android.startlogin.MemberStore;
import com.tornenia.android.wxapi.WxPayCallback;
import com.tornenia.android.wxapi.WxPayHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Deprecated
public class DepositUpActivity extends BaseActivity {
    @BindView(R.id.iBtnBack) ImageButton iBtnBack;
    @BindView(R.id.tvTitle) TextView tvTitle;
    @BindView(R.id.tvDepositDesc) TextView tvDepositDesc;
    @BindView(R.id.tvBookCountDesc) TextView tvBookCountDesc;
    @BindView(R.id.gvDepositPrice) ScrollGridView gvDepositPrice;
    @BindView(R.id.rlAliPay) RelativeLayout rlAliPay;
    @BindView(R.id.ivAliPaySelect) ImageView ivAliPaySelect;
    @BindView(R.id.rlWeixinPay) RelativeLayout rlWeixinPay;
    @BindView(R.id.ivWeixinPaySelect) ImageView ivWeixinPaySelect;
    @BindView(R.id.tvCharge) TextView tvCharge;
    @BindView(R.id.tvWaitConfig) TextView tvWaitConfig;

    /**
     * 1 selects the PayTask route and 2 the WxPayHelper route; because it starts at 1, charging
     * without tapping either row uses PayTask.
     */
    int payType = 1;
    /**
     * Each click handler sets payType and swaps both icons, so exactly one row shows as selected.
     */
    @OnClick({R.id.rlAliPay}) void onClickAliPay() {
        payType = 1;
        ivAliPaySelect.setBackgroundResource(R.mipmap.ic_pay_type_sel);
        ivWeixinPaySelect.setBackgroundResource(R.mipmap.ic_pay_type_nor);
    }

    @OnClick({R.id.rlWeixinPay}) void onClickWeixinPay() {
        payType = 2;
        ivWeixinPaySelect.setBackgroundResource(R.mipmap.ic_pay_type_sel);
        ivAliPaySelect.setBackgroundResource(R.mipmap.ic_pay_type_nor);
    }

    /**
     * Shared by the order request and the nested prepay request: it is created in the order
     * request's onStart and cancelled by whichever callback ends the flow.
     */
    Dialog loadingDialog = null;
    @OnClick({R.id.tvCharge}) void onClickCharge() {
        // Stays null until tiers load and at least one is above the current deposit, so tapping
        // too early only shows the waiting message.
        if (selectedDeposit == null) {
            Toast.makeText(this, getString(R.string.waiting_config), Toast.LENGTH_SHORT).show();
            return;
        }

        RequestParams requestParams = new RequestParams();
        // Only the tier level is sent; the amount comes back from the server and is checked in
        // onSuccessText.
        requestParams.put("level", selectedDeposit.getLevel());
        imageLoaderManager.httpClient.postWithParams("https://mapi.booklending.example/order/orderDeposit", requestParams, new ResponseCallback(this) {
            // Captured so the nested callbacks below can reach the activity without stacking
            // outer-class qualifiers.
            final DepositUpActivity activity = DepositUpActivity.this;

            @Override
            public void onStart() {
                // Cancels a dialog left by an earlier tap before replacing the field, so the old
                // dialog is not left showing with no reference to it.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.cancel();
                }
                loadingDialog = DialogFactory.buildAnimationDialog(DepositUpActivity.this, "正在下单。。。", (DialogInterface.OnKeyListener) null);
                loadingDialog.show();
            }

            @Override
            public void onSuccessText(int statusCode, String responseText) {
                Response<ChargeOrderDTO> response = JsonUtils.fromJson(responseText, new TypeToken<Response<ChargeOrderDTO>>() {
                }.getType());
                if (Response.successData(response)) {
                    // The gap the member still owes. For example, a 299 tier and a current deposit
                    // of 99 give 200. An order price of 200.0004 passes the check below, while
                    // 199.99 fails. The ±0.001 window absorbs double rounding.
                    double depositUp = selectedDeposit.getDeposit() - MemberStore.currentAccountInfo.getDeposit();
                    if (response.getData().getOrderPrice() - depositUp < 0.001 &&
                            response.getData().getOrderPrice() - depositUp > -0.001) {
                        if (payType == 1) { //支付宝
                            String orderCode = response.getData().getOrderCode();
                            RequestParams payParams = new RequestParams();
                            payParams.put("orderCode", orderCode);
                            // The prepay request's onStart is empty, so the dialog from the order
                            // request stays up until this request finishes.
                            activity.imageLoaderManager.httpClient.postWithParams("https://mapi.booklending.example/pay/aliPrePay", payParams, new ResponseCallback(activity) {
                                @Override
                                public void onStart() {
                                }

                                @Override
                                public void onSuccessText(int statusCode, String responseText) {
                                    Response<String> response = JsonUtils.fromJson(responseText,
                                            new TypeToken<Response<String>>() {}.getType());

                                    if (Response.successData(response)) {
                                        final String payInfo = response.getData();

                                        // payV2 is called off the main thread. Its result map is
                                        // posted to payHandler as what 1, so the follow-up UI work
                                        // runs on the main thread.
                                        Runnable payRunnable = new Runnable() {
                                            @Override
                                            public void run() {
                                                PayTask alipay = new PayTask(activity);
                                                Map<String, String> result = alipay.payV2(payInfo, true);
                                                result.toString();

                                                Message msg = new Message();
                                                msg.what = 1;
                                                msg.obj = result;
                                                payHandler.sendMessage(msg);
                                            }
                                        };

                                        // A plain thread per payment; nothing keeps a reference to
                                        // it, and its only way back is the message to payHandler.
                                        Thread thread = new Thread(payRunnable);
                                        thread.start();
                                    } else {
                                        Toast.makeText(activity, activity.getString(R.string.pay_fail), Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onFailureText(int statusCode, Throwable error, String content) {
                                    loadingDialog.cancel();
                                }

                                @Override
                                public void onRequestFinished() {
                                    // Runs after success or failure; the guard skips the call when
                                    // no dialog is showing.
                                    if (loadingDialog != null && loadingDialog.isShowing()) {
                                        loadingDialog.cancel();
                                    }
                                }
                            });
                        } else { //微信支付
                            String orderCode = response.getData().getOrderCode();
                            RequestParams payParams = new RequestParams();
                            payParams.put("orderCode", orderCode);
                            activity.imageLoaderManager.httpClient.postWithParams("https://mapi.booklending.example/pay/weixinPrePay", payParams, new ResponseCallback(activity) {
                                @Override
                                public void onStart() {
                                }

                                @Override
                                public void onSuccessText(int statusCode, String responseText) {
                                    Response<Map<String, String>> response = JsonUtils.fromJson(responseText, new TypeToken<Response<Map<String, String>>>() {
                                    }.getType());
                                    if (Response.successData(response)) {
                                        // Only onPaySuccess is overridden here, so this callback
                                        // only handles the success case.
                                        WxPayHelper.pay(activity, response.getData(), new WxPayCallback() {
                                            @Override
                                            public void onPaySuccess() {
                                                // Writes the new tier amount and status 2 into both
                                                // the account and centre info, then saves both, so
                                                // other screens read the raised deposit; this block
                                                // mirrors the one in payHandler, and the two should
                                                // change together.
                                                MemberStore.currentAccountInfo.setDeposit(selectedDeposit.getDeposit());
                                                MemberStore.currentAccountInfo.setStatus(2);
                                                MemberStore.currentCenterInfo.setDeposit(selectedDeposit.getDeposit());
                                                MemberStore.currentCenterInfo.setStatus(2);
                                                MemberStore.saveAccountInfo(DepositUpActivity.this, MemberStore.currentAccountInfo);
                                                MemberStore.saveCenterInfo(DepositUpActivity.this, MemberStore.currentCenterInfo);

                                                // Static flags set for the home page and member-info
                                                // code to act on later.
                                                HomePageFragment.depositCheckPending = true;
                                                HomePageHelper.memberInfoChanged = true;

                                                // A fresh store without a listener, unlike onCreate,
                                                // so this reload does not call back into
                                                // DepositTypeListener.
                                                DepositTypeStore depositTypeStore = new DepositTypeStore(DepositUpActivity.this);
                                                depositTypeStore.loadDepositTypes();

                                                Intent gotoIntent = new Intent(DepositUpActivity.this, DepositSuccessActivity.class);
                                                startActivity(gotoIntent);
                                                // Finishing here keeps Back on the success screen
                                                // from returning to this payment form.
                                                finish();
                                            }
                                        });
                                    } else {
                                        Toast.makeText(activity, activity.getString(R.string.pay_fail), Toast.LENGTH_SHORT).show();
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
                            });
                        }
                    } else {
                        // Reached when the order price does not match the gap. The server's first
                        // message is preferred over the local default. The dialog is cancelled
                        // here because no prepay request will run to close it.
                        String error_message_order_book = getString(R.string.deposit_up_error_message);

                        if (Response.hasMessage(response)) {
                            error_message_order_book = response.getMessages().get(0);
                        }

                        Toast.makeText(DepositUpActivity.this, error_message_order_book, Toast.LENGTH_SHORT).show();
                        loadingDialog.cancel();
                    }
                } else {
                    // The order itself failed or returned no data; the same message choice
                    // applies, with a different default.
                    String error_message_order_book = getString(R.string.order_book_error_message);

                    if (Response.hasMessage(response)) {
                        error_message_order_book = response.getMessages().get(0);
                    }

                    Toast.makeText(DepositUpActivity.this, error_message_order_book, Toast.LENGTH_SHORT).show();
                    loadingDialog.cancel();
                }
            }

            @Override
            public void onFailureText(int statusCode, Throwable error, String content) {
                loadingDialog.cancel();
            }

            // Left empty so the dialog stays visible while the prepay request runs; the branches
            // above close it instead.
            @Override
            public void onRequestFinished() {
            }
        });
    }

    /**
     * Created when the activity object is constructed on the main thread, so handleMessage runs on
     * the main thread even though the message is posted from the payment thread.
     */
    @SuppressLint("HandlerLeak") Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 1: {
                    // The cast relies on obj being the Map that the payment thread posted
                    // alongside what 1.
                    AliPayResult payResult = new AliPayResult((Map<String, String>) message.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Same account update as the WxPayHelper success path; selectedDeposit
                        // still holds the tier chosen when charge was tapped.
                        MemberStore.currentAccountInfo.setDeposit(selectedDeposit.getDeposit());
                        MemberStore.currentAccountInfo.setStatus(2);
                        MemberStore.currentCenterInfo.setDeposit(selectedDeposit.getDeposit());
                        MemberStore.currentCenterInfo.setStatus(2);
                        MemberStore.saveAccountInfo(DepositUpActivity.this, MemberStore.currentAccountInfo);
                        MemberStore.saveCenterInfo(DepositUpActivity.this, MemberStore.currentCenterInfo);
                        HomePageFragment.depositCheckPending = true;
                        HomePageHelper.memberInfoChanged = true;

                        DepositTypeStore depositTypeStore = new DepositTypeStore(DepositUpActivity.this);
                        depositTypeStore.loadDepositTypes();

                        Intent gotoIntent = new Intent(DepositUpActivity.this, DepositSuccessActivity.class);
                        startActivity(gotoIntent);
                        finish();
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        Toast.makeText(DepositUpActivity.this, getString(R.string.ali_pay_fail), Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * These three fields are filled in by DepositTypeListener, and the click handlers read them
     * afterwards.
     */
    DepositTypeDTO selectedDeposit = null;
    List<DepositTypeDTO> depositTypes = null;
    DepositUpPriceAdapter priceAdapter = null;

    final class DepositTypeListener implements DepositListCallback {
        @Override
        public void onDepositTypesLoaded(List<DepositTypeDTO> depositTypes) {
            DepositUpActivity.this.depositTypes = depositTypes;
            // With no tiers at all, it returns before touching the views, so the grid and waiting
            // text keep their layout visibility.
            if (DepositUpActivity.this.depositTypes == null || DepositUpActivity.this.depositTypes.size() == 0) {
                return;
            }

            List<DepositTypeDTO> depositUpTypes = new ArrayList<>();
            for (DepositTypeDTO depositTypeDTO : DepositUpActivity.this.depositTypes) {
                // Keeps only tiers strictly above the current deposit. With a current deposit of
                // 99 and tiers of 99, 199 and 299, it keeps 199 and 299; the 99 tier gives a
                // difference of 0, which is not above 0.001.
                if (depositTypeDTO.getDeposit() -
                        MemberStore.currentAccountInfo.getDeposit() > 0.001) {
                    depositUpTypes.add(depositTypeDTO);
                }
            }
            // Filters in place, so the list the store handed over is the same object later shared
            // with the adapter and the click listener.
            DepositUpActivity.this.depositTypes.clear();
            DepositUpActivity.this.depositTypes.addAll(depositUpTypes);

            gvDepositPrice.setVisibility(View.VISIBLE);
            tvWaitConfig.setVisibility(View.GONE);
            // If no tier is higher, the grid is shown with no adapter and selectedDeposit stays
            // null, so charging only shows the waiting toast.
            if (DepositUpActivity.this.depositTypes.size() > 0) {
                selectedDeposit = DepositUpActivity.this.depositTypes.get(0);
                // Sets the flag on the DTO itself so the adapter highlights the first cell on its
                // first draw.
                selectedDeposit.setSelected(true);
                tvDepositDesc.setText(getDepositDesc());
                tvBookCountDesc.setText(getBookCountDesc());
                priceAdapter = new DepositUpPriceAdapter(DepositUpActivity.this, DepositUpActivity.this.depositTypes);
                gvDepositPrice.setAdapter(priceAdapter);
                gvDepositPrice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int selectedPos, long l) {
                        // Clears every other flag so exactly one DTO is marked selected, matching
                        // the single selectedDeposit.
                        for (int index = 0; index < DepositUpActivity.this.depositTypes.size(); index++) {
                            DepositTypeDTO depositTypeDTO = DepositUpActivity.this.depositTypes.get(index);
                            if (selectedPos == index) {
                                depositTypeDTO.setSelected(true);
                            } else {
                                depositTypeDTO.setSelected(false);
                            }
                        }

                        selectedDeposit = DepositUpActivity.this.depositTypes.get(selectedPos);
                        tvDepositDesc.setText(getDepositDesc());
                        tvBookCountDesc.setText(getBookCountDesc());
                        // The adapter reads the same list, so redrawing is enough to move the
                        // highlight.
                        priceAdapter.notifyDataSetChanged();
                    }
                });
            }
        }

        @Override
        public void onDepositTypesFailed() {

        }
    }

    /**
     * Appends the amount still owed to two resource strings. For example, a 299 tier over a
     * current deposit of 99 formats 200 through StringUtils.formatPrice.
     */
    final String getDepositDesc() {
        String depositDesc = getString(R.string.deposit_up_need_charge) + getString(R.string.book_detail_yuan) + StringUtils.formatPrice(selectedDeposit.getDeposit() -
                MemberStore.currentAccountInfo.getDeposit());

        return depositDesc;
    }

    final SpannableStringBuilder getBookCountDesc() {
        String bookDesc = String.format(getString(R.string.deposit_up_book_count_desc), selectedDeposit.getIncBookNum());

        SpannableStringBuilder style=new SpannableStringBuilder(bookDesc);

        // The number starts where %d sits in the template, because the text before it is unchanged
        // by formatting. For example, a template "Add %d books" with an incBookNum of 12 gives a
        // start of 4 and an end of 6. The template must contain %d, or the start is -1 and setSpan
        // throws.
        int priceNumberStart = getString(R.string.deposit_up_book_count_desc).indexOf("%d");
        int priceNumberEnd = priceNumberStart + (selectedDeposit.getIncBookNum() + "").length();
        //改变数量数字颜色
        style.setSpan(new ForegroundColorSpan(Color.RED),priceNumberStart,priceNumberEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        //改变数量数字大小
        style.setSpan(new RelativeSizeSpan(1f), priceNumberStart, priceNumberEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return style;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_deposit_up);
        ButterKnife.bind(this);

        tvTitle.setText(getString(R.string.deposit_charge));
        // The title text is set but the view is then hidden, so this screen shows no title.
        tvTitle.setVisibility(View.GONE);

        DepositTypeStore depositTypeStore = new DepositTypeStore(DepositUpActivity.this);
        // The listener must be assigned before loadDepositTypes, or the loaded tiers never reach
        // DepositTypeListener.
        depositTypeStore.listener = new DepositTypeListener();
        depositTypeStore.loadDepositTypes();

        StatusBarUtils.setStatusBarColor(this, R.color.white);
    }
}
