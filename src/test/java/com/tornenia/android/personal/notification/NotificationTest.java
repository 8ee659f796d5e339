/*
 * Drives the notification screens under Robolectric against the test server. A signed-in member
 * opens the summary, whose two rows lead to the trade and general message lists, while pushed
 * notifications are broadcast to the app's receiver. The receiver's id lists and the home page's
 * reload flag are static, so the @Before method resets them and no test sees another's leftovers.
 * summaryRows launches the summary and waits for both rows; the tests then click those rows and
 * check the recorded intents or the system notification manager.
 */
package com.tornenia.android.personal.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.tornenia.android.AppTestCase;
import com.tornenia.android.R;
import com.tornenia.android.homepage.HomePageHelper;
import com.tornenia.android.startlogin.bean.Member;

import org.junit.Before;
import org.junit.Test;

/** The message screens the home tab's bell opens, and the push receiver that feeds them. */
public class NotificationTest extends AppTestCase {

    @Before
    public void signInMember() {
        signIn(new Gson().fromJson("{\"mobileNo\":\"13800000001\",\"jwtoken\":\"token-13800000001\"}", Member.class));
        // The receiver keeps its recorded notification ids in static lists, so ids pushed in an
        // earlier test would otherwise be cancelled or counted here.
        MessageReceiver.moneyNotificationIds.clear();
        MessageReceiver.messageNotificationIds.clear();
        // The push test asserts that this flag turns true, so a leftover true would let that test
        // pass without the broadcast doing anything.
        HomePageHelper.messageSummaryReloadPending = false;
    }

    /** The summary (as the home tab starts it), once both rows are shown. */
    ViewGroup summaryRows() throws Exception {
        NotificationActivity summary = launch(NotificationActivity.class, new Intent());
        final ViewGroup rows = summary.findViewById(R.id.rvNotification);
        // Rows are filled asynchronously from the server, so the count is polled instead of read
        // once.
        waitUntil(() -> rows.getChildCount() == 2);
        return rows;
    }

    @Test
    public void summaryShowsBothCategoriesAndEachListShowsItsMessages() throws Exception {
        ViewGroup rows = summaryRows();
        // Each row: title, latest message, unread count.
        assertTrue(texts(rows.getChildAt(0)).matches("(?s)交易消息\n.*您的订单SO202611150002已发货\n1\n"));
        assertTrue(texts(rows.getChildAt(1)).matches("(?s)通知消息\n.*本周阅读检测排行榜已更新\n2\n"));

        rows.getChildAt(0).performClick();
        // Under Robolectric the click only records the started intent, so the list screen is
        // launched by hand from it.
        Intent trade = nextStarted();
        assertEquals(NotifyMoneyActivity.class.getName(), trade.getComponent().getClassName());
        final View money = launch(NotifyMoneyActivity.class, trade).findViewById(R.id.llNotification);
        waitUntil(() -> texts(money).contains("已归还，扣费7.00元") && texts(money).contains("已发货"));
        assertTrue(!texts(money).contains("寒假阅读挑战赛"));

        rows.getChildAt(1).performClick();
        final View message = launch(NotifyMessageActivity.class, nextStarted()).findViewById(R.id.llNotification);
        waitUntil(() -> texts(message).contains("寒假阅读挑战赛开始报名啦") && texts(message).contains("排行榜已更新"));
        assertTrue(!texts(message).contains("扣费") && !texts(message).contains("欢迎使用微信登录"));
        // Splitting on the marker gives one more piece than there are matches, so length - 1
        // counts the unread messages left in the server store; 2 pieces mean 1 unread.
        assertEquals("only another member's message is unread", 1, server.dump("messages").split("\"read\":false").length - 1);
    }

    @Test
    public void pushedNotificationsAreRecordedByTypeAndClearedWhenTheirRowIsOpened() throws Exception {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(7, new Notification());
        manager.notify(8, new Notification());
        // As the push SDK hands them to the app's receiver.
        app.sendBroadcast(shown(7, "交易", "您的租金支付成功", "{\"messageType\":\"1\"}"));
        app.sendBroadcast(shown(8, "通知", "新活动", "{\"messageType\":\"2\"}"));
        // Broadcasts are delivered on the main looper, so it is drained before the receiver's
        // effects are asserted.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(HomePageHelper.messageSummaryReloadPending); // a payment notice makes the home tab reload the summary

        ViewGroup rows = summaryRows();
        rows.getChildAt(0).performClick();
        // Opening the trade row cancels only the ids recorded for messageType 1 pushes; id 8,
        // pushed as type 2, stays until its own row is opened.
        assertNull(shadowOf(manager).getNotification(7));
        assertNotNull(shadowOf(manager).getNotification(8));
        rows.getChildAt(1).performClick();
        assertNull(shadowOf(manager).getNotification(8));
    }

    /**
     * Builds the broadcast the receiver gets once a push notification has been shown;
     * customContent is a JSON string whose messageType selects the category.
     */
    static Intent shown(int id, String title, String content, String customContent) {
        return new Intent("com.tencent.android.tpush.action.FEEDBACK").setPackage("com.tornenia.android").putExtra("feedback", "showed")
                .putExtra("notifactionId", id).putExtra("title", title).putExtra("content", content).putExtra("custom_content", customContent);
    }

    @Test
    public void tradeListLoadsItsNextPageWhenScrolledToTheEnd() throws Exception {
        org.robolectric.android.controller.ActivityController<NotifyMoneyActivity> controller =
                org.robolectric.Robolectric.buildActivity(NotifyMoneyActivity.class, new Intent());
        // pageSize is set before setup, so the first request asks for one message and leaves a
        // second page to load.
        controller.get().pageSize = 1;
        NotifyMoneyActivity activity = controller.setup().get();
        waitUntil(() -> activity.messages.size() == 1);
        android.widget.AbsListView list = activity.findViewById(R.id.llNotification);
        // The list's scroll listener is read from the framework's private field, because the test
        // cannot drag the list itself.
        java.lang.reflect.Field field = android.widget.AbsListView.class.getDeclaredField("mOnScrollListener");
        field.setAccessible(true);
        android.widget.AbsListView.OnScrollListener scroll = (android.widget.AbsListView.OnScrollListener) field.get(list);
        // Reports the last visible item reaching the total (first 0, 2 visible, 2 total) and then
        // the idle state, which the test expects to request the next page.
        scroll.onScroll(list, 0, 2, 2);
        scroll.onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitUntil(() -> activity.messages.size() == 2);
    }
}
