/*
 * Shows the member's deposit and book allowance, plus the refund or cancel-refund action that
 * matches the cached account status. Status 1 means no deposit, 2 means paid, and 3 offers
 * cancelling a refund. The screen is drawn first from MemberStore and the cached tier list, then
 * redrawn after a fresh account fetch. Each button tap re-fetches the account and acts only if the
 * status has not changed since before the fetch. The possible actions are a refund confirmation,
 * the upgrade screen, the deposit screen, or a cancel-refund confirmation. A shared 10-second
 * throttle blocks repeated taps until the fetch finishes.
 */
package com.tornenia.android.personal;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.network.ResponseCallback;
import com.tornenia.android.common.network.bean.Response;
import com.tornenia.android.common.third.dialog.DialogCallback;
import com.tornenia.android.common.third.dialog.DialogFactory;
import com.tornenia.android.common.util.JsonUtils;
import com.tornenia.android.common.util.StatusBarUtils;
import com.tornenia.android.common.util.StringUtils;
import com.tornenia.android.homepage.HomePageFragment;
import com.tornenia.android.personal.bean.DepositTypeDTO;
import com.tornenia.android.personal.bean.MemberAccountInfoDTO;
import com.tornenia.android.startlogin.MemberStore;

import java.lang.reflect.Type;
import java.util.List;

@Deprecated
public class DepositInfoActivity extends BaseActivity {

    @BindView(R.id.iBtn_back)
    ImageButton iBtnBack;
    @BindView(R.id.tv_deposit)
    TextView tvDeposit;
    @BindView(R.id.tv_depositMaxCount)
    TextView tvDepositMaxCount;
    @BindView(R.id.rl_depositUp)
    TextView rlDepositUp;
    @BindView(R.id.tv_detail)
    TextView tvDetail;

    /**
     * Taken from the store's cache or filled by DepositInfoListener. It is used only to check
     * whether a higher tier than the current deposit exists.
     */
    private List<DepositTypeDTO> depositTypes = null;

    /**
     * One throttle shared by both buttons. It is set when a tap is accepted and reset to 0 when
     * that tap's fetch finishes.
     */
    private long lastRefundTime = 0;

    /**
     * Holds the confirmation dialog currently shown so its own callbacks can close it.
     */
    Dialog dialog = null;

    @OnClick(R.id.iBtn_back)
    void onClickBack() {
        finish();
    }

    @OnClick(R.id.rl_depositUp)
    void onClickDepositUp() {
        if(System.currentTimeMillis() - lastRefundTime <= 10000) return;
        else lastRefundTime = System.currentTimeMillis();
        loadMemberAccount(true, 2);
    }

    @OnClick(R.id.tv_detail)
    void onClickRefund() {
        if(System.currentTimeMillis() - lastRefundTime <= 10000) return;
        else lastRefundTime = System.currentTimeMillis();
        loadMemberAccount(true, 1);
    }

    /**
     * 刷新押金状态
     */
    private void refreshDepositStatus() {
        if(MemberStore.currentAccountInfo != null) {
            // 如果为1，则未交押金
            if(MemberStore.currentAccountInfo.getStatus() == 1) {
                tvDetail.setVisibility(View.GONE);
                tvDepositMaxCount.setText(getString(R.string.deposit_warn_text));
                rlDepositUp.setText(getString(R.string.charge_deposit));
                // In statuses 1 and 2 the up button ends hidden. Only status 3 makes it visible,
                // with the cancel-refund text.
                rlDepositUp.setVisibility(View.GONE);
            } else if(MemberStore.currentAccountInfo.getStatus() == 2) {
                tvDetail.setVisibility(View.VISIBLE);
                String text = String.format(getString(R.string.deposit_book_max_count),
                        MemberStore.currentAccountInfo.getMaxBookNum() + "");
                tvDepositMaxCount.setText(text);

                if (depositTypes != null && depositTypes.size() > 0) {
                    // isMax stays true unless some tier's deposit exceeds the current deposit by
                    // more than 0.001. For example, tiers of 200 and 300 with 200 paid give 300 -
                    // 200 > 0.001, so isMax is false.
                    boolean isMax = true;
                    for(DepositTypeDTO depositType : depositTypes) {
                        if((depositType.getDeposit().doubleValue() - MemberStore.currentAccountInfo.getDeposit()) > 0.001) {
                            isMax = false;
                            break;
                        }
                    }

                    if(!isMax) {
                        rlDepositUp.setText(getString(R.string.charge_deposit_up));
                        rlDepositUp.setVisibility(View.GONE);
                    } else {
                        rlDepositUp.setVisibility(View.GONE);
                    }
                } else {
                    rlDepositUp.setVisibility(View.GONE);
                }
            } else if(MemberStore.currentAccountInfo.getStatus() == 3) {
                tvDetail.setVisibility(View.GONE);
                tvDepositMaxCount.setText(getString(R.string.has_cancel_refund));
                rlDepositUp.setText(getString(R.string.wallet_cancel_refund_deposit));
                rlDepositUp.setVisibility(View.VISIBLE);
            }
            // The deposit amount is shown for every status, including statuses not handled above.
            tvDeposit.setText(StringUtils.formatPrice(MemberStore.currentAccountInfo.getDeposit()));
        }
    }

