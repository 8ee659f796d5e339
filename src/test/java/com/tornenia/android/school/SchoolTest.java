/*
 * Robolectric tests of the school features: the school tab inside MainActivity, and the class-info
 * screen (type 1) that the school header's edit button opens. openClassScreen signs in a member
 * and stores their school details before launching, so the screen opens already filled in. The
 * static SchoolInfoFragment.guidePending decides whether the first-use guide overlay appears, and
 * it keeps its value between tests, so each class-screen test sets it first. Saved changes are
 * checked in the test server's member records, not only on screen.
 */
package com.tornenia.android.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tornenia.android.AppTestCase;
import com.tornenia.android.MainActivity;
import com.tornenia.android.R;
import com.tornenia.android.common.third.wheelview.WheelView;
import com.tornenia.android.personal.bean.MemberCenterInfoDTO;
import com.tornenia.android.readingtest.bean.ReadingTestDTO;
import com.tornenia.android.startlogin.MemberStore;
import com.tornenia.android.startlogin.bean.Member;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class SchoolTest extends AppTestCase {

    static Member member() {
        // A new Member is parsed on each call from the mobile number and the token the test server
        // accepts.
        return new Gson().fromJson("{\"mobileNo\":\"13800000001\",\"jwtoken\":\"token-13800000001\"}", Member.class);
    }

    /** Waits until the view shows every text; on failure, says what it shows. */
    void waitShown(View view, String... wanted) throws Exception {
        try {
            waitUntil(() -> {
                // A single missing text keeps the wait going, so all the wanted texts must be
                // shown at the same time.
                for (String w : wanted) if (!texts(view).contains(w)) return false;
                return true;
            });
        } catch (AssertionError e) {
            // The original timeout stays as the cause, and the message adds the view's current
            // text to help find a wrong or missing value.
            throw new AssertionError("shown:\n" + texts(view), e);
        }
    }

    /** Taps the view and lets a frame pass (ButterKnife takes one tap per frame). */
    static void click(View view) {
        view.performClick();
        // Advancing the looper 50 ms lets the posted re-enable run, so a following click is not
        // ignored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** The list's row that shows the text. */
    static View rowOf(ViewGroup list, String text) {
        // Only the rows currently laid out as children are searched, so an off-screen row must be
        // scrolled into view first.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row shows " + text + " in:\n" + texts(list));
    }

    @Test
    public void schoolTabShowsClassBooksAndExams() throws Exception {
        signIn(member());
        MainActivity main = launch(MainActivity.class, new Intent().putExtra("showStart", false));
        // The tab waits until the member's centre info has loaded, because the school page shows
        // the school and class from it.
        waitUntil(() -> MemberStore.currentCenterInfo != null);
        ((ViewPager) main.findViewById(R.id.container)).setCurrentItem(3);
        waitShown(main.findViewById(R.id.llSchool), "李小明", "北京市海淀区实验小学", "3年级2班", "小王子", "夏洛的网");
        RecyclerView list = main.findViewById(R.id.rvExamList);
        waitUntil(() -> {
            // Each poll scrolls to the current last item. The RecyclerView lays out only visible
            // rows, and the list may still be growing.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return texts(list).contains("三年级寒假校本检测：《草房子》");
        });
        // The running school exam opens its description with the converted exam.
        while (nextStarted() != null) ;
        click(rowOf(list, "三年级寒假校本检测：《草房子》"));
        Intent next = nextStarted();
        assertEquals(3, next.getIntExtra("CommonFragmentType", 0));
        // The row passes its exam, serialized, to the reading-test description page (type 3).
        ReadingTestDTO exam = (ReadingTestDTO) next.getSerializableExtra("exam_dto");
        assertEquals("三年级寒假校本检测：《草房子》", exam.getExamName());
        assertEquals(4, exam.getQuestionNum().intValue());
    }

    /** The class screen as the school header's edit button opens it, for a signed-in member. */
    CommonFragmentActivity openClassScreen() throws Exception {
        signIn(member());
        // The stored centre info gives grade 3, class 2 at the school, which the class screen
        // shows when it opens.
        MemberStore.saveCenterInfo(app, new Gson().fromJson("{\"mobileNo\":\"13800000001\",\"nickName\":\"小书虫\","
                + "\"schoolName\":\"北京市海淀区实验小学\",\"grade\":3,\"clazz\":2}", MemberCenterInfoDTO.class));
        CommonFragmentActivity activity = launch(CommonFragmentActivity.class,
                new Intent(app, CommonFragmentActivity.class).putExtra("CommonFragmentType", 1));
        waitShown(activity.findViewById(R.id.mViewPager), "三年级", "20230215", "李小明");
        // The wait holds until the class options have loaded, so the class picker used later has
        // entries to turn to.
        waitUntil(() -> !((SchoolInfoFragment) activity.fragment).clazzOptions.isEmpty());
        return activity;
    }

    @Test
    public void editingTheClassSavesItAfterTheFirstUseGuide() throws Exception {
        // True makes the guide overlay appear on this opening of the class screen.
        SchoolInfoFragment.guidePending = true;
        CommonFragmentActivity activity = openClassScreen();
        // The guide overlay steps through its two pages; its end tells the server.
        View decor = activity.getWindow().getDecorView();
        click(decor.findViewById(R.id.ivNext));
        click(decor.findViewById(R.id.ivFinish));
        // Finishing the guide must be recorded on the server as entranceFinished "1" in the
        // member's record.
        waitUntil(() -> server.dump("members").contains("\"entranceFinished\":\"1\""));

        click(activity.findViewById(R.id.tvSchoolClass));
        PopupWindow picker = shadowOf(app).getLatestPopupWindow();
        ((WheelView) picker.getContentView().findViewById(R.id.wv_picker_first)).setCurrentItem(4);
        // The first wheel was turned to index 4, and the save below must store class 5, so index 0
        // is class 1.
        click(picker.getContentView().findViewById(R.id.btn_picker_sure));
        ((EditText) activity.findViewById(R.id.etName)).setText("李晓明");
        click(activity.findViewById(R.id.tvModify));
        // Saving closes the screen, so isFinishing marks the point where the update has been sent.
        waitUntil(activity::isFinishing);
        JsonObject me = new Gson().fromJson(server.dump("members"), JsonArray.class).get(0).getAsJsonObject();
        assertEquals(5, me.get("clazz").getAsInt());
        assertEquals("李晓明", me.get("name").getAsString());
        // The student number the screen showed is kept unchanged by the save.
        assertEquals("20230215", me.get("studentNum").getAsString());
    }

    @Test
    public void unbindingTheSchoolClearsItOnTheServer() throws Exception {
        // False keeps the guide overlay from covering the unbind button.
        SchoolInfoFragment.guidePending = false;
        CommonFragmentActivity activity = openClassScreen();
        click(activity.findViewById(R.id.tvUnBind));
        // The first tap confirms on the screen itself. The next line confirms in the dialog that
        // this tap opens.
        click(activity.findViewById(R.id.tvYes));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvYes));
        waitUntil(activity::isFinishing);
        JsonObject me = new Gson().fromJson(server.dump("members"), JsonArray.class).get(0).getAsJsonObject();
        // After unbinding, the member's record on the server holds neither a school id nor a
        // class.
        assertFalse(me.has("schoolId") || me.has("clazz"));
    }
}
