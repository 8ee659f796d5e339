/*
 * Handles the reply to the cabinet order request and starts payment with the returned order code.
 * payFragment.payType picks the next request: 1 posts the code to the Alipay pre-pay call and any
 * other value to the WeChat Pay one. onStart builds and shows the fragment's loading dialog, and
 * whichever step ends the chain cancels it: a failed order, a transport failure, or the inner
 * callback's onRequestFinished once the pre-pay request ends. An Alipay result reaches
 * payFragment.aliPayHandler as message 1, while a WeChat success sets
 * CabinetOrderFragment.finishOnResume and finishes the activity itself.
 */
package com.tornenia.android.personal.cabinet;

import android.os.Message;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.BaseFragment;
import com.tornenia.android.common.network.HttpClientWrapper;
import com.tornenia.android.common.network.ResponseCallback;
import com.tornenia.android.common.network.bean.Response;
import com.tornenia.android.common.third.dialog.DialogFactory;
import com.tornenia.android.common.util.JsonUtils;
import com.tornenia.android.personal.bean.ChargeOrderDTO;
import com.tornenia.android.wxapi.WxPayCallback;
import com.tornenia.android.wxapi.WxPayHelper;

import java.util.Map;

final class CabinetOrderCallback extends ResponseCallback {

    /**
     * Kept so this callback and the nested ones can reach the fragment's payType, loadingDialog,
     * aliPayHandler and HTTP client.
     */
    final CabinetOrderPayFragment payFragment;

    /**
     * The base class is given baseFragment while every pay step reads state from payFragment.
     */
    CabinetOrderCallback(CabinetOrderPayFragment payFragment, BaseFragment baseFragment) {
        super(baseFragment);
        this.payFragment = payFragment;
    }

    @Override
    public void onSuccessText(int statusCode, String response) {

        // Only when Response.successData accepts the reply is getData read for the order code;
        // anything else goes to the error toast below.
        Response<ChargeOrderDTO> resp = JsonUtils.fromJson(response, new TypeToken<Response<ChargeOrderDTO>>() {}.getType());

        if (Response.successData(resp)) {

            // Only the value 1 selects Alipay; every other payType value, not just one, falls to
            // the WeChat branch.
            if (payFragment.payType == 1) {
                String orderCode = ((ChargeOrderDTO) resp.getData()).getOrderCode();
                RequestParams params = new RequestParams();
                params.put("orderCode", orderCode);
                // The pre-pay request goes out through the HTTP client held by the fragment's
                // imageLoaderManager.
                HttpClientWrapper httpClient = payFragment.imageLoaderManager.httpClient;
                payFragment.getActivity();
                httpClient.postWithParams("https://mapi.bookshelf.example/pay/aliPrePay", params,
                        new ResponseCallback(payFragment) {
                            @Override
                            public void onSuccessText(int statusCode, String response) {
                                // The data of the Alipay pre-pay reply is the order string handed
                                // unchanged to PayTask.payV2.
                                Response<String> payResp = JsonUtils.fromJson(response, new TypeToken<Response<String>>() {}.getType());
                                if (Response.successData(payResp)) {
                                    final String orderInfo = payResp.getData();
                                    // payV2 blocks until the Alipay flow returns, so it runs on its own
                                    // thread and posts the result to the fragment's handler as message 1.
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Map<String, String> result = new PayTask(payFragment.getActivity()).payV2(orderInfo, true);
                                            Message msg = new Message();
                                            msg.what = 1;
                                            msg.obj = result;
                                            payFragment.aliPayHandler.sendMessage(msg);
                                        }
                                    }).start();
                                } else {
                                    // A refused pre-pay only shows a toast; the dialog is still
                                    // closed by onRequestFinished below.
                                    Toast.makeText((BaseActivity) payFragment.getActivity(), payFragment.getString(R.string.pay_fail), Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onRequestFinished() {
                                if (payFragment.loadingDialog != null && payFragment.loadingDialog.isShowing()) {
                                    payFragment.loadingDialog.cancel();
                                }
                            }
                        });
            } else {
                String orderCode = ((ChargeOrderDTO) resp.getData()).getOrderCode();
                RequestParams params = new RequestParams();
                params.put("orderCode", orderCode);
                HttpClientWrapper httpClient = payFragment.imageLoaderManager.httpClient;
                payFragment.getActivity();
                httpClient.postWithParams("https://mapi.bookshelf.example/pay/weixinPrePay", params,
                        new ResponseCallback(payFragment) {
                            @Override
                            public void onSuccessText(int statusCode, String response) {
                                // The WeChat pre-pay data is a string map passed whole to
                                // WxPayHelper.pay as the payment parameters.
                                Response<Map<String, String>> payResp = JsonUtils.fromJson(response, new TypeToken<Response<Map<String, String>>>() {}.getType());
                                if (Response.successData(payResp)) {
                                    WxPayHelper.pay((BaseActivity) payFragment.getActivity(), payResp.getData(), new WxPayCallback() {
                                        @Override
                                        public void onPaySuccess() {
                                            // Same outcome as a successful Alipay payment.
                                            CabinetOrderFragment.finishOnResume = true;
                                            payFragment.getActivity().finish();
                                        }
                                    });
                                } else {
                                    Toast.makeText((BaseActivity) payFragment.getActivity(), payFragment.getString(R.string.pay_fail), Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onRequestFinished() {
                                if (payFragment.loadingDialog != null && payFragment.loadingDialog.isShowing()) {
                                    payFragment.loadingDialog.cancel();
                                }
                            }
                        });
            }

        } else {
            // The generic order error is the fallback, replaced by the first server message when
            // the reply has one.
            String resultMsg = payFragment.getString(R.string.order_book_error_message);
            if (Response.hasMessage(resp)) {
                resultMsg = resp.getMessages().get(0);
            }
            Toast.makeText((BaseActivity) payFragment.getActivity(), resultMsg, Toast.LENGTH_SHORT).show();

            // The dialog is closed here because this class's onRequestFinished does nothing; on
            // success it stays open until the pre-pay request finishes.
            payFragment.loadingDialog.cancel();
        }
    }

    @Override
    public void onFailureText(int statusCode, Throwable server, String resp) {
        // A transport failure ends the chain, so the dialog shown in onStart is closed here.
        payFragment.loadingDialog.cancel();
    }

    @Override
    public void onRequestFinished() {
    }

    @Override
    public void onStart() {
        // The dialog is stored on the fragment rather than on this callback so that this callback
        // and both nested ones cancel the same instance.
        payFragment.loadingDialog = DialogFactory.buildAnimationDialog((BaseActivity) payFragment.getActivity(),  "正在下单。。。", null);
        payFragment.loadingDialog.show();
    }
}
