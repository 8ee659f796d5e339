/*
 * Opens each screen of the app in Robolectric and records every problem it finds instead of
 * throwing. Set-up logs in over HTTP against the test server and starts MainActivity until the
 * member's centre info has loaded. Each test then builds extras from server replies, walks a table
 * of screen rows through open(), and asserts once at the end, so one broken screen does not hide
 * the rest. open() builds an intent from name/value pairs, drives the activity to resume, waits
 * for its requests, checks that a view is shown, and pauses and stops it before the next row.
 */
package com.tornenia.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tornenia.android.cart.bean.BookOrderDTO;
import com.loopj.android.http.AsyncHttpClient;
import com.tornenia.android.common.ImageLoaderManager;
import com.tornenia.android.common.network.HttpClientWrapper;
import com.tornenia.android.common.bean.WebViewInfo;
import com.tornenia.android.common.util.EncryptUtils;
import com.tornenia.android.common.util.JsonUtils;
import com.tornenia.android.poem.bean.MindManagerResultDTO;
import com.tornenia.android.readingtest.bean.ReadingExamResultDTO;
import com.tornenia.android.readingtest.bean.ReadingTestDTO;
import com.tornenia.android.readingtest.bean.UserExamDetail;
import com.tornenia.android.readingtest.pk.bean.PKMatchDTO;
import com.tornenia.android.readingtest.pk.bean.PkResultVO;
import com.tornenia.android.startlogin.MemberStore;
import com.tornenia.android.startlogin.bean.Member;
import com.tornenia.android.userability.mathtest.bean.MathResultDataDTO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Every screen host opens, as its callers start it, signed in as the seeded member: each
 * CommonFragmentActivity type of every area and every other activity is declared, reaches RESUMED
 * and shows its view without an exception: no screen fails for want of a resource.
 */
public class ScreensTest extends AppTestCase {
    /**
     * Holds one line per problem, each starting with the screen's name and extras; both tests fail
     * with all lines joined.
     */
    private final List<String> failures = new ArrayList<>();

