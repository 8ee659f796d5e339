/*
 * Robolectric tests of the store screens. The goods detail is reached from MainActivity's home
 * tab. The order form (type 2), my orders (3), order payment (4) and logistics (5) are launched
 * with the sell package's CommonFragmentActivity. PayTask.setNextResultStatus sets what the Alipay
 * call answers, and it is reset to null before every test; with null the payment ends unpaid.
 * Orders are checked against the test server's stored storeOrders as well as on screen.
 */
package com.tornenia.android.sell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tornenia.android.AppTestCase;
import com.tornenia.android.MainActivity;
import com.tornenia.android.R;
import com.tornenia.android.common.third.slidemore.SlideDetailsLayout;
import com.tornenia.android.common.third.wheelview.WheelView;
import com.tornenia.android.startlogin.bean.Member;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class SellTest extends AppTestCase {

    @Before
    public void signInMember() {
        // A null status makes payment end unpaid unless a test sets a status itself.
        PayTask.setNextResultStatus(null);
        signIn(new Gson().fromJson("{\"mobileNo\":\"13800000001\",\"jwtoken\":\"token-13800000001\"}", Member.class));
    }

    /** The view, once the host's pager has laid out its fragment. */
    @SuppressWarnings("unchecked")
    <T extends View> T find(android.app.Activity activity, int id) throws Exception {
        // The view only exists once the pager has attached its fragment, so the test waits for it.
        // The cast to T is unchecked and is the caller's responsibility.
        waitUntil(() -> activity.findViewById(id) != null);
        return (T) activity.findViewById(id);
    }

    /** Runs the main loop past the next frame (ButterKnife re-enables clicks through View.post). */
    static void nextFrame() {
        // A 50 ms looper advance runs the posted re-enable, so the next performClick is not
        // swallowed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    static Intent sell(int type, String key, String value) {
        // The intent has no component; launch supplies the activity class. It carries the type and
        // a single string extra such as the order code.
        return new Intent().putExtra("CommonFragmentType", type).putExtra(key, value);
    }

    @Test
    public void goodsFromTheHomeTabOpensWithItsBooksTestAndBuy() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("showStart", false)).setup();
        // As when the splash it opens closes: back on top, the home tab (laid out by then) loads its goods.
        waitUntil(() -> main.get().findViewById(R.id.rvSellList) != null);
        // This cycle runs the activity through stop, restart and resume, the point at which the
        // home tab fetches its goods.
        main.pause().stop().restart().start().resume();
        final View[] item = new View[1];
        waitUntil(() -> (item[0] = main.get().findViewById(R.id.rlSellInfo)) != null);
        // Intents started while the main screen came up are drained, so the next one read is the
        // goods item's.
        while (nextStarted() != null) { }
        item[0].performClick();
        Intent detail = nextStarted();
        // The goods detail opens in the sell package's CommonFragmentActivity, which is this class
        // imported by simple name.
        assertEquals(CommonFragmentActivity.class.getName(), detail.getComponent().getClassName());

        CommonFragmentActivity activity = launch(CommonFragmentActivity.class, detail);
        TextView name = find(activity, R.id.tvGoodsName);
        waitUntil(() -> name.getText().length() > 0);
        String shown = texts(activity.findViewById(R.id.sdlSwitch));
        assertTrue(shown, shown.contains("经典童话阅读套装（3册）") && shown.contains("小王子") && shown.contains("夏洛的网"));
        // The stock line shows 50 pieces in stock.
        assertEquals("(库存50件)", ((TextView) activity.findViewById(R.id.tvNumber)).getText().toString());

        TextView more = activity.findViewById(R.id.tvMoreDetail);
        // The label's text is recorded while the panel is closed. Opening the panel must change
        // it.
        String closed = more.getText().toString();
        ((SlideDetailsLayout) activity.findViewById(R.id.sdlSwitch)).smoothOpen();
        waitUntil(() -> !more.getText().toString().equals(closed));

        activity.findViewById(R.id.tvReadingTest).performClick();
        Intent test = nextStarted();
        // The goods' reading test opens the reading-test CommonFragmentActivity as a description
        // page (type 3).
        assertEquals(com.tornenia.android.readingtest.CommonFragmentActivity.class.getName(), test.getComponent().getClassName());
        assertEquals(3, test.getIntExtra("CommonFragmentType", 0));
        nextFrame(); // ButterKnife takes one click per main-loop turn
        activity.findViewById(R.id.tvBuy).performClick();
        Intent buy = nextStarted();
        assertEquals(2, buy.getIntExtra("CommonFragmentType", 0));
        // Buying passes sell code "1" as a string extra to the order form.
        assertEquals("1", buy.getStringExtra("sellCode"));
    }

    @Test
    public void orderFormKeepsTheCountLimitPicksTheAreaAndOrdersThenAlipayLeavesItUnpaid() throws Exception {
        CommonFragmentActivity activity = launch(CommonFragmentActivity.class, sell(2, "sellCode", "1"));
        EditText name = find(activity, R.id.et_user_name);
        waitUntil(() -> name.getText().length() > 0);
        // The mobile field is prefilled with the signed-in member's number.
        assertEquals("13800000001", ((EditText) activity.findViewById(R.id.et_mobile_num)).getText().toString());
        EditText count = activity.findViewById(R.id.etNum);
        count.setText("9");
        // Typing 9 is clamped to 5, the form's upper limit.
        assertEquals("5", count.getText().toString());
        activity.findViewById(R.id.ivPlus).performClick();
        // Plus at the limit leaves the count at 5.
        assertEquals("5", count.getText().toString());

        settle(); // the provinces arrive after the form
        activity.findViewById(R.id.tv_area).performClick();
        android.widget.PopupWindow picker = shadowOf(app).getLatestPopupWindow();
        // Only Fujian is offered, opened at the default address's city; the member turns the city wheel.
        ((WheelView) picker.getContentView().findViewById(R.id.wv_address_city)).setCurrentItem(1);
        // Confirming writes the chosen province, city and district to the area field, followed by
        // the region note.
        picker.getContentView().findViewById(R.id.btn_myinfo_sure).performClick();
        assertEquals("福建厦门市思明区(目前仅支持福建地区)", ((TextView) activity.findViewById(R.id.tv_area)).getText().toString());
        // The order total for 5 pieces must contain 395.
        assertTrue(((TextView) activity.findViewById(R.id.tv_order_price)).getText().toString().contains("395"));

        // A frame passes first, because the area confirm just tapped would otherwise block this
        // click.
        nextFrame();
        activity.findViewById(R.id.tv_charge).performClick();
        // The stand-in Alipay answers unpaid: the order stays at the stand-in, unpaid, and the form stays.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.ali_pay_fail), ShadowToast.getTextOfLatestToast());
        JsonObject order = lastOrder();
        // The order was created with the clamped count of 5, status 0 (unpaid), and the city from
        // the wheel.
        assertEquals(5, order.get("buyNum").getAsInt());
        assertEquals(0, order.get("status").getAsInt());
        assertEquals("厦门市", order.getAsJsonObject("address").get("city").getAsString());
        // A failed payment starts no other screen, so the form stays open.
        assertNull(nextStarted());
    }

    JsonObject lastOrder() {
        // The last stored order is the newest one. An empty array makes get(-1) throw instead of
        // returning an order.
        JsonArray orders = new JsonParser().parse(server.dump("storeOrders")).getAsJsonArray();
        return orders.get(orders.size() - 1).getAsJsonObject();
    }

    @Test
    @Config(qualifiers = "h1600dp") // all three seeded orders on screen
    public void myOrdersListTheOrdersAndOpenPayOrLogisticsByStatus() throws Exception {
        CommonFragmentActivity activity = launch(CommonFragmentActivity.class, new Intent().putExtra("CommonFragmentType", 3));
        RecyclerView list = find(activity, R.id.rvMyGoodsList);
        // The wait holds until the completed order's status text appears, which shows every row
        // has been bound.
        waitUntil(() -> texts(list).contains("已完成"));
        String shown = texts(list);
        // The unpaid order is listed before the shipped one. The shipped order's item count and
        // total line must also show.
        assertTrue(shown, shown.indexOf("待支付") < shown.indexOf("已发货") && shown.contains("《昆虫记》精装版") && shown.contains("共2件 合计:"));

        // On an unpaid row the action button opens the pay page (type 4) with that order's code.
        list.getChildAt(0).findViewById(R.id.tvOperate).performClick();
        Intent pay = nextStarted();
        assertEquals(4, pay.getIntExtra("CommonFragmentType", 0));
        assertEquals("SO202612010001", pay.getStringExtra("orderCode"));
        // On a shipped row the same button opens logistics (type 5) instead.
        list.getChildAt(1).findViewById(R.id.tvOperate).performClick();
        Intent logistics = nextStarted();
        assertEquals(5, logistics.getIntExtra("CommonFragmentType", 0));
        assertEquals("SO202611150002", logistics.getStringExtra("orderCode"));
    }

    @Test
    public void unpaidOrderIsOrderedAgainAndPaidThroughAlipayWhenTheTestSetsIt() throws Exception {
        CommonFragmentActivity activity = launch(CommonFragmentActivity.class, sell(4, "orderCode", "SO202612010001"));
        TextView name = find(activity, R.id.tvOrderName);
        waitUntil(() -> name.getText().toString().equals("经典童话阅读套装（3册）"));
        assertEquals("五四路88号", ((TextView) activity.findViewById(R.id.tvAddr)).getText().toString());

        // Status "9000" is the one this test sets for a successful payment. After it the app must
        // return to MainActivity without the start screen and close the pay page.
        PayTask.setNextResultStatus("9000");
        activity.findViewById(R.id.tvCharge).performClick();
        final Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = nextStarted()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertFalse(next[0].getBooleanExtra("showStart", true));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aSecondAlipayTryOnThePayScreenReachesAlipayAgain() throws Exception {
        CommonFragmentActivity activity = launch(CommonFragmentActivity.class, sell(4, "orderCode", "SO202612010001"));
        TextView name = find(activity, R.id.tvOrderName);
        waitUntil(() -> name.getText().length() > 0);
        activity.findViewById(R.id.tvCharge).performClick();
        // The toast count separates the two tries: the first failure shows toast 1, and the second
        // try must show toast 2.
        waitUntil(() -> ShadowToast.shownToastCount() == 1);
        // Without this frame the second click comes too soon and is dropped, and no second toast
        // ever appears.
        nextFrame();
        activity.findViewById(R.id.tvCharge).performClick();
        waitUntil(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(activity.getString(R.string.ali_pay_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedReOrderShowsTheServersMessageAndClosesItsLoadingDialog() throws Exception {
        // The shipped order is already paid, so the server refuses to order it again.
        CommonFragmentActivity activity = launch(CommonFragmentActivity.class, sell(4, "orderCode", "SO202611150002"));
        TextView name = find(activity, R.id.tvOrderName);
        waitUntil(() -> name.getText().length() > 0);
        activity.findViewById(R.id.tvCharge).performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("订单已支付", ShadowToast.getTextOfLatestToast());
        // The refusal must hide the loading dialog and start no screen.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(nextStarted());
    }

    @Test
    public void logisticsShowsTheShipperAndTheLatestTraceFirst() throws Exception {
        CommonFragmentActivity activity = launch(CommonFragmentActivity.class, sell(5, "orderCode", "SO202611150002"));
        TextView number = find(activity, R.id.tvTraceNumber);
        waitUntil(() -> number.getText().length() > 0);
        // The header joins the shipper's name and the tracking number with a space.
        assertEquals("顺丰速运 SF1234567890", number.getText().toString());
        View list = activity.findViewById(R.id.lvTraceList);
        waitUntil(() -> texts(list).contains("揽收"));
        String traces = texts(list);
        // Traces are listed newest first, so the later event's text comes before the pickup
        // event's.
        assertTrue(traces, traces.indexOf("发出") >= 0 && traces.indexOf("发出") < traces.indexOf("揽收"));
    }
}
