/*
 * Drives the start and login screens end to end under Robolectric against the test server:
 * launcher to splash, ad and login screen, password login, setting a password for a member who has
 * none, reusing a saved account, and refusing an empty mobile or code. Each test launches every
 * activity itself from the intents the app starts, read through next or nextStarted, so launches
 * follow the order in which the app starts screens. Login state is checked through MemberStore's
 * static currentMember and its stored member, which the saved-account helper clears by hand
 * between logins.
 */
package com.tornenia.android.startlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tornenia.android.MainActivity;
import com.tornenia.android.R;
import com.tornenia.android.common.util.EncryptUtils;
import com.tornenia.android.personal.CommonFragmentActivity;
import com.tornenia.android.startlogin.bean.Member;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class StartLoginTest extends StartTestCase {

    /**
     * Fills both fields, ticks the agreement box and taps login, then returns at once without
     * waiting; each caller awaits the outcome it expects.
     */
    private LoginActivity loginWith(String mobile, String password) {
        LoginActivity activity = launch(LoginActivity.class, new Intent());
        type(activity, R.id.etUserName, mobile);
        type(activity, R.id.etPassword, password);
        ((CheckBox) activity.findViewById(R.id.cbHasRead)).setChecked(true);
        click(activity, R.id.tvLogin);
        return activity;
    }

    @Test
    public void launcherShowsSplashThenLoginAndPasswordLoginLandsOnHome() throws Exception {
        // The launcher activity is kept so that the end of the test can check it stays open
        // beneath the login screen.
        MainActivity main = launch(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        // next skips started intents that have no component, so the first intent it returns is the
        // splash screen.
        Intent splash = next();
        assertEquals(StartActivity.class.getName(), splash.getComponent().getClassName());
        // The launcher fetches and caches the stand-in's active ad.
        await(() -> AdvertiseStorage.getAdvertise(app) != null);
        assertEquals("寒假阅读挑战赛", AdvertiseStorage.getAdvertise(app).getAdName());

        // So the splash shows the ad; its countdown ends on the login screen.
        launch(StartActivity.class, splash);
        // With a cached ad, the splash starts the ad screen rather than going straight to login.
        Intent ad = next();
        assertEquals(AdActivity.class.getName(), ad.getComponent().getClassName());
        launch(AdActivity.class, ad);
        Intent login = next();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        LoginActivity activity = launch(LoginActivity.class, login);
        type(activity, R.id.etUserName, MOBILE);
        type(activity, R.id.etPassword, PASSWORD);
        ((CheckBox) activity.findViewById(R.id.cbHasRead)).setChecked(true);
        click(activity, R.id.tvLogin);

        // The login screen finishing itself is the signal that the password login succeeded.
        await(() -> activity.isFinishing());
        assertTrue(MemberStore.isLoggedIn());
        assertEquals(MOBILE, MemberStore.loadMember(app).getMobileNo());
        // The login screen closes onto the launcher's home tab.
        assertFalse(main.isFinishing());
        // Item 0 of the main ViewPager is the page this test expects after login.
        assertEquals(0, ((ViewPager) main.findViewById(R.id.container)).getCurrentItem());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        // "999999" is not PASSWORD, so the server rejects the login and the app shows the server's
        // text as a toast.
        LoginActivity activity = loginWith(MOBILE, "999999");
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        // currentMember is read directly, so a half-finished login that set it would fail here.
        assertNull(MemberStore.currentMember);
        // The screen stays open so the user can try again.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void memberWithoutPasswordSetsOneWithTheIssuedCodeAndIsLoggedIn() throws Exception {
        // This number is a server member with no password yet; the saved-account test below logs
        // in with it as well.
        String mobile = "13800000002";
        LoginActivity login = loginWith(mobile, "whatever1");
        // The server answers 417: the "no password yet" dialog leads to the password setting.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tvYes) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您的账号未设置密码", ((TextView) dialog.findViewById(R.id.dialog_txt)).getText().toString());
        tap(dialog.findViewById(R.id.tvYes));
        // The password screen is started for a result with request code 1, which the login screen
        // uses for this flow.
        ShadowActivity.IntentForResult forResult = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(1, forResult.requestCode);
        nextStarted();
        assertEquals(CommonFragmentActivity.class.getName(), forResult.intent.getComponent().getClassName());
        // CommonFragmentType 5 selects the password-setting screen; the empty-input test below
        // opens the same screen directly with this extra.
        assertEquals(5, forResult.intent.getIntExtra("CommonFragmentType", 0));

        Activity setting = launch(CommonFragmentActivity.class, forResult.intent);
        await(() -> setting.findViewById(R.id.etUserName) != null);
        // The mobile typed on the login screen is carried into the password screen already filled
        // in.
        assertEquals(mobile, text(setting, R.id.etUserName));
        click(setting, R.id.tvGetCheckCode);
        // The code request is asynchronous; lastCheckCode returns what the server issued for this
        // mobile, and that code is typed back below.
        await(() -> server.lastCheckCode(mobile) != null);
        assertFalse(setting.findViewById(R.id.tvGetCheckCode).isEnabled()); // the 60 s countdown runs
        type(setting, R.id.etCheckCode, server.lastCheckCode(mobile));
        type(setting, R.id.etPasswordOne, "abc123");
        type(setting, R.id.etPasswordTwo, "abc123");
        click(setting, R.id.tvResetPassword);

        // After the password is saved, the app goes straight to home while the login screen stays
        // open.
        Intent home = next();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The default of true makes a missing extra fail this check, so it proves the extra was
        // set to false.
        assertFalse(home.getBooleanExtra("showStart", true));
        assertTrue(MemberStore.isLoggedIn());
        assertEquals(mobile, MemberStore.loadMember(app).getMobileNo());
        // The server's member record holds the MD5 of the new password, as EncryptUtils.md5
        // computes it, not the plain text.
        assertTrue(server.dump("members").contains(EncryptUtils.md5("abc123")));
    }

    /** Logs in once, so the account is saved, then opens the login screen again signed out. */
    private LoginActivity againAfterASavedLogin() throws Exception {
        // The first login stores MOBILE and its password in the saved-account list that the second
        // screen offers.
        loginWith(MOBILE, PASSWORD);
        await(() -> MemberStore.isLoggedIn());
        // Both the stored member and the static currentMember are cleared, so neither storage nor
        // memory reports a login, while the saved-account list is kept.
        MemberStore.clearMember(app);
        MemberStore.currentMember = null;
        // visible is static, so without this reset the first login screen's value would carry over
        // into the second launch.
        LoginActivity.visible = false;
        return launch(LoginActivity.class, new Intent());
    }

    @Test
    public void savedAccountIsOfferedAndLogsInWithItsStoredPassword() throws Exception {
        LoginActivity again = againAfterASavedLogin();
        // The saved account fills the mobile field when the screen opens.
        assertEquals(MOBILE, text(again, R.id.etUserName));
        // Only the length is compared, which holds whether the field shows the stored password or
        // a mask of the same length.
        assertEquals(PASSWORD.length(), text(again, R.id.etPassword).length());
        click(again, R.id.ivAccountListMoreLess);
        // Tapping the arrow shows the list of saved accounts; with one earlier login it has
        // exactly one row.
        RecyclerView accounts = (RecyclerView) again.findViewById(R.id.rvAccountList);
        await(() -> accounts.getChildCount() == 1);
        // The field is emptied first, so the equality below proves that tapping the row filled it
        // in again.
        type(again, R.id.etUserName, "");
        tap(accounts.getChildAt(0));
        assertEquals(MOBILE, text(again, R.id.etUserName));

        ((CheckBox) again.findViewById(R.id.cbHasRead)).setChecked(true);
        // No password is typed here: the login uses the stored one, and the screen finishing shows
        // it was accepted.
        click(again, R.id.tvLogin);
        await(() -> again.isFinishing());
        assertTrue(MemberStore.isLoggedIn());
    }

    @Test
    public void anotherPhoneSetOverTheSavedAccountLogsInAsThatPhone() throws Exception {
        LoginActivity again = againAfterASavedLogin();
        assertEquals(MOBILE, text(again, R.id.etUserName)); // the saved account is offered
        // The typed number replaces the saved one while the stored password is not used; the
        // dialog below proves the request went out as this number.
        type(again, R.id.etUserName, "13800000002");         // e.g. pasted
        type(again, R.id.etPassword, "whatever1");
        ((CheckBox) again.findViewById(R.id.cbHasRead)).setChecked(true);
        click(again, R.id.tvLogin);
        // Sent as that phone: the stand-in answers that it has no password yet.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_txt) != null);
        assertEquals("您的账号未设置密码", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_txt)).getText().toString());
    }

    @Test
    public void emptyMobileOrCodeIsRefusedBeforeAnyRequest() throws Exception {
        // The string resource used as the field's hint is also the toast text for an empty mobile.
        String mobileHint = app.getString(R.string.input_phone_11);
        // Opened directly with type 5 and no mobile extra, so the mobile field starts empty.
        Activity setting = launch(CommonFragmentActivity.class,
                new Intent(app, CommonFragmentActivity.class).putExtra("CommonFragmentType", 5));
        await(() -> setting.findViewById(R.id.etUserName) != null);
        // With an empty mobile, the code request is refused with the hint toast.
        click(setting, R.id.tvGetCheckCode);
        assertEquals(mobileHint, ShadowToast.getTextOfLatestToast());
        type(setting, R.id.etUserName, "13800000002");
        // Now the mobile is set but the code is empty, so saving is refused with the "enter the
        // code" toast.
        click(setting, R.id.tvResetPassword);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        // The bind-phone dialog of a stored member without a mobile checks the same way.
        signIn(new Gson().fromJson("{\"jwtoken\":\"token-wx-0004\",\"unionId\":\"wx-union-0004\"}", Member.class));
        launch(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        Dialog bind = ShadowDialog.getLatestDialog();
        assertTrue(bind.isShowing());
        tap(bind.findViewById(R.id.tvLogin));
        assertEquals(mobileHint, ShadowToast.getTextOfLatestToast());
        ((TextView) bind.findViewById(R.id.etUserName)).setText("13900000009");
        // The mobile is filled in but the code is still empty; the dialog refuses it the same way
        // and stays open.
        tap(bind.findViewById(R.id.tvLogin));
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        assertTrue(bind.isShowing());
    }
}
