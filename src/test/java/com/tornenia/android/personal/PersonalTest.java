/*
 * Exercises the member screens against the local server: the me tab, profile edits, address
 * picking, the wallet, missions, account switching, my books, the cabinet and charge orders. Each
 * test checks both the text on screen and what the server's dumped tables record. seeded signs in
 * a member from the server's own member-centre reply, and can also cache that reply as centre
 * info. next waits for a started intent of a given class and launches it, fragment polls until a
 * fragment has a view, and click taps and then lets a frame pass. Screens are either launched
 * directly with a CommonFragmentType extra built by type, or reached by following the intents
 * other screens start.
 */
package com.tornenia.android.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.tornenia.android.AppTestCase;
import com.tornenia.android.MainActivity;
import com.tornenia.android.R;
import com.tornenia.android.common.appupdate.AppUpdateDownloadService;
import com.tornenia.android.common.third.multi_image_selector.MultiImageSelectorActivity;
import com.tornenia.android.common.third.wheelview.WheelView;
import com.tornenia.android.personal.bean.MemberCenterInfoDTO;
import com.tornenia.android.personal.cabinet.CabinetListActivity;
import com.tornenia.android.personal.cabinet.CabinetMineFragment;
import com.tornenia.android.personal.cabinet.CabinetOrderFragment;
import com.tornenia.android.personal.cabinet.CabinetOrderPayFragment;
import com.tornenia.android.personal.info.AddressUpdateActivity;
import com.tornenia.android.personal.info.PersonalActivity;
import com.tornenia.android.personal.info.SexUpdateActivity;
import com.tornenia.android.personal.info.SimpleUpdateActivity;
import com.tornenia.android.personal.mbook.MyBookListActivity;
import com.tornenia.android.personal.mbook.MyBorrowFragment;
import com.tornenia.android.personal.mbook.MyReturnFragment;
import com.tornenia.android.personal.mission.MissionListFragment;
import com.tornenia.android.startlogin.MemberStore;
import com.tornenia.android.startlogin.bean.Member;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Scanner;

public class PersonalTest extends AppTestCase {

