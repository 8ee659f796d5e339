package com.tornenia.android.startlogin;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.tornenia.android.AppTestCase;


import java.time.Duration;
import java.util.concurrent.Callable;

/** Helpers of the start and login tests. */
public abstract class StartTestCase extends AppTestCase {

    /** waitUntil with room for a slow, busy machine (the first screens load many classes). */
    protected void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; ; i++) {
            try {
                waitUntil(condition);
                return;
            } catch (AssertionError e) {
                if (i == 5) throw e;
            }
        }
    }

    /** Waits for the next screen the app starts (past permission requests, which name no class). */
    protected Intent next() throws Exception {
        final Intent[] next = new Intent[1];
        await(() -> (next[0] = nextStarted()) != null && next[0].getComponent() != null);
        return next[0];
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        tap(view);
    }

    /**
     * A click, then a frame passes: ButterKnife takes one click until a posted task re-enables it,
     * and that task waits behind the pending layout pass.
     */
    protected static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
