/*
 * Places an order on the sell form with WeChat chosen as the payment method, then feeds pay
 * results back the way WeChat does, through the SDK channel to WXPayEntryActivity. A cancelled
 * result must start nothing, keep the form open and leave the order at status 0. A result of OK
 * goes home and closes the form. Orders are read from the server's storeOrders dump, and the last
 * entry is taken as the order just placed.
 */
package com.tornenia.android.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tornenia.android.AppTestCase;
import com.tornenia.android.MainActivity;
import com.tornenia.android.R;
import com.tornenia.android.sell.CommonFragmentActivity;
import com.tornenia.android.startlogin.bean.Member;

import org.junit.Test;

import java.time.Duration;

public class WxPayTest extends AppTestCase {

    /** Hands a pay result to the app the way WeChat does: an intent to <package>.wxapi.WXPayEntryActivity. */
    Intent weChatReply(int errCode, String prepayId) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.prepayId = prepayId;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // The token key is put into the bundle itself here, while the login test adds it to the
        // intent.
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        // The target class is the pay entry activity, so the reply reaches it and not the login
        // entry.
        args.targetClassName = app.getPackageName() + ".wxapi.WXPayEntryActivity";
        args.content = "weixin://sendresp?appid=stand-in";
        args.bundle = bundle;
        // send reports whether the intent was started, and the intent is then read back for the
        // test to launch.
        assertTrue(MMessageActV2.send(app, args));
        return nextStarted();
    }

    JsonObject lastOrder() {
        JsonArray orders = new JsonParser().parse(server.dump("storeOrders")).getAsJsonArray();
        // The newest order is taken as the last element; an empty dump would make orders.get(-1)
        // throw.
        return orders.get(orders.size() - 1).getAsJsonObject();
    }

    @Test
    public void weChatPayOfAnOrderEndsOnHomeOnlyWhenWeChatReportsItPaid() throws Exception {
        signIn(new Gson().fromJson("{\"mobileNo\":\"13800000001\",\"jwtoken\":\"token-13800000001\"}", Member.class));
        // The static callback is cleared so that the wait below only passes once this test's
        // charge has set it.
        WxPayHelper.payCallback = null;
        CommonFragmentActivity form = launch(CommonFragmentActivity.class,
                new Intent().putExtra("CommonFragmentType", 2).putExtra("sellCode", "2"));
        // The form loads the member's details asynchronously, and a filled-in name shows it is
        // ready.
        waitUntil(() -> form.findViewById(R.id.et_user_name) != null
                && ((TextView) form.findViewById(R.id.et_user_name)).getText().length() > 0);
        form.findViewById(R.id.rl_weixin_pay).performClick();
        // Letting the looper run for 50 ms re-enables clicks before the charge button is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        form.findViewById(R.id.tv_charge).performClick();
        waitUntil(() -> WxPayHelper.payCallback != null);
        assertEquals(2, lastOrder().get("goodsId").getAsInt());
        // The prepay id is "wx" followed by the order code, for example order code "123" gives
        // "wx123".
        String prepayId = "wx" + lastOrder().get("orderCode").getAsString();

        launch(WXPayEntryActivity.class, weChatReply(BaseResp.ErrCode.ERR_USER_CANCEL, prepayId));
        // A cancel starts no screen, and the order on the server stays at status 0.
        assertNull(nextStarted());
        assertFalse(form.isFinishing());
        assertEquals(0, lastOrder().get("status").getAsInt());

        launch(WXPayEntryActivity.class, weChatReply(BaseResp.ErrCode.ERR_OK, prepayId));
        Intent home = nextStarted();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The default of true makes this check fail unless the extra was explicitly set to false.
        assertFalse(home.getBooleanExtra("showStart", true));
        assertTrue(form.isFinishing());
    }
}