    /** Calls the stand-in as the given member (test set-up only) and answers the reply's data. */
    JsonElement call(String token, String path, String json) throws Exception {
        // Raw HttpURLConnection is used here, so set-up requests go around the app's own network
        // stack.
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        // The member is identified only by the token in the agent header, written as {sid=token}.
        c.setRequestProperty("agent", "{sid=" + token + "}");
        // A null body sends a plain GET; writing a body sets doOutput, which makes
        // HttpURLConnection send a POST.
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write(json.getBytes("UTF-8"));
        }
        // The reply must be a JSON object, and only its data member is returned; a reply without
        // data gives null.
        return new JsonParser().parse(new InputStreamReader(c.getInputStream(), "UTF-8")).getAsJsonObject().get("data");
    }

    /** Signs in a seeded member as a login stores it (the stand-in's member answer), with its centre info. */
    Member seeded(String mobile, boolean withCentre) throws Exception {
        // The token has the form "token-" + mobile, the same form homeTab uses when it signs in.
        JsonElement data = call("token-" + mobile, "/member/memberCenterInfo", null);
        // With withCentre set, the centre info is cached before sign-in; tests that pass false
        // make the screen load it itself, as the me tab test waits for.
        if (withCentre) MemberStore.saveCenterInfo(app, new Gson().fromJson(data, MemberCenterInfoDTO.class));
        // The same data object is read a second time, now as a Member.
        return signIn(new Gson().fromJson(data, Member.class));
    }

    <T extends Activity> T next(Class<T> type) throws Exception {
        final Intent[] it = new Intent[1];
        // Each poll takes the next started intent and drops intents of other classes, so the wait
        // skips past them until one for the wanted class appears.
        waitUntil(() -> (it[0] = nextStarted()) != null && it[0].getComponent().getClassName().equals(type.getName()));
        // The captured intent itself is launched, so its extras reach the new activity.
        return launch(type, it[0]);
    }

    /** The activity's fragment of this type, once its view is made. */
    <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) throws Exception {
        final Fragment[] found = new Fragment[1];
        waitUntil(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments())
                if (type.isInstance(f) && f.getView() != null) found[0] = f;
            return found[0] != null;
        });
        // The cast cannot fail, because isInstance has already checked the type.
        return type.cast(found[0]);
    }

    static Intent type(int type) {
        // For example, type(6) opens the mission list, type(7) the account switcher, type(8) the
        // login page, and type(1) the cabinet order, as the tests below launch them.
        return new Intent().putExtra("CommonFragmentType", type);
    }

    /** A tap, then a frame passes (ButterKnife lets the next tap through only then). */
    static void click(View view) {
        view.performClick();
        // Idling the main looper for 100 ms runs the posted message that re-enables clicks, so the
        // next tap is not ignored.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
    }

    static void confirm() {
        // Taps the yes button of the most recent dialog; this throws if no dialog has been shown
        // yet.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvYes));
    }

    /**
     * Returns the first member in the dump whose serialized JSON contains the mobile as mobileNo,
     * or null; the match is a substring match on the JSON text.
     */
    String member(String mobile) {
        for (JsonElement m : new JsonParser().parse(server.dump("members")).getAsJsonArray())
            if (m.toString().contains("\"mobileNo\":\"" + mobile + "\"")) return m.toString();
        return null;
    }

    @Test
    public void meTabShowsTheStandInsMemberAndOpensMissions() throws Exception {
        // No centre info is cached here, so the me tab has to fetch it, which the wait below
        // relies on.
        seeded(MOBILE, false);
        MainActivity main = launch(MainActivity.class, new Intent().putExtra("showStart", false));
        ((ViewPager) main.findViewById(R.id.container)).setCurrentItem(4);
        View me = fragment(main, MeFragment.class).getView();
        waitUntil(() -> MemberStore.currentCenterInfo != null);
        String shown = texts(me);
        // The nickname and the mobile each appear on a line of their own, which shows MOBILE is
        // 13800000001.
        assertTrue(shown, shown.contains("小书虫\n13800000001\n") && shown.contains("120能量"));
        while (nextStarted() != null) ;
        click(me.findViewById(R.id.rlEnergy));
        Intent it = nextStarted();
        assertEquals(CommonFragmentActivity.class.getName(), it.getComponent().getClassName());
        // Type 6 is the mission list page, the same type the mission test launches.
        assertEquals(6, it.getIntExtra("CommonFragmentType", 0));
    }

    @Test
    public void profileEditsAreSavedAndShownAgain() throws Exception {
        seeded(MOBILE, true);
        PersonalActivity profile = launch(PersonalActivity.class, new Intent());
        waitUntil(() -> texts(profile.findViewById(R.id.tvNickName)).contains("小书虫"));
        click(profile.findViewById(R.id.rlNickName));
        SimpleUpdateActivity edit = next(SimpleUpdateActivity.class);
        ((EditText) edit.findViewById(R.id.etName)).setText("大书虫");
        click(edit.findViewById(R.id.tvSave));
        // The edit screen finishes only once the nickname save has gone through.
        waitUntil(edit::isFinishing);
        click(profile.findViewById(R.id.rlSex));
        SexUpdateActivity sex = next(SexUpdateActivity.class);
        click(sex.findViewById(R.id.llFemale));
        waitUntil(sex::isFinishing);
        // Choosing the female option stores sex as 2, and the nickname typed above has reached the
        // member record.
        assertTrue(member(MOBILE), member(MOBILE).contains("\"nickName\":\"大书虫\"") && member(MOBILE).contains("\"sex\":2"));

        // A new profile screen loads the member again, so the shown values come back from the
        // server.
        PersonalActivity again = launch(PersonalActivity.class, new Intent());
        waitUntil(() -> texts(again.findViewById(R.id.tvNickName)).contains("大书虫"));
        assertEquals("女", ((TextView) again.findViewById(R.id.tvSex)).getText().toString());
    }

    @Test
    public void aMemberWithoutAddressPicksOneAndTheOrderFormPicksInItsOwnList() throws Exception {
        // This seeded member has no address stored yet.
        seeded("13800000003", true);
        PersonalActivity profile = launch(PersonalActivity.class, new Intent());
        // The region list has to arrive before the picker can open on it.
        settle(); // the provinces arrive
        click(profile.findViewById(R.id.rlAddr));
        AddressUpdateActivity edit = next(AddressUpdateActivity.class);
        click(edit.findViewById(R.id.tv_select_address));
        View picker = shadowOf(app).getLatestPopupWindow().getContentView();
        // No stored province: the picker opens on the first of its list.
        assertEquals(0, ((WheelView) picker.findViewById(R.id.wv_address_province)).getCurrentItem());
        ((WheelView) picker.findViewById(R.id.wv_address_province)).setCurrentItem(1);
        ((WheelView) picker.findViewById(R.id.wv_address_area)).setCurrentItem(1);
        picker.findViewById(R.id.btn_myinfo_sure).performClick();
        ((EditText) edit.findViewById(R.id.et_detail_address)).setText("世纪大道100号");
        click(edit.findViewById(R.id.tv_save));
        waitUntil(edit::isFinishing);
        assertTrue(member("13800000003"), member("13800000003").contains("\"province\":\"上海市\",\"city\":\"上海市\",\"district\":\"浦东新区\""));

        // The order form offers Fujian only; the member's Shanghai address is not in it.
        Activity order = launch(com.tornenia.android.sell.CommonFragmentActivity.class, type(2).putExtra("sellCode", "1"));
        // The form fills et_addr with the member's address, so waiting for text there means the
        // form has loaded.
        waitUntil(() -> order.findViewById(R.id.et_addr) != null && ((TextView) order.findViewById(R.id.et_addr)).length() > 0);
        settle();
        click(order.findViewById(R.id.tv_area));
        picker = shadowOf(app).getLatestPopupWindow().getContentView();
        ((WheelView) picker.findViewById(R.id.wv_address_city)).setCurrentItem(1);
        picker.findViewById(R.id.btn_myinfo_sure).performClick();
        ((EditText) order.findViewById(R.id.et_user_name)).setText("张明");
        click(order.findViewById(R.id.tv_charge));
        // The order is written once its contactName appears in storeOrders.
        waitUntil(() -> server.dump("storeOrders").contains("\"contactName\":\"张明\""));
        // The order takes the address from the form's picker, not the Shanghai address saved
        // above.
        assertTrue(server.dump("storeOrders"), server.dump("storeOrders").contains("\"province\":\"福建\",\"city\":\"厦门市\",\"district\":\"思明区\""));
    }

    @Test
    public void thePickerKeepsSameNamedCitiesApartAndTakesAProvinceWithoutCities() throws Exception {
        seeded("13800000003", true);
        AddressUpdateActivity edit = launch(AddressUpdateActivity.class, new Intent());
        // Cached regions as municipalities come: two provinces each hold a 市辖区, and one has no city.
        cacheRegions("{\"provinces\":[{\"code\":\"11\",\"name\":\"北京市\"},{\"code\":\"12\",\"name\":\"天津市\"},"
                + "{\"code\":\"71\",\"name\":\"台湾省\"}],\"cities\":[{\"code\":\"1101\",\"name\":\"市辖区\",\"provinceCode\":\"11\"},"
                + "{\"code\":\"1201\",\"name\":\"市辖区\",\"provinceCode\":\"12\"}],\"districts\":[{\"code\":\"110101\",\"name\":\"东城区\",\"cityCode\":\"1101\"},"
                + "{\"code\":\"110102\",\"name\":\"西城区\",\"cityCode\":\"1101\"},{\"code\":\"120101\",\"name\":\"和平区\",\"cityCode\":\"1201\"}]}");
        click(edit.findViewById(R.id.tv_select_address));
        View picker = shadowOf(app).getLatestPopupWindow().getContentView();
        ((WheelView) picker.findViewById(R.id.wv_address_area)).setCurrentItem(1);
        picker.findViewById(R.id.btn_myinfo_sure).performClick();
        assertEquals("北京市市辖区西城区", ((TextView) edit.findViewById(R.id.tv_select_address)).getText().toString());

        click(edit.findViewById(R.id.tv_select_address));
        picker = shadowOf(app).getLatestPopupWindow().getContentView();
        ((WheelView) picker.findViewById(R.id.wv_address_province)).setCurrentItem(2);
        picker.findViewById(R.id.btn_myinfo_sure).performClick();
        assertEquals("台湾省", ((TextView) edit.findViewById(R.id.tv_select_address)).getText().toString());

        // The order form offers Fujian, which these regions lack: its picker still opens.
        Activity order = launch(com.tornenia.android.sell.CommonFragmentActivity.class, type(2).putExtra("sellCode", "1"));
        settle();
        // Renames the province in whatever regions the order form cached, so the form's own
        // province name no longer matches any entry; an empty cache stays empty.
        cacheRegions(app.getSharedPreferences("city_conditions", 0).getString("province", "").replace("福建", "福建省"));
        click(order.findViewById(R.id.tv_area));
        // The picker opens even though the form's province is not among the cached regions.
        assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
    }

    void cacheRegions(String json) {
        // commit() writes synchronously, so a picker opened right after reads these regions.
        app.getSharedPreferences("city_conditions", 0).edit().putString("province", json).commit();
    }

    @Test
    public void updateCheckSaysUpToDateOrOffersTheNewerVersionsDownload() throws Exception {
        seeded(MOBILE, false);
        MainActivity main = launch(MainActivity.class, new Intent().putExtra("showStart", false));
        View me = fragment(main, MeFragment.class).getView();
        TextView version = me.findViewById(R.id.tvVersionName);
        // The version label starts from the build's local version name before any check has run.
        assertEquals("local  3.2.0", version.getText().toString());
        // The check's answer replaces the label once the server reports no newer version.
        waitUntil(() -> "已经是最新版本(local)".equals(version.getText().toString()));
        // This row starts the version check; while the app is current, no download service starts.
        click(me.findViewById(R.id.rlCleanCache));
        assertNull(shadowOf(app).getNextStartedService());

        // The restarted server lists 3.3.0 as its first version, which is newer than 3.2.0.
        restartServer(data -> data.getAsJsonArray("versions").get(0).getAsJsonObject().addProperty("version", "3.3.0"));
        click(me.findViewById(R.id.rlCleanCache));
        // A newer version makes the tap start the update service in download mode.
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(AppUpdateDownloadService.class.getName(), download.getComponent().getClassName());
        assertEquals(AppUpdateDownloadService.TYPE_DOWNLOAD, download.getStringExtra("type"));
    }

    @Test
    public void aPhotoPickedAsTheAvatarIsUploadedAndShown() throws Exception {
        seeded(MOBILE, true);
        // Read access is granted up front, so the picker can list the gallery.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        final File photo = new File(app.getCacheDir(), "photo.jpg");
        Files.write(photo.toPath(), "a photo".getBytes("UTF-8"));
        // The gallery holds the one photo.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            public boolean onCreate() { return true; }
            // Every query gets one row holding the photo's path, whatever URI or selection was
            // asked for.
            public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(columns);
                cursor.addRow(new Object[]{photo.getPath()});
                return cursor;
            }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues values) { return null; }
            public int delete(Uri uri, String selection, String[] args) { return 0; }
            public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        });
        PersonalActivity profile = launch(PersonalActivity.class, new Intent());
        click(profile.findViewById(R.id.rlAvatar));
        // The avatar tap starts the image picker for a result; its intent is reused to launch the
        // picker.
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        MultiImageSelectorActivity picker = launch(MultiImageSelectorActivity.class, pick);
        GridView grid = picker.findViewById(R.id.mis_grid);
        // Grid position 0 is the camera cell, so position 1 is the single photo.
        grid.performItemClick(null, 1, 1); // after the camera cell
        click(picker.findViewById(R.id.mis_commit));
        waitUntil(picker::isFinishing);
        Intent result = shadowOf(picker).getResultIntent();
        // The picker's result goes back to the profile screen under the original request, which
        // starts the upload.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, result);

        String avatar = MemberStore.currentMember.getAvatar();
        // The avatar now points at the server's first stored upload.
        assertEquals(server.url() + "/upload/img1.jpg", avatar);
        // The \A delimiter reads the whole stream in one token, so the downloaded bytes must equal
        // the file exactly.
        assertEquals("a photo", new Scanner(new URL(avatar).openStream(), "UTF-8").useDelimiter("\\A").next());
    }

    @Test
    public void walletShowsTheAccountAndARefundRequestChangesItsStatus() throws Exception {
        seeded("13800000003", true);
        WalletActivity wallet = launch(WalletActivity.class, new Intent());
        TextView refund = (TextView) wallet.findViewById(R.id.tvRefundDeposit);
        // The refund button shows this text only after the account has loaded.
        waitUntil(() -> "申请退押金".equals(refund.getText().toString()));
        click(refund);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        confirm();
        // Confirming the refund opens the success screen.
        next(RefundDepositSuccessActivity.class);
        // The member's record moves to status 3 after the refund request.
        assertTrue(member("13800000003").contains("\"status\":3"));
        // The wallet's button text changes, now offering to cancel the refund.
        waitUntil(() -> "取消退押金".equals(refund.getText().toString()));
    }

    @Test
    public void missionListShowsAndAFinishedMissionIsCollected() throws Exception {
        seeded(MOBILE, true);
        // A speed-calc result is posted first, so that this mission is already finished when the
        // list loads.
        call("token-" + MOBILE, "/exam/rapid/calcRapidResult", "{\"rapidType\":\"G1_ADD10\",\"questionResults\":[{\"question\":\"1+1=\",\"result\":2}]}");
        CommonFragmentActivity page = launch(CommonFragmentActivity.class, type(6));
        View root = fragment(page, MissionListFragment.class).getView();
        ListView list = (ListView) root.findViewById(R.id.lvMissionList);
        // The list shows the finished mission and the starting energy of 120.
        waitUntil(() -> texts(list).contains("完成一次速算练习") && texts(list).contains("120能量"));
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (texts(list.getChildAt(i)).contains("速算")) list.performItemClick(list.getChildAt(i), i, i);
        // Collecting the mission raises the energy from 120 to 125.
        waitUntil(() -> texts(list).contains("125能量"));
        assertTrue(server.dump("taskStates"), server.dump("taskStates").contains("COLLECTED"));
    }

    @Test
    public void switchingToASavedAccountLogsItIn() throws Exception {
        seeded("13800000003", true);
        // One saved account is stored, in the JSON form the login preferences hold.
        app.getSharedPreferences("login", 0).edit().putString("login_account_password",
                "[{\"mobileNo\":\"13800000001\",\"passwordMD5\":\"e14fcd72fc01736928c70c08a0328de5\",\"nickName\":\"小书虫\"}]").commit();
        CommonFragmentActivity page = launch(CommonFragmentActivity.class, type(7));
        View root = fragment(page, ChangeAccountFragment.class).getView();
        // The page lists both the current member and the saved account.
        assertTrue(texts(root), texts(root).contains("微信书友") && texts(root).contains("小书虫"));
        click(root.findViewById(R.id.llMemberOne));
        // Signing in as the saved account makes MOBILE the current member.
        waitUntil(() -> MemberStore.currentMember != null && MOBILE.equals(MemberStore.currentMember.getMobileNo()));
        // The new session carries the token the server issued for that mobile.
        assertEquals("token-" + MOBILE, MemberStore.currentMember.getJwtoken());
    }

    @Test
    public void loggingInAnAccountWithoutPasswordOffersToSetOne() throws Exception {
        seeded(MOBILE, true);
        CommonFragmentActivity page = launch(CommonFragmentActivity.class, type(8));
        View root = fragment(page, ChangeAccountLoginFragment.class).getView();
        ((EditText) root.findViewById(R.id.etUserName)).setText("13800000002");
        ((EditText) root.findViewById(R.id.etPassword)).setText("123456");
        // The login goes out with a mobile whose server record has no password.
        click(root.findViewById(R.id.tvLogin));
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("未设置密码"));
        confirm();
        Intent it = nextStarted();
        // Type 5 is the page that sets a password, and the typed user name is passed along to it.
        assertEquals(5, it.getIntExtra("CommonFragmentType", 0));
        assertEquals("13800000002", it.getStringExtra("userName"));
    }

    @Test
    public void myBooksListBorrowedAndReturnedOrders() throws Exception {
        seeded(MOBILE, true);
        MyBookListActivity books = launch(MyBookListActivity.class, new Intent());
        View borrow = fragment(books, MyBorrowFragment.class).getView();
        View returned = fragment(books, MyReturnFragment.class).getView();
        // The borrow and return tabs load separately, so both are waited for.
        waitUntil(() -> texts(borrow).contains("小王子") && texts(borrow).contains("昆虫记") && texts(returned).contains("夏洛的网"));
        // The newest borrow (昆虫记, 29.80) reported lost, priced at the configured 8折.
        click(borrow.findViewById(R.id.rlBreakage));
        String terms = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // 29.80 × 0.8 = 23.84, the loss price shown in the dialog.
        assertTrue(terms, terms.contains("8折") && terms.contains("23.84元"));
        confirm();
        // After the report the lost book leaves the borrow list and a success toast is shown.
        waitUntil(() -> "图书报损成功".equals(ShadowToast.getTextOfLatestToast()) && !texts(borrow).contains("昆虫记"));
        assertTrue(server.dump("bookOrders").contains("\"status\":\"LOST\""));
    }

    @Test
    public void cabinetListsTheGradesBooksAndOrderingEndsUnpaid() throws Exception {
        seeded(MOBILE, true);
        CabinetListActivity cabinet = launch(CabinetListActivity.class, new Intent());
        View mine = fragment(cabinet, CabinetMineFragment.class).getView();
        // The book list and the member's cabinet name come from separate loads.
        waitUntil(() -> texts(cabinet.getWindow().getDecorView()).contains("小王子") && texts(mine).contains("三年级智能书柜A-03"));

        CommonFragmentActivity order = launch(CommonFragmentActivity.class, type(1));
        View root = fragment(order, CabinetOrderFragment.class).getView();
        // Confirming the order opens the payment form as a further CommonFragmentActivity.
        click(root.findViewById(R.id.tvOrderSure));
        CommonFragmentActivity pay = next(CommonFragmentActivity.class);
        View form = fragment(pay, CabinetOrderPayFragment.class).getView();
        ((EditText) form.findViewById(R.id.etUserName)).setText("李明");
        ((EditText) form.findViewById(R.id.etUserAddress)).setText("中关村大街27号");
        click(form.findViewById(R.id.tvCharge));
        waitUntil(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        // A cabinet pay order is recorded, but an unfinished payment keeps the form open.
        assertTrue(server.dump("payOrders"), server.dump("payOrders").contains("\"kind\":\"cabinet\"") && !pay.isFinishing());
    }

    @Test
    public void theCabinetScreenTurnedShowsTheMonthsBooksAgain() throws Exception {
        seeded(MOBILE, true);
        ActivityController<CabinetListActivity> cabinet = Robolectric.buildActivity(CabinetListActivity.class, new Intent()).setup();
        View mine = fragment(cabinet.get(), CabinetMineFragment.class).getView();
        // The texts must appear in this order, joined by newlines: the cabinet name, both month
        // tabs, then the book.
        waitUntil(() -> texts(mine).contains("三年级智能书柜A-03\n本月书单\n下月书单\n小王子"));
        // Turned, the screen is made again from its saved state, with the month pages it held.
        Bundle state = new Bundle();
        // State is saved before the activity is torn down, as during a rotation.
        cabinet.saveInstanceState(state).pause().stop().destroy();
        // setup(state) rebuilds the activity from the saved bundle.
        CabinetListActivity again = Robolectric.buildActivity(CabinetListActivity.class, new Intent()).setup(state).get();
        View turned = fragment(again, CabinetMineFragment.class).getView();
        waitUntil(() -> texts(turned).contains("三年级智能书柜A-03\n本月书单\n下月书单\n小王子"));
    }

    @Test
    public void aMemberWithoutTheCabinetServiceIsOfferedTheOrderScreen() throws Exception {
        // Without cached centre info, this member is treated as having no cabinet service.
        seeded(MOBILE, false);
        CabinetListActivity cabinet = launch(CabinetListActivity.class, new Intent());
        ((TabLayout) cabinet.findViewById(R.id.tabLayout)).getTabAt(1).select();
        confirm();
        Intent order = nextStarted();
        assertEquals(CommonFragmentActivity.class.getName(), order.getComponent().getClassName());
        // Type 1 is the cabinet order page.
        assertEquals(1, order.getIntExtra("CommonFragmentType", 0));
        // The dialog is dismissed and no second screen follows.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing() && nextStarted() == null);
    }

    @Test
    public void aScannedChargeActivityIsOrderedAndEndsUnpaid() throws Exception {
        seeded("13800000003", true);
        MainActivity main = launch(MainActivity.class, new Intent().putExtra("showStart", false));
        MeFragment me = fragment(main, MeFragment.class);
        while (nextStarted() != null) ;
        // The scan result is handed to the fragment directly, as if the scanner had returned this
        // code.
        me.onActivityResult(0, Activity.RESULT_OK, new Intent().putExtra("result", "CHG-VIP-2026"));
        // The scanned charge activity opens in the simple update screen.
        SimpleUpdateActivity charge = next(SimpleUpdateActivity.class);
        assertTrue(texts(charge.getWindow().getDecorView()).contains("书香会员年卡"));
        click(charge.findViewById(R.id.tvCharge));
        waitUntil(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        // A charge order is recorded, and the screen stays open because the payment was not
        // completed.
        assertTrue(server.dump("payOrders").contains("chargeActivity") && !charge.isFinishing());
    }
}
