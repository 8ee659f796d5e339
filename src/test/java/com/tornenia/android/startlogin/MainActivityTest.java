/*
 * Robolectric tests of MainActivity. With a member signed in, the centre button must open the
 * missions page, and two back presses must close the app. Launching with showLogin set must open
 * LoginActivity. Clicking and reading the next started intent go through StartTestCase's click and
 * next.
 */
package com.tornenia.android.startlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;

import com.google.gson.Gson;
import com.tornenia.android.MainActivity;
import com.tornenia.android.R;
import com.tornenia.android.personal.CommonFragmentActivity;
import com.tornenia.android.startlogin.bean.Member;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends StartTestCase {

    @Test
    public void centreButtonOpensMissionsAndBackTwiceExits() throws Exception {
        signIn(new Gson().fromJson("{\"mobileNo\":\"13800000001\",\"jwtoken\":\"token-13800000001\"}", Member.class));
        MainActivity main = launch(MainActivity.class, new Intent().putExtra("showStart", false));
        // The centre circle opens missions in the personal package's CommonFragmentActivity as
        // type 6.
        click(main, R.id.center_circle);
        Intent missions = next();
        assertEquals(CommonFragmentActivity.class.getName(), missions.getComponent().getClassName());
        assertEquals(6, missions.getIntExtra("CommonFragmentType", 0));

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press is consumed. It only shows the toast, and the activity keeps
        // running.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // (The second press also schedules the process exit a second later: the looper is not run again.)
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void showLoginOpensTheLoginScreen() throws Exception {
        // With showLogin true, the next started intent must be for LoginActivity.
        launch(MainActivity.class, new Intent().putExtra("showLogin", true));
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
    }
}
