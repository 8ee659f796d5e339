/*
 * Builds a PayReq from server-issued prepay fields and sends it through a WeChat API registered
 * under the request's own appid.
 */
package com.tornenia.android.wxapi;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tornenia.android.common.BaseActivity;

import java.util.Map;

/**
 * 微信支付: 用服务端返回的预支付参数调起微信, 结果由 WXPayEntryActivity 交给回调
 */
public final class WxPayHelper {
    /**
     * Shared with WXPayEntryActivity; each pay call replaces it.
     */
    static WxPayCallback payCallback = null;

    public static void pay(BaseActivity activity, Map<String, String> data, WxPayCallback callback) {
        PayReq req = new PayReq();
        req.appId = data.get("appid");
        req.partnerId = data.get("partnerid");
        req.prepayId = data.get("prepayid");
        req.nonceStr = data.get("noncestr");
        req.timeStamp = data.get("timestamp");
        req.packageValue = data.get("package");
        req.sign = data.get("sign");
        IWXAPI api = WXAPIFactory.createWXAPI(activity, req.appId, false);
        api.registerApp(req.appId);
        // Set before sendReq so the callback is in place when the response arrives; a key missing
        // from data leaves its request field null.
        payCallback = callback;
        api.sendReq(req);
    }
}
