/*
 * Runs the home tab of MainActivity under Robolectric for a signed-in member, then checks what the
 * tab renders from the server's data and which screen each of its views starts. Every test calls
 * homeTab first. homeTab signs in, launches the activity, takes the start screen's intent, polls
 * until a HomePageV3Fragment has a view, then runs the activity through a lifecycle cycle and
 * returns the fragment's root view. withText finds a visible label by its exact text. open climbs
 * from a view to a clickable ancestor, clears intents already started, lets a frame pass, clicks,
 * and asserts the class and CommonFragmentType of the screen that starts. The field main is only
 * set inside homeTab, so anything that reads it must run after homeTab.
 */
package com.tornenia.android.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tencent.android.tpush.XGPushConfig;
import com.tornenia.android.AppTestCase;
import com.tornenia.android.MainActivity;
import com.tornenia.android.R;
import com.tornenia.android.common.PullRefreshWebViewActivity;
import com.tornenia.android.common.bean.WebViewInfo;
import com.tornenia.android.personal.info.SexUpdateActivity;
import com.tornenia.android.qrcode.CaptureActivity;
import com.tornenia.android.startlogin.StartActivity;
import com.tornenia.android.startlogin.bean.Member;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The home tab as MainActivity hosts it (tab 0), for a signed-in member. */
@Config(qualifiers = "h1600dp")
public class HomePageTest extends AppTestCase {
    /**
     * Set by homeTab and null before it runs; later steps read fragments and views from
     * main.get().
     */
    ActivityController<MainActivity> main;

