/*
 * Runs WeChat login without the WeChat app. It registers a package named com.tencent.mm so the
 * login screen treats WeChat as installed, taps the WeChat button, drains the request the SDK
 * starts, and then sends a SendAuth response through the SDK's MMessageActV2 channel as if it came
 * from WeChat. The WXEntryActivity intent this yields is launched, and the screen it starts is
 * returned. Code wx-code-0003 maps to a member with a mobile, while wx-code-0004 maps to one
 * without, who is asked to bind a phone.
 */
package com.tornenia.android.startlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tornenia.android.MainActivity;
import com.tornenia.android.R;
import com.tornenia.android.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class WechatLoginTest extends StartTestCase {

    /** Taps the WeChat button of the login screen and answers as WeChat does; returns the next screen. */
    private Intent wechatLogin(String code) throws Exception {
        // The helper takes one WeChat login per 1.5 s of real time; the tests come faster.
        java.lang.reflect.Field last = WechatLoginHelper.class.getDeclaredField("lastWxLoginTime");
        // setLong with a null target works because lastWxLoginTime is static; if the field is
        // renamed, getDeclaredField throws NoSuchFieldException.
        last.setAccessible(true);
        last.setLong(null, 0L);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Installing a package with WeChat's name lets the app and SDK take WeChat as present and
        // send the request.
        shadowOf(app.getPackageManager()).installPackage(wechat);
        LoginActivity login = launch(LoginActivity.class, new Intent());
        ((CheckBox) login.findViewById(R.id.cbHasRead)).setChecked(true);
        click(login, R.id.tvLoginWeiXin);
        // Every intent started so far is drained, so the nextStarted after send returns only the
        // response intent.
        while (nextStarted() != null) {
            // the SDK's request to the WeChat app, which is not on the device
        }

        // WeChat delivers the auth response to <package>.wxapi.WXEntryActivity through the SDK's channel.
        SendAuth.Resp resp = new SendAuth.Resp();
        // errCode 0 marks the auth as granted, and code is the value the app exchanges with the
        // server.
        resp.errCode = 0;
        resp.code = code;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.bundle = bundle;
        args.content = "weixin://sendresp";
        // The wrapper reports com.tencent.mm as its package, so the message appears to come from
        // WeChat.
        MMessageActV2.send(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args);
        Intent response = nextStarted();
        assertEquals(WXEntryActivity.class.getName(), response.getComponent().getClassName());
        // The token key extra is added by hand; the pay test puts the same value into its bundle.
        response.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        launch(WXEntryActivity.class, response);
        return next();
    }

    @Test
    public void wechatResponseLogsInTheStoredWechatMember() throws Exception {
        Intent home = wechatLogin("wx-code-0003");
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertFalse(home.getBooleanExtra("showStart", true));
        assertTrue(MemberStore.isLoggedIn());
        // Code wx-code-0003 belongs to a member whose mobile is 13800000003, who is logged in at
        // once.
        assertEquals("13800000003", MemberStore.loadMember(app).getMobileNo());
    }

    @Test
    public void unboundWechatMemberIsAskedToBindAPhone() throws Exception {
        Intent home = wechatLogin("wx-code-0004");
        // The unbound member is not logged in; the home screen opened next shows the bind-phone
        // dialog.
        assertFalse(MemberStore.isLoggedIn());
        launch(MainActivity.class, home);
        Dialog bind = ShadowDialog.getLatestDialog();
        assertTrue(bind.isShowing());

        String mobile = "13900000009";
        ((EditText) bind.findViewById(R.id.etUserName)).setText(mobile);
        tap(bind.findViewById(R.id.tvGetCheckCode));
        await(() -> server.lastCheckCode(mobile) != null);
        ((EditText) bind.findViewById(R.id.etCheckCode)).setText(server.lastCheckCode(mobile));
        tap(bind.findViewById(R.id.tvLogin));

        await(() -> !bind.isShowing());
        assertTrue(MemberStore.isLoggedIn());
        assertEquals(mobile, MemberStore.loadMember(app).getMobileNo());
        // (?s) lets .* cross line breaks, and [^}]* keeps unionId and mobileNo inside one JSON
        // object, so the server's record for wx-union-0004 now carries this mobile.
        assertTrue(server.dump("members").matches("(?s).*\"unionId\": ?\"wx-union-0004\"[^}]*\"mobileNo\": ?\"" + mobile + "\".*"));
    }
}