    /**
     * needCompare is true only for button taps, which enables the status check and the throttle
     * reset. action 1 is refund, 2 is the other button, and 0 means redraw only. Pending requests
     * on this client are cancelled first, so an earlier fetch is dropped.
     */
    final void loadMemberAccount(final boolean needCompare, final int action) {
        RequestParams params = new RequestParams();
        imageLoaderManager.httpClient.cancelAllRequests();
        imageLoaderManager.httpClient.getWithParams("https://mapi2.bookclub.example/member/memberAccountInfo", params, new ResponseCallback(this){

            @Override
            public void onSuccessText(int statusCode, String responseString) {
                Type type = new TypeToken<Response<MemberAccountInfoDTO>>(){}.getType();
                Response<MemberAccountInfoDTO> response = JsonUtils.fromJson(responseString, type);
                if(Response.successData(response)) {
                    // The status is compared before the fresh data is saved. With no cached
                    // account there is nothing to compare, so the status counts as unchanged.
                    boolean statusUnchanged = true;
                    if(needCompare) {
                        if(MemberStore.currentAccountInfo != null) {
                            if(MemberStore.currentAccountInfo.getStatus() != response.getData().getStatus()) {
                                statusUnchanged = false;
                            }
                        }
                    }
                    MemberStore.saveAccountInfo(DepositInfoActivity.this, response.getData());
                    // 计算押金是否和集合的一样
                    if(MemberStore.loadCenterInfo(DepositInfoActivity.this) != null && MemberStore.loadAccountInfo(DepositInfoActivity.this) != null) {
                        double deposit1 = MemberStore.currentCenterInfo.getDeposit();
                        double deposit2 = MemberStore.currentAccountInfo.getDeposit();
                        // A gap of more than 0.001 in either direction counts as a mismatch. For
                        // example, 200 in the center record and 0 in the account record copies 0
                        // into the center record and flags the home page.
                        if(deposit1 - deposit2 > 0.001 || deposit1 - deposit2 < -0.001) {
                            if (MemberStore.currentCenterInfo != null) {
                                MemberStore.currentCenterInfo.setDeposit(MemberStore.currentAccountInfo.getDeposit());
                            }
                            HomePageFragment.depositCheckPending = true;
                        }
                    }

                    refreshDepositStatus();

                    // A tap proceeds only if the status seen before the fetch still holds. If it
                    // changed, the redraw above already shows the new state and no action runs.
                    if(needCompare) {
                        // 需要进行跳转
                        if(statusUnchanged) {
                            // 点击已缴纳押金
                            if(MemberStore.currentAccountInfo.getStatus() == 2) {
                                // 点击了申请退款
                                if(action == 1) {
                                    // Refund requests are allowed only in status 2, after the user
                                    // confirms.
                                    dialog = DialogFactory.buildSimpleCheckDialog(DepositInfoActivity.this,
                                            getString(R.string.refund_deposit_notify), null, new DialogCallback() {

                                        @Override
                                        public void onConfirm() {
                                            dialog.cancel();
                                            RequestParams params = new RequestParams();
                                            imageLoaderManager.httpClient.postWithParams("https://mapi2.bookclub.example/member/applyForReturnBackDeposit", params, new ResponseCallback(DepositInfoActivity.this) {
                                                @Override
                                                public void onSuccessText(int statusCode, String responseString) {
                                                    Type type = new TypeToken<Response<Boolean>>(){}.getType();
                                                    Response<Boolean> response = JsonUtils.fromJson(responseString, type);
                                                    if (Response.successData(response)) {
                                                        // The deposit is read before the reload so the
                                                        // success screen gets the amount the member had
                                                        // paid. The reload uses action 0, so it only
                                                        // redraws.
                                                        double tempDeposit = MemberStore.currentAccountInfo.getDeposit();
                                                        loadMemberAccount(false, 0);
                                                        HomePageFragment.depositCheckPending = true;
                                                        Intent intent = new Intent(DepositInfoActivity.this, RefundDepositSuccessActivity.class);
                                                        intent.putExtra("deposit_price", tempDeposit);
                                                        startActivity(intent);
                                                    } else {
                                                        String message = getString(R.string.wallet_refund_fail);
                                                        if (Response.hasMessage(response)) {
                                                            message = response.getMessages().get(0);
                                                        }
                                                        Toast.makeText(DepositInfoActivity.this, message, Toast.LENGTH_SHORT).show();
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
                                                    super.onStart();
                                                }
                                            });
                                        }

                                        @Override
                                        public void onCancel() {
                                            dialog.cancel();
                                        }
                                    });
                                    dialog.show();
                                } else if(action == 2) {
                                    // A paid member using the other button is sent to the upgrade
                                    // screen.
                                    Intent intent = new Intent(DepositInfoActivity.this, DepositUpActivity.class);
                                    startActivity(intent);
                                }
                            } else if(MemberStore.currentAccountInfo.getStatus() == 1) {
                                // With no deposit, only the other button leads on, and it opens
                                // the deposit screen. A refund tap does nothing here.
                                if(action == 2) {
                                    Intent intent = new Intent(DepositInfoActivity.this, DepositActivity.class);
                                    startActivity(intent);
                                }
                            } else if(MemberStore.currentAccountInfo.getStatus() == 3) {
                                if(action == 2) {
                                    // In status 3 the other button asks to cancel the pending
                                    // refund. On success the account is reloaded, and a toast
                                    // reports either outcome.
                                    dialog = DialogFactory.buildSimpleCheckDialog(DepositInfoActivity.this,
                                            getString(R.string.cancel_refund_deposit_notify), null, new DialogCallback() {

                                                @Override
                                                public void onConfirm() {
                                                    dialog.cancel();
                                                    RequestParams params = new RequestParams();
                                                    imageLoaderManager.httpClient.postWithParams("https://mapi2.bookclub.example/member/cancelApplyForReturnBackDeposit", params,
                                                            new ResponseCallback(DepositInfoActivity.this) {

                                                                @Override
                                                                public void onSuccessText(int statusCode, String responseString) {
                                                                    Type type = new TypeToken<Response<Boolean>>(){}.getType();
                                                                    Response<Boolean> response = JsonUtils.fromJson(responseString, type);
                                                                    if(Response.successData(response)) {
                                                                        loadMemberAccount(false, 0);
                                                                        Toast.makeText(DepositInfoActivity.this, "取消退押金成功", Toast.LENGTH_SHORT).show();
                                                                    } else {
                                                                        Toast.makeText(DepositInfoActivity.this, "取消退押金失败", Toast.LENGTH_SHORT).show();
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
                                                                    super.onStart();
                                                                }
                                                            });
                                                }

                                                @Override
                                                public void onCancel() {
                                                    dialog.cancel();
                                                }
                                            });
                                    dialog.show();
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailureText(int statusCode, Throwable error, String content) {

            }

            @Override
            public void onRequestFinished() {
                // Only tap-driven fetches reset the throttle, so the next tap is accepted as soon
                // as this one finishes, whatever its result.
                if(needCompare) {
                    lastRefundTime = 0;
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deposit_info);
        ButterKnife.bind(this);
        tvDetail.setText(getString(R.string.deposit_refund));

        final DepositTypeStore typeStore = new DepositTypeStore(DepositInfoActivity.this);
        depositTypes = typeStore.getCachedDepositTypes();
        if(depositTypes == null) {
            typeStore.listener = new DepositInfoListener();
        }
        typeStore.loadDepositTypes();

        refreshDepositStatus();
        loadMemberAccount(false, 0);

        StatusBarUtils.setStatusBarColor(this, R.color.white);
    }

    /**
     * Stores the delivered tiers and redraws the status. A failure leaves depositTypes null, so
     * the higher-tier check is skipped.
     */
    final class DepositInfoListener implements DepositListCallback {

        @Override
        public void onDepositTypesFailed() {

        }

        @Override
        public void onDepositTypesLoaded(List<DepositTypeDTO> depositTypes) {
            DepositInfoActivity.this.depositTypes = depositTypes;
            refreshDepositStatus();
        }
    }

}
