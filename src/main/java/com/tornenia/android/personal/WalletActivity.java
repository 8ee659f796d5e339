/*
 * Shows the member's wallet (balance, rent balance, bonus, deposit and deposit state) from
 * MemberStore's cached account info, and refreshes it from the server. onCreate first paints the
 * balance from currentCenterInfo, then repaints from currentAccountInfo, then calls
 * loadAccountInfo to fetch, save and repaint. The refund-deposit view reloads account info and,
 * for status 2 or 3, asks the user to confirm applying for or cancelling a deposit refund before
 * posting that request. Both fetch paths cancel every pending request on the shared HTTP client
 * before starting.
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
import com.tornenia.android.homepage.HomePageHelper;
import com.tornenia.android.personal.bean.MemberAccountInfoDTO;
import com.tornenia.android.personal.chargedetail.MyChargeDetailActivity;
import com.tornenia.android.startlogin.MemberStore;

public class WalletActivity extends BaseActivity {

    //Fields
	@BindView(R.id.iBtnBack)
	ImageButton iBtnBack;
	@BindView(R.id.tvDetail)
	TextView tvDetail;
	@BindView(R.id.tvBalance)
	TextView tvBalance;
	@BindView(R.id.tvRent)
	TextView tvRent;
	@BindView(R.id.tvBonus)
	TextView tvBonus;
	@BindView(R.id.tvDeposit)
	TextView tvDeposit;
	@BindView(R.id.tvDepositMaxCount)
	TextView tvDepositMaxCount;
	@BindView(R.id.tvRefundDeposit)
	TextView tvRefundDeposit;
	/**
	 * Holds the most recent confirmation dialog so its own callbacks can cancel it; it is replaced
	 * each time a new dialog is built.
	 */
	Dialog refundDialog = null;
	/**
	 * Time in milliseconds of the last accepted refund tap; 0 means no such request is pending.
	 */
	long lastChargeClickTime = 0;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        ButterKnife.bind(this);
        
        // Negative balances use the R.color.free colour and others use text_green, the same rule
        // refreshWalletViews applies to account info.
        if (MemberStore.currentCenterInfo != null) {
        	tvBalance.setText(StringUtils.formatPrice(MemberStore.currentCenterInfo.getBalance().doubleValue()));
        	if (MemberStore.currentCenterInfo.getBalance() < 0) {
        		tvBalance.setTextColor(getResources().getColor(R.color.free));
        	} else {
        		tvBalance.setTextColor(getResources().getColor(R.color.text_green));
        	}
        }
        // Painting from cached values first keeps the screen filled while the request below is
        // pending.
        refreshWalletViews();
        loadAccountInfo();
                
        StatusBarUtils.setStatusBarColor(this, R.color.white);
    }
    
    @OnClick(R.id.iBtnBack)
    void onClickBack() {
    	finish();
    }
    
    @OnClick(R.id.tvRefundDeposit)
    void onClickCharge() {
    	// ignore repeated taps while a request started within the last 10 seconds is pending
    	if (System.currentTimeMillis() - lastChargeClickTime > 10000l) {
			// Example: an accepted tap at t=0 stores 0; a tap at t=4000 gives a difference of
			// 4000, which is not above 10000, so it is ignored. Once onRequestFinished resets the
			// field to 0, the difference becomes the current time and the next tap passes.
			lastChargeClickTime = System.currentTimeMillis();
    		RequestParams params = new RequestParams();
	    	// This also cancels a loadAccountInfo request still running from onCreate, so this
	    	// callback becomes the one that refreshes the views.
	    	imageLoaderManager.httpClient.cancelAllRequests();
	    	imageLoaderManager.httpClient.getWithParams("https://mapi2.bookshelf.example/member/memberAccountInfo", params, new ResponseCallback(WalletActivity.this) {
	
				@Override
				public void onStart() {
					super.onStart();
				}

				@Override
				public void onSuccessText(int statusCode, String responseText) {
					Response<MemberAccountInfoDTO> response = JsonUtils.fromJson(responseText, new TypeToken<Response<MemberAccountInfoDTO>>(){}.getType());
					if (Response.successData(response)) {
						MemberStore.saveAccountInfo(WalletActivity.this, response.getData());
						if (MemberStore.loadCenterInfo(WalletActivity.this) != null && MemberStore.loadAccountInfo(WalletActivity.this) != null) {
							// Example: a center balance of 12.50 and an account balance of 12.00
							// differ by 0.5, which is beyond the 0.001 tolerance, so the center
							// balance becomes 12.00 and the home page flag is raised. Gaps within
							// 0.001 count as equal, absorbing double rounding.
							double centerBalance = MemberStore.currentCenterInfo.getBalance(), accountBalance = MemberStore.currentAccountInfo.getBalance();
							// sync the cached center balance when it differs from the account balance
							if (centerBalance - accountBalance > 0.001 || centerBalance - accountBalance < -0.001) {
								if (MemberStore.currentCenterInfo != null) {
									MemberStore.currentCenterInfo.setBalance(MemberStore.currentAccountInfo.getBalance());
								}
								HomePageHelper.memberInfoChanged = true;
							}
						}
						// Repaints before choosing a dialog, so the status text on screen matches
						// the status that decides which dialog opens.
						refreshWalletViews();
						// Status 2 offers to apply for a refund and status 3 offers to cancel a
						// pending one; any other status opens no dialog.
						if (MemberStore.currentAccountInfo.getStatus().intValue() == 2) {
							refundDialog = DialogFactory.buildSimpleCheckDialog(WalletActivity.this, getString(R.string.refund_deposit_notify), null, new DialogCallback() {
								@Override
								public void onConfirm() {
									// The dialog is closed before the request is posted; the post
									// does not touch lastChargeClickTime, so the throttle does not
									// cover it.
									refundDialog.cancel();
									RequestParams params = new RequestParams();
									imageLoaderManager.httpClient.postWithParams("https://mapi2.bookshelf.example/member/applyForReturnBackDeposit", params, new ResponseCallback(WalletActivity.this) {
												
										@Override
										public void onStart() {
						            		super.onStart();
						            	}

										@Override
										public void onSuccessText(int statusCode, String responseText) {
											Response<Boolean> response = JsonUtils.fromJson(responseText, new TypeToken<Response<Boolean>>(){}.getType());
											if (Response.successData(response)) {
												// Read before reloading, so the success screen gets
												// the deposit as it stood when the refund was
												// applied for.
												double depositPrice = MemberStore.currentAccountInfo.getDeposit();
												loadAccountInfo();
												HomePageFragment.depositCheckPending = true;
												Intent depositSuccessIntent = new Intent(WalletActivity.this, RefundDepositSuccessActivity.class);
												depositSuccessIntent.putExtra("deposit_price", depositPrice);
												startActivity(depositSuccessIntent);
											} else {
												String messageText = getString(R.string.wallet_refund_fail);
												// The localized fallback is used unless the server
												// supplied at least one message, in which case the
												// first message is shown.
												if (Response.hasMessage(response)) {
													messageText = response.getMessages().get(0);
												}
												Toast.makeText(WalletActivity.this, messageText, Toast.LENGTH_SHORT).show();
											}
										}
	
										@Override
										public void onFailureText(int statusCode, Throwable error, String errorMsg) {
											
										}
	
										@Override
										public void onRequestFinished() {
						            	}
									});
								}
	
								@Override
								public void onCancel() {
									refundDialog.cancel();
								}
								
							});
							refundDialog.show();
						} else if (MemberStore.currentAccountInfo.getStatus().intValue() == 3) {
							refundDialog = DialogFactory.buildSimpleCheckDialog(WalletActivity.this, getString(R.string.cancel_refund_deposit_notify), null, new DialogCallback() {
								@Override
								public void onConfirm() {
									refundDialog.cancel();
									RequestParams params = new RequestParams();
									imageLoaderManager.httpClient.postWithParams("https://mapi2.bookshelf.example/member/cancelApplyForReturnBackDeposit", params, new ResponseCallback(WalletActivity.this) {
												
										@Override
										public void onStart() {
						            		super.onStart();
						            	}

										@Override
										public void onSuccessText(int statusCode, String responseText) {
											Response<Boolean> response = JsonUtils.fromJson(responseText, new TypeToken<Response<Boolean>>(){}.getType());
											if (Response.successData(response)) {
												// Reloads so the status text and button label return
												// to the status-2 form once the server confirms the
												// cancellation.
												loadAccountInfo();
												Toast.makeText(WalletActivity.this, getString(R.string.wallet_cancel_refund_success), Toast.LENGTH_SHORT).show();
											} else {
												String messageText = getString(R.string.wallet_cancel_refund_fail);
												if (Response.hasMessage(response)) {
													messageText = response.getMessages().get(0);
												}
												Toast.makeText(WalletActivity.this, messageText, Toast.LENGTH_SHORT).show();
											}
										}
	
										@Override
										public void onFailureText(int statusCode, Throwable error, String errorMsg) {
											
										}
	
										@Override
										public void onRequestFinished() {
						            	}
									});
								}
	
								@Override
								public void onCancel() {
									refundDialog.cancel();
								}
								
							});
							refundDialog.show();
						}
	                }
				}
	
				@Override
				public void onFailureText(int statusCode, Throwable error, String errorMsg) {
					
				}
	
				@Override
				public void onRequestFinished() {
            		// Clearing the time lets the next tap through immediately after this request
            		// reports finished, rather than waiting out the 10 seconds.
            		lastChargeClickTime = 0;
            	}
			});
    	}
    }
    
    @OnClick(R.id.tvDetail)
    void onClickDetail() {
    	Intent detailIntent = new Intent(this, MyChargeDetailActivity.class);
    	startActivity(detailIntent);
    }
    
    /**
     * Does nothing while currentAccountInfo is null, leaving whatever onCreate painted.
     */
    final void refreshWalletViews() {
    	if (MemberStore.currentAccountInfo != null) {
    		tvBalance.setText(StringUtils.formatPrice(MemberStore.currentAccountInfo.getBalance().doubleValue()));
    		if (MemberStore.currentAccountInfo.getBalance() < 0) {
        		tvBalance.setTextColor(getResources().getColor(R.color.free));
        	} else {
        		tvBalance.setTextColor(getResources().getColor(R.color.text_green));
        	}
    		tvRent.setText(StringUtils.formatPrice(MemberStore.currentAccountInfo.getRentBalance().doubleValue()));
    		double bonusValue = 0.0d;
    		// Bonus is the balance minus the rent balance, and only when that exceeds 0.001. For
    		// example, balance 30.00 and rent 25.00 give 5.00, while equal values or a rent above
    		// the balance give 0.
    		if (MemberStore.currentAccountInfo.getBalance().doubleValue() - MemberStore.currentAccountInfo.getRentBalance().doubleValue() > 0.001) {
    			bonusValue = MemberStore.currentAccountInfo.getBalance().doubleValue() - MemberStore.currentAccountInfo.getRentBalance().doubleValue();
    		}
    		tvBonus.setText(StringUtils.formatPrice(bonusValue));
    		// Status 1 hides the refund button. Statuses 2 and 3 show it with the apply or cancel
    		// label that matches the dialog onClickCharge will open. Other statuses leave both
    		// views unchanged.
    		if (MemberStore.currentAccountInfo.getStatus().intValue() == 1) {
    			tvDepositMaxCount.setText(getString(R.string.deposit_warn_text));
    			tvRefundDeposit.setVisibility(View.GONE);
    		} else if (MemberStore.currentAccountInfo.getStatus().intValue() == 2) {
    			// The maximum book count is turned into a string before being passed to the format
    			// resource.
    			String formatText = String.format(getString(R.string.deposit_book_max_count), (MemberStore.currentAccountInfo.getMaxBookNum() + ""));
    			tvDepositMaxCount.setText(formatText);
    			tvRefundDeposit.setText(getString(R.string.wallet_refund_deposit));
    			tvRefundDeposit.setVisibility(View.VISIBLE);
    		} else if (MemberStore.currentAccountInfo.getStatus().intValue() == 3) {
    			tvDepositMaxCount.setText(getString(R.string.has_cancel_refund));
    			tvRefundDeposit.setText(getString(R.string.wallet_cancel_refund_deposit));
    			tvRefundDeposit.setVisibility(View.VISIBLE);
    		}
    		// The deposit amount is shown whatever the status.
    		tvDeposit.setText(StringUtils.formatPrice(MemberStore.currentAccountInfo.getDeposit().doubleValue()));
    	}
    }
    
    /**
     * Called from onCreate and after a successful refund or cancellation. It cancels every pending
     * request on the shared client, including an onClickCharge fetch, and on failure leaves the
     * views showing cached values.
     */
    protected final void loadAccountInfo() {
    	RequestParams params = new RequestParams();
    	imageLoaderManager.httpClient.cancelAllRequests();
    	imageLoaderManager.httpClient.getWithParams("https://mapi2.bookshelf.example/member/memberAccountInfo", params, new ResponseCallback(this) {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccessText(int statusCode, String responseText) {
				Response<MemberAccountInfoDTO> response = JsonUtils.fromJson(responseText, new TypeToken<Response<MemberAccountInfoDTO>>(){}.getType());
				if (Response.successData(response)) {
					// Saves first so the loads below see the fresh account info; the balance
					// comparison runs only when both loads return non-null.
					MemberStore.saveAccountInfo(WalletActivity.this, response.getData());
					if (MemberStore.loadCenterInfo(WalletActivity.this) != null && MemberStore.loadAccountInfo(WalletActivity.this) != null) {
						double centerBalance = MemberStore.currentCenterInfo.getBalance(), accountBalance = MemberStore.currentAccountInfo.getBalance();
						// sync the cached center balance when it differs from the account balance
						if (centerBalance - accountBalance > 0.001 || centerBalance - accountBalance < -0.001) {
							if (MemberStore.currentCenterInfo != null) {
								MemberStore.currentCenterInfo.setBalance(MemberStore.currentAccountInfo.getBalance());
							}
							HomePageHelper.memberInfoChanged = true;
						}
					}
					// The repaint happens only after a successful response.
					refreshWalletViews();
                }
			}

			@Override
			public void onFailureText(int statusCode, Throwable error, String errorMsg) {
				
			}

			@Override
			public void onRequestFinished() {
        	}
		});
    }
}