    /** Launches MainActivity as the launcher does; the splash it covers itself with then closes. */
    View homeTab() throws Exception {
        // The member is signed in before MainActivity is built, so the tab's first requests
        // already carry this member's token.
        signIn(new Gson().fromJson("{\"mobileNo\":\"13800000001\",\"jwtoken\":\"token-13800000001\"}", Member.class));
        // setup() takes the activity through create, start and resume in one call; the ACTION_MAIN
        // intent launches it the way the launcher does.
        main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        // The first screen the activity starts must be StartActivity, and reading it here takes it
        // off the queue, so later nextStarted calls see only what the tab itself starts.
        assertEquals(StartActivity.class.getName(), nextStarted().getComponent().getClassName());
        // A one-element array lets the polling lambda hand out the fragment it finds, since a
        // lambda cannot assign a local variable.
        final Fragment[] tab = new Fragment[1];
        waitUntil(() -> {
            // Each poll scans every fragment again; if several match, the last one wins.
            for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
                // getView() stays null until the fragment has made its view, so only a fragment
                // whose views can be searched is accepted.
                if (f instanceof HomePageV3Fragment && f.getView() != null) tab[0] = f;
            }
            return tab[0] != null;
        });
        // After the full background and foreground cycle the activity is resumed again, so
        // whatever the tab does on resume runs once more with the splash gone.
        main.pause().stop().restart().start().resume();
        return tab[0].getView();
    }

    /**
     * A depth-first, pre-order search that returns the first match, or null if no view matches;
     * children are checked in index order.
     */
    static View withText(View view, String text) {
        // The match must be exact and isShown() must be true, which needs the view and all of its
        // ancestors to be visible, so hidden copies of the same text are skipped.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void homeTabShowsTheStandInsSectionsAndAHotExamOpensItsBook() throws Exception {
        final View root = homeTab();
        // The sections load on their own, so the wait goes on until the news header, a recommended
        // book and a goods title have all appeared.
        waitUntil(() -> texts(root).contains("快讯") && texts(root).contains("夏洛的网") && texts(root).contains("经典童话阅读套装（3册）"));
        String shown = texts(root);
        // Trumpets rotate every 8 s; either of the stand-in's two may be showing.
        assertTrue(shown, shown.contains("寒假阅读挑战赛火热报名中") || shown.contains("新书上架：《神奇校车》系列"));
        assertTrue(shown, shown.contains("静夜思") && shown.contains("春晓"));           // recommends
        assertTrue(shown, !shown.contains("阅读打卡笔记本") && !shown.contains("null")); // goods out of stock; each row's top scorer
        // The expected 2 * 60 = 120 pages means each of the two banners is repeated sixty times in
        // the adapter.
        assertEquals(2 * 60, ((ViewPager) root.findViewById(R.id.viewPager)).getAdapter().getCount()); // banners
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a frame lays them out
        float dp = app.getResources().getDisplayMetrics().density; // two dots of 6 dp, 8 dp apart
        // Two 6 dp dots plus the 8 dp gap give 20 dp, so at a density of 2.0 the indicator must be
        // at least 40 px wide.
        assertTrue(root.findViewById(R.id.indicator).getWidth() >= (2 * 6 + 8) * dp);
        // The unread count is shown as plain text on the tab's notification badge.
        assertEquals("3", ((TextView) root.findViewById(R.id.tvNotifyCountMain)).getText().toString()); // unread
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.mission_circle).getVisibility()); // unfinished task
        // The members table holds this device's push token as clientId, which shows that the tab
        // sent the token to the server.
        assertTrue(server.dump("members").contains("\"clientId\":\"" + XGPushConfig.getToken(app) + "\"")); // synced

        // open climbs from the title label to its llBookItem row, expects the book screen with
        // type 1, and reads the bookCode the row passed.
        assertEquals("B1002", open(withText(root, "夏洛的网"), R.id.llBookItem,
                com.tornenia.android.book.CommonFragmentActivity.class, 1).getStringExtra("bookCode"));
    }

    @Test
    public void loadingTheAccountLeavesAnotherScreensSaveRunning() throws Exception {
        homeTab();
        HomePageV3Fragment home = null;
        // No view check here, because homeTab has already waited for this fragment's view.
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) if (f instanceof HomePageV3Fragment) home = (HomePageV3Fragment) f;
        SexUpdateActivity sex = launch(SexUpdateActivity.class, new Intent());
        // Choosing the female option starts the profile's save request, which is still pending
        // when the next line runs.
        sex.findViewById(R.id.llFemale).performClick();
        // The home tab loads the member's account again while the profile's save is still out.
        HomePageHelper.loadMemberInfo(home);
        // The profile screen finishes only when its save completes, so this wait fails if the
        // reload stopped that save.
        waitUntil(sex::isFinishing);
    }

    /** Clicks the view (or its nearest ancestor with the given id) and returns the screen it starts. */
    Intent open(View view, int id, Class<?> screen, int type) {
        while (id != 0 && view.getId() != id) view = (View) view.getParent();
        // The loop body is empty on purpose: each call takes one started intent, so the loop ends
        // only when none is left.
        while (nextStarted() != null) { } // e.g. the tab's location permission request
        // Clicks are debounced until a posted message runs, which waits for the next frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        view.performClick();
        Intent next = nextStarted();
        // Compares class names, because the intent holds only a ComponentName.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // -1 is what getIntExtra returns when the extra is missing, so passing -1 as type asserts
        // that the screen got no CommonFragmentType.
        assertEquals(type, next.getIntExtra("CommonFragmentType", -1));
        return next;
    }

    @Test
    public void eachSectionOpensItsScreen() throws Exception {
        final View root = homeTab();
        waitUntil(() -> texts(root).contains("快讯") && texts(root).contains("静夜思") && texts(root).contains("经典童话阅读套装（3册）"));
        // An id of 0 stops the climb at once, so the section view itself is clicked.
        open(root.findViewById(R.id.rlReadTest), 0, com.tornenia.android.readingtest.CommonFragmentActivity.class, 1);
        open(root.findViewById(R.id.rlPKReadTest), 0, com.tornenia.android.readingtest.CommonFragmentActivity.class, 6);
        open(root.findViewById(R.id.rlReadAbilityTest), 0, com.tornenia.android.userability.CommonFragmentActivity.class, 1);
        open(root.findViewById(R.id.rlPoem), 0, com.tornenia.android.poem.CommonFragmentActivity.class, 1);
        // 0 is the fallback when the extra is missing, so the assertion needs poem_id to be
        // present and equal to 1.
        assertEquals(1, open(withText(root, "静夜思"), R.id.rlRecommendInfo,
                com.tornenia.android.poem.CommonFragmentActivity.class, 3).getIntExtra("poem_id", 0));
        assertEquals("1", open(withText(root, "经典童话阅读套装（3册）"), R.id.rlSellInfo,
                com.tornenia.android.sell.CommonFragmentActivity.class, 1).getStringExtra("sellCode"));
        TextView title = root.findViewById(R.id.tvTitleIn);
        // The title rotates, so whichever text is on it at this moment decides which URL the next
        // assertion expects.
        WebViewInfo trumpet = (WebViewInfo) open(title, 0, PullRefreshWebViewActivity.class, -1).getSerializableExtra("info");
        assertEquals(title.getText().toString().startsWith("寒假") ? "https://www.library-app.example/activity/winter.html"
                : "https://www.library-app.example/news/new-books.html", trumpet.getUrl());
        ViewPager banners = root.findViewById(R.id.viewPager);
        // Only the pager's first child is clicked, and child order need not match page order, so
        // the check below accepts any URL that starts with the activity prefix.
        WebViewInfo banner = (WebViewInfo) open(banners.getChildAt(0), 0, PullRefreshWebViewActivity.class, -1)
                .getSerializableExtra("info");
        assertTrue(banner.getUrl().startsWith("https://www.library-app.example/activity/"));
    }

    @Test
    public void scannedActivityCodeIsResolvedByTheServerAndNamedInADialog() throws Exception {
        View root = homeTab();
        // The scanner screen is started without a CommonFragmentType, hence the -1.
        Intent scan = open(root.findViewById(R.id.iBtnScan), 0, CaptureActivity.class, -1);
        // The activity receives the scan result as if CaptureActivity had returned this code,
        // which makes the tab ask the server about it.
        shadowOf(main.get()).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "ACT-READ-2026"));
        // The stand-in enrols the member and names the activity, which the tab shows in a dialog.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("书香校园读书节"));
        // The activity's member list in the server dump now holds member 1, which shows the scan
        // also enrolled the member.
        assertTrue(server.dump("activities").contains("\"members\":[1]"));
    }
}
