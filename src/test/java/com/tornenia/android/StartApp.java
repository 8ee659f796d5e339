package com.tornenia.android;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.tornenia.android.startlogin.MemberStore;

import org.junit.Test;

/**
 * The README's start command: launches the app as the launcher does against the backend
 * stand-in, goes on as the app goes (splash, ad, login with the seeded account, home tab) and
 * prints what each screen shows. Run it with: mvn -B -q test -Dtest=StartApp
 */
public class StartApp extends AppTestCase {

    @Test
    public void run() throws Exception {
        System.out.println("backend stand-in at " + server.url());
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        org.robolectric.android.controller.ActivityController<MainActivity> launcher =
                org.robolectric.Robolectric.buildActivity(MainActivity.class, intent).setup();
        Activity main = show(launcher.get());
        Activity screen;
        Intent next;
        while ((next = following()) != null) {
            String name = next.getComponent().getClassName();
            screen = launch(Class.forName(name).asSubclass(Activity.class), next);
            if (name.endsWith("MainActivity")) {
                following();
                show(screen);
                break;
            }
            show(screen);
            if (name.endsWith("LoginActivity")) {
                ((EditText) screen.findViewById(R.id.etUserName)).setText(MOBILE);
                ((EditText) screen.findViewById(R.id.etPassword)).setText(PASSWORD);
                ((CheckBox) screen.findViewById(R.id.cbHasRead)).setChecked(true);
                System.out.println("> login as " + MOBILE + " / " + PASSWORD);
                screen.findViewById(R.id.tvLogin).performClick();
                waitUntil(() -> MemberStore.isLoggedIn());
                if (screen.isFinishing()) {
                    // Back on the launcher's screen, now signed in: it resumes and the home tab
                    // fills in.
                    launcher.pause().resume();
                    following();
                    show(main);
                    return;
                }
            }
        }
    }

    private Intent following() throws Exception {
        final Intent[] next = new Intent[1];
        long end = System.currentTimeMillis() + 4000;
        while (next[0] == null && System.currentTimeMillis() < end) {
            waitUntil(() -> true);
            Thread.sleep(50);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper())
                    .idleFor(java.time.Duration.ofMillis(200));
            next[0] = nextStarted();
        }
        return next[0];
    }

    private Activity show(Activity activity) throws Exception {
        waitUntil(() -> true);
        System.out.println("==== " + activity.getClass().getSimpleName() + " ====");
        android.view.View view = activity.getWindow().getDecorView();
        // A layout pass, so lists have made the rows of what they hold.
        view.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        if (activity instanceof MainActivity) {
            // The tab bar, then the tab on show (the pager keeps its neighbours too).
            System.out.print(texts(activity.findViewById(R.id.tabs)));
            int tab = ((android.support.v4.view.ViewPager) activity.findViewById(R.id.container)).getCurrentItem();
            System.out.println("---- tab " + tab + " ----");
            android.support.v4.app.Fragment page = ((MainActivity) activity).getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.container + ":" + tab);
            view = page != null ? page.getView() : null;
        }
        System.out.print(texts(view));
        return activity;
    }
}
