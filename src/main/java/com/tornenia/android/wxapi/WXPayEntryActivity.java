/*
 * Receives WeChat SDK callbacks for a payment: the launching intent, and any later one delivered
 * to this same instance, goes to handleIntent, which calls back onReq or onResp.
 */
package com.tornenia.android.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tornenia.android.common.BaseActivity;

/**
 * 微信支付结果: 成功(errCode 0)时通知 WxPayHelper 的回调
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.handleIntent(getIntent(), this);
        swipeEnabled = false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so that getIntent() returns the latest delivery rather than the first.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only a pay response with errCode 0 reaches the stored callback; the activity finishes
        // for every response, whether paid, cancelled or failed.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && resp.errCode == 0 && WxPayHelper.payCallback != null) {
            WxPayHelper.payCallback.onPaySuccess();
        }
        finish();
    }
}
