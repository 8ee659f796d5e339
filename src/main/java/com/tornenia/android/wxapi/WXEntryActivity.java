/*
 * Receives WeChat Open SDK callbacks: the activity passes each intent it gets to the SDK, which
 * calls back onReq or onResp. A successful authorization response hands its code to
 * WechatLoginHelper, a failed one shows a toast, and the activity closes after every response.
 */
package com.tornenia.android.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.startlogin.WechatLoginHelper;

public class WXEntryActivity extends BaseActivity implements
        IWXAPIEventHandler {

    // 微信
    IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // The SDK reads the intent and calls onReq or onResp on this handler.
        api.handleIntent(getIntent(), this);
        swipeEnabled = false;
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        new StringBuilder("-----onResp-----WXEntryActivity").append(resp.errCode);
        // Responses of other types are ignored apart from closing the activity.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            if (resp.errCode == 0) {
                // The cast holds because the type check above confirmed an authorization response.
                SendAuth.Resp res = (SendAuth.Resp) resp;
                new StringBuilder("-----resp.code-----").append(res.code);
                WechatLoginHelper.loginWithWechatCode(this, res.code);
            } else {
                Toast.makeText(this, getString(R.string.weixin_login_fail), Toast.LENGTH_SHORT).show();
                finish();
            }

        }
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls return this one; api was set in
        // onCreate.
        setIntent(intent);
        api.handleIntent(intent, this);
    }
}
