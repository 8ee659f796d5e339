package com.tornenia.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.AsyncHttpClient;
import com.tornenia.android.common.ImageLoaderManager;
import com.tornenia.android.common.network.HttpClientWrapper;
import com.tornenia.android.startlogin.LoginActivity;
import com.tornenia.android.startlogin.MemberStore;
import com.tornenia.android.startlogin.bean.Member;
import com.tornenia.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import androidx.test.platform.app.InstrumentationRegistry;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.Consumer;

/**
 * Runs the app in Robolectric against the backend stand-in, started on a free port for each test
 * and reached through the app's own setting (the tornenia.server property).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    /** Seeded member with a password (stubs/server/data.json). */
    public static final String MOBILE = "13800000001";
    public static final String PASSWORD = "123456";

    protected StubServer server;
    protected Application app;
    /** The test's activities that are not yet destroyed, each with its last lifecycle step. */
    private final Opened opened = new Opened();

    @Before
    public void startServer() throws Exception {
        // Frames only as the clock moves, so endless animations (loading dialogs) can't spin idle().
        ShadowChoreographer.setPaused(true);
        server = StubServer.start(0);
        System.setProperty("tornenia.server", server.url());
        app = RuntimeEnvironment.getApplication();
        MemberStore.currentMember = null;
        MemberStore.currentMemberInfo = null;
        MemberStore.currentCenterInfo = null;
        MemberStore.currentAccountInfo = null;
        MemberStore.city = "福州市"; // the app's default city
        LoginActivity.visible = false;
        // ButterKnife re-enables clicks from a view post that runs only with a frame; a test that
        // ends right after a tap would leave every later @OnClick ignored.
        java.lang.reflect.Field clicks = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.setBoolean(null, true);
        ImageLoaderManager.getInstance(app).updateAgentHeaders(app);
        app.registerActivityLifecycleCallbacks(opened);
    }

    private static class Opened extends LinkedHashMap<Activity, String> implements Application.ActivityLifecycleCallbacks {
        public void onActivityCreated(Activity a, Bundle state) { put(a, "created"); }
        public void onActivityStarted(Activity a) { put(a, "started"); }
        public void onActivityResumed(Activity a) { put(a, "resumed"); }
        public void onActivityPaused(Activity a) { put(a, "started"); }
        public void onActivityStopped(Activity a) { put(a, "created"); }
        public void onActivitySaveInstanceState(Activity a, Bundle state) { }
        public void onActivityDestroyed(Activity a) { remove(a); }
    }

    private void closeActivities() {
        app.unregisterActivityLifecycleCallbacks(opened);
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        List<Map.Entry<Activity, String>> open = new ArrayList<>(opened.entrySet());
        Collections.reverse(open);
        for (Map.Entry<Activity, String> a : open) {
            if (a.getValue().equals("resumed")) instrumentation.callActivityOnPause(a.getKey());
            if (!a.getValue().equals("created")) instrumentation.callActivityOnStop(a.getKey());
            instrumentation.callActivityOnDestroy(a.getKey());
            // Its window goes with it, as Robolectric's own destroy() does.
            View decor = a.getKey().getWindow().getDecorView();
            if (decor.isAttachedToWindow()) a.getKey().getWindowManager().removeViewImmediate(decor);
        }
    }

    @After
    public void stopServer() throws Exception {
        // Closes what the test left open, as leaving the app would: screens stop their timers
        // (exam countdowns, banner rotation) in onDestroy, which would otherwise fire in later tests.
        closeActivities();
        // Lets requests still on their way finish: cancelling them could shut the shared
        // connection pool under the next test.
        settle();
        System.clearProperty("tornenia.server");
        server.stop();
    }

    /** Restarts the stand-in on its data file as the test changes it (for data the seed lacks). */
    protected void restartServer(Consumer<JsonObject> change) throws Exception {
        JsonObject data = new JsonParser().parse(new String(Files.readAllBytes(Paths.get(StubServer.DEFAULT_DATA)), "UTF-8")).getAsJsonObject();
        change.accept(data);
        File file = File.createTempFile("data", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.toString().getBytes("UTF-8"));
        server.stop();
        server = StubServer.start(0, file.getPath());
        System.setProperty("tornenia.server", server.url());
    }

    /** Runs the main looper until no request of the app has been out for 400 ms (8 s at most). */
    protected void settle() throws Exception {
        long start = System.currentTimeMillis(), quiet = start;
        while (System.currentTimeMillis() < quiet + 400 && System.currentTimeMillis() < start + 8000) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (busy()) {
                quiet = System.currentTimeMillis();
            }
        }
    }

    /** Whether a request of the app's clients is still on its way. */
    private boolean busy() throws Exception {
        Field client = HttpClientWrapper.class.getDeclaredField("client");
        client.setAccessible(true);
        ImageLoaderManager clients = ImageLoaderManager.getInstance(app);
        for (HttpClientWrapper wrapper : new HttpClientWrapper[]{clients.httpClient, clients.secondaryClient}) {
            if (((ThreadPoolExecutor) ((AsyncHttpClient) client.get(wrapper)).getThreadPool()).getActiveCount() > 0) {
                return true;
            }
        }
        return false;
    }

    /** Stores a member as a finished login does, so the app starts signed in. */
    protected Member signIn(Member member) {
        MemberStore.saveMember(app, member);
        ImageLoaderManager.getInstance(app).updateAgentHeaders(app);
        return member;
    }

    /** Runs the main looper (and its delayed tasks) until the condition holds, for up to 10 s. */
    protected void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue("condition not met in time", condition.call());
    }

    protected <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** The next activity the app started, or null. */
    protected Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** Every visible text under the view, one per line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.append(text.toString().trim()).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
