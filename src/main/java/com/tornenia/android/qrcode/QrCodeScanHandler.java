package com.tornenia.android.qrcode;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.tornenia.android.R;
import com.tornenia.android.cart.CartBookStore;
import com.tornenia.android.cart.bean.CartBookDTO;
import com.tornenia.android.cart.bean.CartBookPO;
import com.tornenia.android.cart.bean.CartBookPODao;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.PullRefreshWebViewActivity;
import com.tornenia.android.common.bean.WebViewInfo;
import com.tornenia.android.common.network.ResponseCallback;
import com.tornenia.android.common.network.bean.Response;
import com.tornenia.android.common.util.JsonUtils;
import com.tornenia.android.common.util.StringUtils;
import com.tornenia.android.personal.bean.ChargeActivityDTO;
import com.tornenia.android.personal.info.SimpleUpdateActivity;
import com.tornenia.android.qrcode.bean.ScanResponseDTO;

import java.util.Date;
import java.util.List;

/**
 * QrCodeScanHandler.java
 * :扫描处理类
 */
public final class QrCodeScanHandler {

    /**
     * Host activity. It supplies the context for intents, toasts, string resources and the cart
     * store, and its imageLoaderManager holds the HTTP client used for the scan request.
     */
    BaseActivity activity;

    public QrCodeScanHandler(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Every call site checks this for null. Leaving it unset only suppresses these callbacks, not
     * the toasts.
     */
    public QrCodeCallback listener = null;

    /**
     * 二维码扫描返回结果处理
     */
    public final void handleScanResult(final String qrCode) {
        // Codes rejected by StringUtils.isEmpty are dropped silently, with no request and no UI.
        if (StringUtils.isEmpty(qrCode)) {
            return;
        }
        if (qrCode.startsWith("http://") || qrCode.startsWith("https://")) {
            // 用户自定义跳转界面
            Intent it = new Intent(activity, PullRefreshWebViewActivity.class);
            Bundle bd = new Bundle();
            WebViewInfo info = new WebViewInfo();
            // The title is empty, and the URL alone reaches the web view screen under the "info"
            // extra key.
            info.setTitle("");
            info.setUrl(qrCode);
            bd.putSerializable("info", info);
            it.putExtras(bd);
            activity.startActivity(it);
        } else {
            // 扫描 处理
            RequestParams requestParams = new RequestParams();
            // Every non-URL code is sent as the single form field qrCode.
            requestParams.put("qrCode", qrCode);

            // 请求服务器扫描处理
            activity.imageLoaderManager.httpClient.postWithParams("https://mapi.library.example/uniform/scan", requestParams, new ResponseCallback(activity) {
                @Override
                public void onSuccessText(int statusCode, String responseStr) {
                    // The TypeToken keeps the generic argument, so the nested ScanResponseDTO is
                    // resolved when the body is parsed.
                    Response<ScanResponseDTO> retValue = JsonUtils.fromJson(responseStr, new TypeToken<Response<ScanResponseDTO>>() {
                    }.getType());
                    // Reply types other than book, activity and activityChargeCharge match no
                    // branch below and produce no output.
                    if (Response.successData(retValue)) {
                        String success = "";
                        // 如果是图书
                        if ("book".equals(retValue.getData().getQrType())) {
                            // The payload's data object is serialized back to JSON and parsed
                            // again, this time as the typed CartBookDTO.
                            CartBookDTO cartBookDTO = JsonUtils.fromJson(JsonUtils.toJson(retValue.getData().getData()), CartBookDTO.class);
                            // The scanned code and the checked flag are set before saving, so the
                            // stored JSON carries them.
                            cartBookDTO.setCartQrcode(qrCode);
                            cartBookDTO.setCheck(true);
                            CartBookStore cartBookStore = new CartBookStore(activity);
                            // 购物车中还没有该二维码时才插入
                            if (cartBookDTO != null) {
                                boolean exists;
                                if (qrCode != null && qrCode.length() != 0) {
                                    // Any stored row whose Qrcode equals the scanned code counts
                                    // as already present. Scanning the same book twice therefore
                                    // leaves a single cart row.
                                    List<CartBookPO> list = cartBookStore.dao.queryBuilder()
                                            .where(CartBookPODao.Properties.Qrcode.eq(qrCode)).build().list();
                                    exists = list != null && list.size() > 0;
                                } else {
                                    exists = false;
                                }
                                if (!exists) {
                                    CartBookPO cartBookPO = new CartBookPO();
                                    cartBookPO.setQrcode(qrCode);
                                    new StringBuilder("---insertData---  ").append(JsonUtils.toJson(cartBookDTO));
                                    // The whole DTO is stored as JSON text in the row, alongside
                                    // the code and the insertion time.
                                    cartBookPO.setText(JsonUtils.toJson(cartBookDTO));
                                    cartBookPO.setDate(new Date());
                                    cartBookStore.dao.insert(cartBookPO);
                                }
                            }
                            // Success is reported even when the row already existed. A repeat scan
                            // therefore still shows the toast and fires onScanSuccess.
                            success = activity.getString(R.string.qr_code_success);
                            if (listener != null) {
                                listener.onScanSuccess();
                            }
                            Toast.makeText(activity, success, Toast.LENGTH_SHORT).show();
                        } else if ("activity".equals(retValue.getData().getQrType())) {
                            // 如果是活动
                            String activityName = retValue.getData().getMsg();
                            // Blank activity names are not forwarded, and this reply type never
                            // shows a toast.
                            if (listener != null && !StringUtils.isEmpty(activityName)) {
                                listener.onActivityScanned(activityName);
                            }
                        } else if ("activityChargeCharge".equals(retValue.getData().getQrType())) {
                            // The charge payload reaches SimpleUpdateActivity as the JSON string
                            // extra "data", tagged with SimpleUpdateType 2.
                            String chargeData = JsonUtils.toJson(retValue.getData().getData());
                            try {
                                // If this parse throws, startActivity below is skipped and nothing
                                // is shown.
                                ChargeActivityDTO dto = JsonUtils.fromJson(chargeData, ChargeActivityDTO.class);
                                // 进行充值操作
                                Intent it = new Intent(activity, SimpleUpdateActivity.class);
                                it.putExtra("data", chargeData);
                                it.putExtra("SimpleUpdateType", 2);
                                activity.startActivity(it);
                            } catch (Exception ex) {
                            }
                        }
                    } else {
                        // This fallback text is shown only when the reply carries no messages.
                        String error = activity.getString(R.string.qr_code_error);
                        if (Response.hasMessage(retValue)) {
                            // When messages exist, the first one goes to the listener instead of a
                            // toast. If the listener is unset or the message is blank, nothing is
                            // shown.
                            error = retValue.getMessages().get(0);
                            if (listener != null && !StringUtils.isEmpty(error)) {
                                listener.onScanError(error);
                            }
                        } else {
                            Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onFailureText(int statusCode, Throwable throwable, String responseStr) {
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
    }
}