    /** Calls the stand-in as the seeded member (test set-up only) and answers the whole reply. */
    private JsonObject call(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        // The agent header carries the session token- followed by MOBILE, matching the seeded
        // member.
        c.setRequestProperty("agent", "{sid=token-" + MOBILE + "}");
        // A null body sends a plain GET; a body turns the request into a POST with a JSON payload.
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write(json.getBytes("UTF-8"));
        }
        // getInputStream throws on an error status, so a failing reply stops set-up instead of
        // being parsed.
        return new JsonParser().parse(new InputStreamReader(c.getInputStream(), "UTF-8")).getAsJsonObject();
    }

    private String data(String path, String json) throws Exception {
        // Returns the reply's data member as JSON text, ready for JsonUtils.fromJson or for
        // nesting in another request body; a reply without data throws a NullPointerException.
        return call(path, json).get("data").toString();
    }

    @Before
    public void signInFromLoginAnswer() throws Exception {
        // The password is sent as its md5 digest, the form EncryptUtilsTest pins.
        String answer = data("/member/login/account", "{\"mobileNo\":\"" + MOBILE + "\",\"password\":\"" + EncryptUtils.md5(PASSWORD) + "\"}");
        signIn(JsonUtils.fromJson(answer, Member.class));
        // After a login the app goes home (LoginHelper), whose tabs load the member's centre info.
        launch(MainActivity.class, new Intent().putExtra("showStart", false));
        // waitUntil fails the set-up if the centre info has not arrived within 10 seconds.
        waitUntil(() -> MemberStore.currentCenterInfo != null);
    }

    @Test
    public void everyCommonFragmentTypeOpensWithItsCallersExtras() throws Exception {
        ReadingTestDTO exam = JsonUtils.fromJson(data("/exam/detail?examId=1", null), ReadingTestDTO.class);
        String paper = data("/exam/generatePage/V3?examId=1", null);
        // Scores the paper just generated, using its userExamId with no answers.
        String score = data("/exam/getScoreWithAll", "{\"userExamId\":" + new JsonParser().parse(paper).getAsJsonObject().get("userExamId") + ",\"userQuestionAnswers\":[]}");
        // The whole pk reply, not just its data, is both parsed as PKMatchDTO and posted to
        // /pk/clacPkResult.
        String match = call("/pk/detail?pkInfoId=1", null).toString();
        // Saves what /mind/get/1 returned, so the result is the saved form of that record.
        String mind = data("/mind/save", data("/mind/get/1", null));
        JsonElement rapid = call("/exam/rapid/getRapidExam?rapidType=G1_ADD10", null).get("data");
        // Sends the G1_ADD10 questions back unanswered to get a scored MathResultDataDTO for the
        // result screen row.
        String math = data("/exam/rapid/calcRapidResult", "{\"rapidType\":\"G1_ADD10\",\"questionResults\":" + rapid.getAsJsonObject().get("questions") + "}");
        // Each row is an area package, a CommonFragmentType, then extra name/value pairs; type 0
        // for cart is checked through the content view rather than through fragments.
        Object[][] hosts = {
                {"book", 1, "bookCode", "B1001"},
                {"cart", 0},
                {"category", 1}, {"category", 2, "colorType", 1},
                {"personal", 1}, {"personal", 2}, {"personal", 3}, {"personal", 5, "hasRead", true, "userName", MOBILE},
                {"personal", 6}, {"personal", 7}, {"personal", 8},
                {"poem", 1}, {"poem", 2}, {"poem", 3, "poem_id", 1}, {"poem", 4, "mind_manager_id", 1},
                {"poem", 4, "mind_manager_id", 1, "mind_manager_mode", 2},
                {"poem", 5, "mind_manager_result", JsonUtils.fromJson(mind, MindManagerResultDTO.class), "mind_manager_result_title", "静夜思"},
                {"readingtest", 1}, {"readingtest", 2, "searchKeyword", "小王子"}, {"readingtest", 3, "exam_id", 1},
                {"readingtest", 3, "exam_dto", exam},
                {"readingtest", 4, "exam_dto", exam, "user_exam_detail", JsonUtils.fromJson(paper, UserExamDetail.class)},
                {"readingtest", 5, "exam_dto", exam, "exam_result", JsonUtils.fromJson(score, ReadingExamResultDTO.class)},
                {"readingtest", 6}, {"readingtest", 7, "pk_detail_id", 1},
                {"readingtest", 8, "pk_match_data", JsonUtils.fromJson(match, PKMatchDTO.class)},
                {"readingtest", 9, "pk_match_data", JsonUtils.fromJson(match, PKMatchDTO.class)},
                {"readingtest", 10, "pk_result_data", com.alibaba.fastjson.JSON.parseObject(call("/pk/clacPkResult", match).toString(), PkResultVO.class)},
                {"readingtest", 11}, {"readingtest", 12, "exam_id", 1}, {"readingtest", 12, "exam_id", 1, "exam_season_code", "2026-2027-1"},
                {"school", 1},
                {"sell", 1, "sellCode", "1"}, {"sell", 2, "sellCode", "1"}, {"sell", 3},
                {"sell", 4, "orderCode", "SO202612010001"}, {"sell", 5, "orderCode", "SO202611150002"},
                {"userability", 1},
                {"userability.mathtest", 1}, {"userability.mathtest", 2, "rapidType", "G1_ADD10", "examTitle", "10以内加法"},
                {"userability.mathtest", 3, "result", JsonUtils.fromJson(math, MathResultDataDTO.class)}, {"userability.mathtest", 4},
        };
        for (Object[] host : hosts) {
            // Reshapes a row into open()'s pairs by putting the key in front of the type, e.g.
            // {"category", 2, "colorType", 1} becomes .category.CommonFragmentActivity with
            // CommonFragmentType 2 and colorType 1.
            Object[] extras = new Object[host.length];
            extras[0] = "CommonFragmentType";
            System.arraycopy(host, 1, extras, 1, host.length - 1);
            open("." + host[0] + ".CommonFragmentActivity", extras);
        }
        // One assertion after every row has run, so the message lists all failing screens at once.
        assertTrue(String.join("\n", failures), failures.isEmpty());
    }

    @Test
    public void everyOtherActivityOpensWithItsCallersExtras() throws Exception {
        WebViewInfo info = new WebViewInfo();
        info.setTitle("关于我们");
        // Points at the test server's news page so the web screens load a reachable URL.
        info.setUrl(server.url() + "/operation/news/detail?id=1");
        String order = data("/order/orderBook", "{\"bookQrCodes\":\"BQB1004-1\"}");
        // The charge data sits one level deeper, under data.data, and is passed on as raw JSON
        // text.
        String charge = call("/uniform/scan", "{\"qrCode\":\"CHG-VIP-2026\"}").getAsJsonObject("data").get("data").toString();
        // Each row is an activity name relative to com.tornenia.android, then extra name/value
        // pairs.
        Object[][] screens = {
                {".MainActivity", "showStart", false},
                {".book.BookMapActivity", "map_type", 2}, {".book.BookMapActivity", "bookCode", "B1001", "defaultLat", 39.9836, "defaultLon", 116.3185, "map_type", 1},
                {".book.SearchActivity"},
                {".cart.OrderBookActivity", "book_order", JsonUtils.fromJson(order, BookOrderDTO.class)},
                {".cart.OrderBookSuccessActivity", "bookCodes", "B1004"},
                {".common.PullRefreshWebViewActivity", "info", info},
                {".common.WebViewActivity", "title", "帮助", "url", info.getUrl()},
                {".common.image.PictureShowActivity", "pictureInfoList", new ArrayList<>(Arrays.asList("https://img.library-app.example/cover/B1001.jpg")), "position", 0},
                {".common.third.multi_image_selector.MultiImageSelectorActivity", "show_camera", true, "max_select_count", 1, "select_count_mode", 1},
                {".homepage.CitySelectActivity", "city_list", new ArrayList<>(Arrays.asList("北京市", "上海市"))},
                {".homepage.ReadingTestActivity"},
                {".personal.ChargeSuccessActivity", "charge_type", 1, "chargePrice", 50.0, "bonus", 5.0},
                {".personal.ChargeSuccessActivity", "charge_type", 2, "name", "书香会员年卡", "chargePrice", 199.0},
                {".personal.ChargeWebActivity", "url", info.getUrl(), "CenterId", "1"},
                {".personal.DepositActivity"}, {".personal.DepositInfoActivity"}, {".personal.DepositSuccessActivity"},
                {".personal.DepositUpActivity"}, {".personal.RefundDepositSuccessActivity", "deposit_price", 99.0},
                {".personal.SettingActivity"}, {".personal.VipInfoActivity"}, {".personal.WalletActivity"},
                {".personal.cabinet.CabinetListActivity"}, {".personal.chargedetail.MyChargeDetailActivity"},
                {".personal.info.AddressUpdateActivity"}, {".personal.info.BirthdayUpdateActivity"},
                {".personal.info.PersonalActivity"}, {".personal.info.SexUpdateActivity"},
                {".personal.info.SimpleUpdateActivity", "type", 1, "SimpleUpdateType", 1},
                {".personal.info.SimpleUpdateActivity", "data", charge, "SimpleUpdateType", 2},
                {".personal.mbook.MyBookListActivity"},
                {".personal.notification.NotificationActivity"}, {".personal.notification.NotifyMessageActivity"},
                {".personal.notification.NotifyMoneyActivity"}, {".personal.oldmember.MemberInfoActivity"},
                {".qrcode.CaptureActivity"},
                {".readingtest.ReadingTestH5Activity", "type", 1, "exam_id", 1},
                {".readingtest.ReadingTestH5Activity", "type", 2, "exam_id", 1},
                {".readingtest.TagsFilterActivity"},
                {".startlogin.AdActivity"},
                {".startlogin.GuideActivity", "guideLocalImgList", new ArrayList<>(Arrays.asList(R.mipmap.image_default_logo))},
        };
        for (Object[] screen : screens) {
            // Drops the name so that only the pairs reach open().
            open((String) screen[0], Arrays.copyOfRange(screen, 1, screen.length));
        }
        // The splash and the login screen open on a first start: no member signed in, no ad stored.
        MemberStore.clearMember(app);
        app.getSharedPreferences("advertise", 0).edit().clear().commit();
        open(".startlogin.StartActivity");
        open(".startlogin.LoginActivity");
        // Declared, not opened: WeChat's entry screens (no view of their own; they finish on the SDK's answer) and the
        // caller-less ChargeActivity, which reads /system/chargeConfig as a price list where MyBorrowFragment reads a ratio map.
        for (String name : new String[]{".wxapi.WXEntryActivity", ".wxapi.WXPayEntryActivity", ".personal.ChargeActivity"}) {
            // getActivityInfo throws when a component is not declared, so these checks fail the
            // test directly instead of adding to failures.
            app.getPackageManager().getActivityInfo(new ComponentName(app, "com.tornenia.android" + name), 0);
        }
        for (String name : new String[]{".mqtt.MQTTService", ".common.appupdate.AppUpdateDownloadService"}) {
            // The same declaration check, for services.
            app.getPackageManager().getServiceInfo(new ComponentName(app, "com.tornenia.android" + name), 0);
        }
        for (String name : new String[]{".personal.notification.MessageReceiver", ".common.network.NetworkConnectChangedReceiver"}) {
            app.getPackageManager().getReceiverInfo(new ComponentName(app, "com.tornenia.android" + name), 0);
        }
        assertTrue(String.join("\n", failures), failures.isEmpty());
    }

    /** Opens the declared activity with the extras (name, value, ...), lets its requests answer, and checks it is shown. */
    @SuppressWarnings("unchecked")
    private void open(String name, Object... extras) {
        Intent intent = new Intent();
        // Extras come as name/value pairs; an odd count throws on the missing value.
        for (int i = 0; i < extras.length; i += 2) {
            String key = (String) extras[i];
            Object value = extras[i + 1];
            if (value instanceof Integer) intent.putExtra(key, (Integer) value);
            else if (value instanceof Boolean) intent.putExtra(key, (Boolean) value);
            else if (value instanceof Double) intent.putExtra(key, (Double) value);
            else if (value instanceof String) intent.putExtra(key, (String) value);
            else if (value instanceof ArrayList && ((ArrayList<?>) value).get(0) instanceof Integer) intent.putIntegerArrayListExtra(key, (ArrayList<Integer>) value);
            else if (value instanceof ArrayList) intent.putStringArrayListExtra(key, (ArrayList<String>) value);
            else intent.putExtra(key, (java.io.Serializable) value);
        }
        // Label for every failure line of this screen, naming the activity and its extras Bundle.
        String screen = name + " " + intent.getExtras();
        // Failures counted before this screen, so a leaving error is added only when nothing else
        // was recorded for it.
        int failed = failures.size();
        ActivityController<? extends Activity> controller = null;
        try {
            // The name starts with a dot, e.g. .book.SearchActivity resolves to
            // com.tornenia.android.book.SearchActivity.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName("com.tornenia.android" + name);
            // An undeclared activity throws here and is recorded like any other failure.
            app.getPackageManager().getActivityInfo(new ComponentName(app, type), 0);
            // setup() takes the activity through create, start, post-create, resume and making it
            // visible.
            controller = Robolectric.buildActivity(type, intent).setup();
            // The AppCompat cast gives access to the lifecycle and the support fragments; a screen
            // of another base class is recorded through the catch.
            AppCompatActivity activity = (AppCompatActivity) controller.get();
            // Runs the work the screen posted during set-up, so an early finish() has happened
            // before the check.
            shadowOf(Looper.getMainLooper()).idle();
            // A screen that finished itself or stopped short of RESUMED is recorded and skipped;
            // the finally block still pauses and stops it.
            if (activity.isFinishing() || activity.getLifecycle().getCurrentState() != Lifecycle.State.RESUMED) {
                failures.add(screen + ": not resumed (" + activity.getLifecycle().getCurrentState() + ", finishing " + activity.isFinishing() + ")");
                return;
            }
            // Waits for the screen's own requests to answer before judging what it shows.
            settle();
            ViewGroup content = activity.findViewById(android.R.id.content);
            // Default check: the first child of the content frame is shown.
            boolean shown = content.getChildCount() > 0 && content.getChildAt(0).isShown();
            // For a CommonFragmentActivity with a type above 0, extras[1] holds that type, and the
            // check moves to fragments: at least one must be resumed with a shown view.
            if (name.endsWith("CommonFragmentActivity") && (Integer) extras[1] > 0) {
                shown = false;
                for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                    View view = f.getView();
                    shown |= f.isResumed() && view != null && view.isShown();
                }
            }
            if (!shown) failures.add(screen + ": shows no view");
        } catch (Throwable e) {
            // Catches Throwable so that errors as well as exceptions, including failed resource
            // lookups, are recorded instead of ending the test.
            failures.add(screen + ": " + trace(e));
        } finally {
            try {
                // The next screen covers this one: it stops, as in the app's back stack.
                if (controller != null) controller.pause().stop();
                shadowOf(Looper.getMainLooper()).idle();
            } catch (Throwable e) {
                // A failure on leaving is added only when this screen had none, which keeps one
                // line per screen.
                if (failures.size() == failed) failures.add(screen + " on leaving: " + trace(e));
            }
        }
    }

    /** Frames go on (pages are made, their requests go out and answer) until no request has been out for 400 ms. */
    private static String trace(Throwable e) {
        // Starts with the exception and its cause on one line, then adds only frames from app
        // classes outside ScreensTest, so each failure points into the app code.
        StringBuilder where = new StringBuilder(e + (e.getCause() != null ? " / " + e.getCause() : ""));
        for (StackTraceElement at : e.getStackTrace()) {
            if (at.getClassName().startsWith("com.tornenia.android") && !at.getClassName().endsWith("ScreensTest")) where.append("\n    at ").append(at);
        }
        return where.toString();
    }
}
