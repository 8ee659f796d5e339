/*
 * Drives the reading-test area under Robolectric against the test server: the home with its tabs
 * and school tag filter, search, a reading exam and a school exam answered question by question,
 * the member's test history and the class rank. Each screen is a CommonFragmentActivity chosen by
 * its CommonFragmentType extra and launched by hand from the intent the previous screen recorded.
 * For that reason the helpers drain stale intents before a tap and then wait for the next one.
 * Robolectric draws nothing, so the helpers find the shown pager page by its left offset, run a
 * frame of the main looper after taps, and read answer marks from drawable resource ids. waitFor
 * wraps the polling so that a failure reports the text actually shown.
 */
package com.tornenia.android.readingtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.tornenia.android.AppTestCase;
import com.tornenia.android.R;
import com.tornenia.android.common.network.bean.Response;
import com.tornenia.android.common.third.wheelview.WheelView;
import com.tornenia.android.personal.bean.MemberCenterInfoDTO;
import com.tornenia.android.readingtest.bean.ExamAnswersDTO;
import com.tornenia.android.readingtest.bean.ReadingTestDTO;
import com.tornenia.android.school.ExamDtoConverter;
import com.tornenia.android.school.bean.SchoolExamDTO;
import com.tornenia.android.startlogin.MemberStore;
import com.tornenia.android.startlogin.bean.Member;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class ReadingTestTest extends AppTestCase {

    /** Signs member 1 in, with the center info the app keeps of the stand-in's member. */
    @Before
    public void signInMember() {
        signIn(new Gson().fromJson("{\"mobileNo\":\"13800000001\",\"jwtoken\":\"token-13800000001\"}", Member.class));
        // The center info is built from the first member in the server store, so the home's grade
        // and school defaults come from that member's data.
        MemberStore.saveCenterInfo(app, new Gson().fromJson(
                new Gson().fromJson(server.dump("members"), JsonArray.class).get(0), MemberCenterInfoDTO.class));
        // The count is static, so it is reset and the shown count comes from this test's own
        // requests.
        MemberStore.readingTestCount = 0;
    }

    /** The area's screen the intent asks for, once its fragment's view is up. */
    CommonFragmentActivity open(Intent intent) throws Exception {
        CommonFragmentActivity activity = launch(CommonFragmentActivity.class, intent.setClass(app, CommonFragmentActivity.class));
        // The fragment is attached after launch returns, so its view is polled.
        waitUntil(() -> activity.currentFragment.getView() != null);
        return activity;
    }

    static Intent type(int type) {
        return new Intent().putExtra("CommonFragmentType", type);
    }

    /** Waits until the view shows every text; on failure, says what it shows. */
    void waitShown(View view, String... wanted) throws Exception {
        // The view is wrapped in a supplier so that waitFor can also take targets that change
        // between polls, such as the pager's shown page.
        waitFor(() -> view, wanted);
    }

    void waitFor(Supplier<View> view, String... wanted) throws Exception {
        try {
            waitUntil(() -> {
                // Every wanted text must appear, in any order, in the current text.
                for (String w : wanted) if (!texts(view.get()).contains(w)) return false;
                return true;
            });
        } catch (AssertionError e) {
            // The timeout's AssertionError is rethrown with the text currently shown and kept as
            // the cause.
            throw new AssertionError("shown:\n" + texts(view.get()), e);
        }
    }

    /** Taps the view and lets a frame pass (ButterKnife takes one tap per frame). */
    static void click(View view) {
        view.performClick();
        frame();
    }

    /** The pager's current page (Robolectric draws nothing, so the pager never scrolls to it). */
    static View shownPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Pages sit side by side, one pager width apart, so the current page is the child
            // whose left edge equals item times width; with width 1080 and item 2 that is 2160.
            // Returns null when no child sits there.
            if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) return pager.getChildAt(i);
        }
        return null;
    }

    /** The text view under the view that shows exactly the text. */
    static TextView textView(View view, String text) {
        // Depth-first search where the first exact match wins; a contains check would also match
        // longer labels such as exam titles.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = textView(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void homeListsExamsPerTabWithMyTestCount() throws Exception {
        CommonFragmentActivity activity = open(type(1));
        waitShown(activity.findViewById(R.id.mViewPager), "小书虫", "3年级2班");
        ViewPager pager = activity.findViewById(R.id.vpContent);
        // The count loads separately from the pages, so it is polled on its own.
        waitUntil(() -> "2".equals(((TextView) activity.findViewById(R.id.tvMyTestCount)).getText().toString()));
        // My school's tab, by grade: the member's grade 3 leaves out exam 3 (grades 4-6).
        waitUntil(() -> texts(shownPage(pager)).contains("三年级\n"));
        // Tapping the grade label narrows the page to that grade's exams.
        click(textView(shownPage(pager), "三年级"));
        waitUntil(() -> texts(shownPage(pager)).contains("《小王子》阅读检测") && !texts(shownPage(pager)).contains("《昆虫记》"));
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        tabs.getTabAt(1).select();
        waitFor(() -> shownPage(pager), "《昆虫记》阅读检测");
        tabs.getTabAt(2).select();
        waitFor(() -> shownPage(pager), "北京市海淀区实验小学", "共2套测评");
        tabs.getTabAt(3).select();
        waitFor(() -> shownPage(pager), "童话故事", "共2套测评");
        // The loaded tags are also kept in the reading_test preferences under "tags".
        assertTrue(app.getSharedPreferences("reading_test", 0).getString("tags", "").contains("徐汇向阳"));
    }

    @Test
    public void filterPicksASchoolByDistrictAndTheHomeShowsItsExams() throws Exception {
        ReadingTestTagsRepository.tagsPrefsKey = "";
        ReadingTestTagsRepository.tagsPrefsName = "";
        CommonFragmentActivity home = open(type(1));
        // Waits until the repository can read tags back, so the filter opens with tags available.
        waitUntil(() -> new ReadingTestTagsRepository(home).loadTags() != null);
        click(home.findViewById(R.id.rlTestTagSelect));
        // The filter is started for a result; the request keeps the intent, which is used to
        // launch the filter and later to deliver its result.
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        TagsFilterActivity filter = launch(TagsFilterActivity.class, request.intent);
        // The member's school district comes first; another district lists its own schools.
        waitShown(filter.findViewById(R.id.rlTagsContainer), "北京市", "海淀区", "北京市海淀区实验小学");
        settle(); // the district's own school list may still be on its way
        click(filter.findViewById(R.id.tvSchoolDistrict));
        PopupWindow picker = shadowOf(app).getLatestPopupWindow();
        ((WheelView) picker.getContentView().findViewById(R.id.wv_picker_first)).setCurrentItem(2);
        click(picker.getContentView().findViewById(R.id.btn_picker_sure));
        ListView schools = filter.findViewById(R.id.llTagsList);
        // Exact equality with one trailing line break means exactly one school row is listed.
        waitUntil(() -> texts(schools).equals("北京市朝阳区育才小学\n"));
        schools.performItemClick(schools.getChildAt(0), 0, 0);
        click(filter.findViewById(R.id.tvFinish));
        assertTrue(filter.isFinishing());
        // The filter finishes with result code 100, the same code then handed to the home.
        assertEquals(100, shadowOf(filter).getResultCode());

        // Robolectric does not route the finished filter's result back, so it is delivered to the
        // home by hand.
        shadowOf(home).receiveResult(request.intent, 100, null);
        ViewPager pager = home.findViewById(R.id.vpContent);
        // The tag shows the short label of the picked school, and the shown page switches to that
        // school's exams.
        assertEquals("朝阳育才", ((TextView) home.findViewById(R.id.tvSchoolTag)).getText().toString());
        waitFor(() -> shownPage(pager), "北京市朝阳区育才小学", "《夏洛的网》阅读检测");
        assertFalse(texts(shownPage(pager)).contains("《小王子》"));
    }

    @Test
    public void aMemberWithoutASchoolPicksACityInTheFilter() throws Exception {
        // This member signs in with only a token and a union id, with no mobile number.
        signIn(new Gson().fromJson("{\"jwtoken\":\"token-wx-0004\",\"unionId\":\"wx-union-0004\"}", Member.class));
        ReadingTestTagsRepository.tagsPrefsKey = "";
        ReadingTestTagsRepository.tagsPrefsName = "";
        TagsFilterActivity filter = launch(TagsFilterActivity.class, new Intent());
        ListView schools = filter.findViewById(R.id.llTagsList);
        waitUntil(() -> schools.getCount() == 3); // no school city, so no city filter
        click(filter.findViewById(R.id.tvSchoolCity));
        PopupWindow picker = shadowOf(app).getLatestPopupWindow();
        ((WheelView) picker.getContentView().findViewById(R.id.wv_picker_first)).setCurrentItem(2); // 全部, 北京市, 上海市
        click(picker.getContentView().findViewById(R.id.btn_picker_sure));
        waitUntil(() -> texts(schools).equals("上海市徐汇区向阳小学\n"));
    }

    @Test
    public void searchFindsExamsByNameKeepsHistoryAndOpensDescOrRank() throws Exception {
        CommonFragmentActivity activity = open(type(2));
        EditText input = activity.findViewById(R.id.etSearch);
        input.setText("夏洛");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView results = activity.findViewById(R.id.searchResultListView);
        waitShown(results, "《夏洛的网》阅读检测");
        assertFalse(texts(results).contains("《小王子》"));
        // The keyword is kept in the search_history preferences.
        assertTrue(app.getSharedPreferences("search_history", 0).getString("keywords", "").contains("夏洛"));

        while (nextStarted() != null) ;
        results.performItemClick(results.getChildAt(0), 0, 0);
        Intent desc = nextStarted();
        assertEquals(3, desc.getIntExtra("CommonFragmentType", 0));
        // The row hands on the whole exam object, here the exam with id 2, and not just its id.
        assertEquals(2, ((ReadingTestDTO) desc.getSerializableExtra("exam_dto")).getId().intValue());
        // The rank button inside the row opens the rank screen (type 12) for the same exam id.
        click(results.getChildAt(0).findViewById(R.id.tvRankList));
        Intent rank = nextStarted();
        assertEquals(12, rank.getIntExtra("CommonFragmentType", 0));
        assertEquals(2, rank.getIntExtra("exam_id", 0));
    }

    /** The next screen the app opened, waited for. */
    Intent waitStarted() throws Exception {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = nextStarted()) != null);
        return next[0];
    }

    /** From the exam's description to its first question. */
    CommonFragmentActivity startExam(Intent desc, String... shown) throws Exception {
        CommonFragmentActivity activity = open(desc);
        waitShown(activity.findViewById(R.id.svExamDesc), shown);
        while (nextStarted() != null) ;
        click(activity.findViewById(R.id.tvStart));
        Intent exam = waitStarted();
        assertEquals(4, exam.getIntExtra("CommonFragmentType", 0));
        return open(exam);
    }

    /** Taps the listed answer that shows the text and returns its row, redrawn. */
    View answer(CommonFragmentActivity exam, String number, String text) throws Exception {
        // Waits for the question counter first, so that answers left over from the previous
        // question are never tapped.
        waitShown(exam.findViewById(R.id.tvNumberCount), number);
        ListView list = exam.findViewById(R.id.lvAnswers);
        waitShown(list, text);
        View row = rowOf(list, text);
        // The position passed is the row's index among the visible children, which equals the
        // adapter position only while the list is unscrolled.
        list.performItemClick(row, list.indexOfChild(row), 0);
        frame();
        // The row is looked up again after the frame, because the list may rebind or replace its
        // row views.
        return rowOf(list, text);
    }

    /** Taps the picture answer with the tag (the pictures are shuffled) and returns its cell, redrawn. */
    View picture(CommonFragmentActivity exam, String number, String tag) throws Exception {
        waitShown(exam.findViewById(R.id.tvNumberCount), number);
        GridView grid = exam.findViewById(R.id.gvPicAnswers);
        // The controller's answer list follows the shuffled display order, so a tag's index in it
        // is also its grid cell's index.
        List<ExamAnswersDTO> answers = ((ExamFragment) exam.currentFragment).controller.answers;
        int i = 0;
        while (!answers.get(i).getTag().equals(tag)) i++;
        // Waits until every answer has a cell, so getChildAt(i) does not return null.
        waitUntil(() -> grid.getChildCount() == answers.size());
        grid.performItemClick(grid.getChildAt(i), i, i);
        frame();
        return grid.getChildAt(i);
    }

    /** Lets the main looper draw a frame (the list lays its rows out again). */
    static void frame() {
        // 50 ms of looper time lets posted layout passes and delayed click handling run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    static View rowOf(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        return null;
    }

    /** The mark a marked answer shows (0 for none). */
    static int mark(View answer) {
        ImageView tag = answer.findViewById(R.id.ivTag);
        // Uses the drawable's source resource id because nothing is drawn; a hidden tag counts as
        // 0 whatever image it holds.
        return tag.getVisibility() == View.VISIBLE ? shadowOf(tag.getDrawable()).getCreatedFromResId() : 0;
    }

    /** The result screen the submitted exam opens. */
    CommonFragmentActivity result(CommonFragmentActivity exam) throws Exception {
        while (nextStarted() != null) ;
        // Next on the last question submits the exam; the exam screen finishes and the result
        // screen is requested.
        click(exam.findViewById(R.id.tvNext));
        Intent result = waitStarted();
        assertEquals(5, result.getIntExtra("CommonFragmentType", 0));
        assertTrue(exam.isFinishing());
        return open(result);
    }

    @Test
    public void readingExamChecksChoicesAndBlanksAndShowsTheStandInsScore() throws Exception {
        CommonFragmentActivity exam = startExam(type(3).putExtra("exam_id", 1), "《小王子》阅读检测", "30秒x4题");
        assertEquals(R.mipmap.ic_reading_exam_right, mark(answer(exam, "1/4", "B612小行星")));
        click(exam.findViewById(R.id.tvNext));
        // A wrong choice is marked, and this exam shows the right one.
        assertEquals(R.mipmap.ic_reading_exam_wrong, mark(answer(exam, "2/4", "一只小羊")));
        // After a wrong choice, tapping the right one on the same question marks it right.
        assertEquals(R.mipmap.ic_reading_exam_right, mark(answer(exam, "2/4", "一朵玫瑰花")));
        click(exam.findViewById(R.id.tvNext));
        // Several choices are checked together on the first press.
        answer(exam, "3/4", "重要的东西用眼睛是看不见的");
        // On a multiple-choice question a tap only selects, so no mark shows until Next checks all
        // the choices together.
        assertEquals(0, mark(answer(exam, "3/4", "你要对你驯服的东西负责")));
        click(exam.findViewById(R.id.tvNext));
        // Next on a multiple-choice question first checks the choices and stays on the question,
        // so the marks are read after a frame.
        frame();
        ListView list = exam.findViewById(R.id.lvAnswers);
        assertEquals(R.mipmap.ic_reading_exam_right, mark(rowOf(list, "重要的东西用眼睛是看不见的")));
        assertEquals(R.mipmap.ic_reading_exam_right, mark(rowOf(list, "你要对你驯服的东西负责")));
        click(exam.findViewById(R.id.tvNext));
        // The blank takes the tapped word; checking it shows the right words.
        waitShown(exam.findViewById(R.id.tvNumberCount), "4/4");
        GridView words = exam.findViewById(R.id.gvBlankAnswers);
        waitShown(words, "浇水");
        View word = rowOf(words, "浇水");
        // A word is placed into the blank by tapping it in the word grid; the sentence then shows
        // it in place.
        words.performItemClick(word, words.indexOfChild(word), 0);
        waitShown(exam.findViewById(R.id.tvBlankQuestion), "小王子每天都要给玫瑰花浇水");
        // As with multiple choice, Next on the blank checks it and shows the right words before
        // moving on.
        click(exam.findViewById(R.id.tvNext));
        waitShown(exam.findViewById(R.id.tvBlankRightAnswers), "浇水");

        CommonFragmentActivity result = result(exam);
        // The result pager shows the score, grade and message for this attempt.
        waitShown(result.findViewById(R.id.mViewPager), "75", "B", "这次表现平平，下次加油");
    }

    /** The stand-in's running school exam, as the school tab's row hands it on. */
    ReadingTestDTO schoolExam() throws Exception {
        // Fetches the school exam list directly from the server, with the member's token in the
        // agent header.
        HttpURLConnection get = (HttpURLConnection) new URL(server.url() + "/uslapi/uslapi/v3/eg/list").openConnection();
        get.setRequestProperty("agent", "{sid=token-13800000001}");
        try (Reader body = new InputStreamReader(get.getInputStream(), "UTF-8")) {
            Response<List<SchoolExamDTO>> list = new Gson().fromJson(body, new TypeToken<Response<List<SchoolExamDTO>>>() {
            }.getType());
            // The first listed exam is converted to the reading-test form, and type 2 is set as
            // the school tab's row sets it.
            ReadingTestDTO exam = ExamDtoConverter.toReadingTestDTO(list.getData().get(0));
            exam.setmReadingTestType(2);
            return exam;
        }
    }

    @Test
    public void schoolExamChecksPicturesAndIsScoredByTheSchoolEndpoints() throws Exception {
        CommonFragmentActivity exam = startExam(type(3).putExtra("exam_dto", schoolExam()), "三年级寒假校本检测：《草房子》", "4题");
        answer(exam, "1/4", "桑桑");
        click(exam.findViewById(R.id.tvNext));
        answer(exam, "2/4", "育才小学");
        click(exam.findViewById(R.id.tvNext));
        // A single-answer picture is marked right as soon as it is tapped.
        assertEquals(R.mipmap.ic_reading_exam_pic_right, mark(picture(exam, "3/4", "B")));
        click(exam.findViewById(R.id.tvNext));
        // Several pictures are checked together: one right, one wrong.
        picture(exam, "4/4", "A");
        picture(exam, "4/4", "B");
        click(exam.findViewById(R.id.tvNext));
        frame();
        GridView grid = exam.findViewById(R.id.gvPicAnswers);
        List<ExamAnswersDTO> answers = ((ExamFragment) exam.currentFragment).controller.answers;
        // Each cell is checked by its tag (A right, B wrong, all others unmarked), so the
        // assertion holds whatever order the shuffle produced.
        for (int i = 0; i < answers.size(); i++) {
            int want = "A".equals(answers.get(i).getTag()) ? R.mipmap.ic_reading_exam_pic_right
                    : "B".equals(answers.get(i).getTag()) ? R.mipmap.ic_reading_exam_pic_wrong : 0;
            assertEquals(want, mark(grid.getChildAt(i)));
        }

        // The school exam's result shows its own score, grade and message.
        CommonFragmentActivity result = result(exam);
        waitShown(result.findViewById(R.id.mViewPager), "50", "C", "OhOh~失败了，我还会回来的！");
    }

    @Test
    public void myTestsListThisSeasonAndTheWholeHistory() throws Exception {
        CommonFragmentActivity activity = open(type(11));
        View screen = activity.currentFragment.getView();
        ViewPager pages = screen.findViewById(R.id.mViewPager);
        // Member 1 took exam 1 this season and exam 2 the season before.
        waitFor(() -> shownPage(pages), "《小王子》阅读检测", "100");
        assertFalse(texts(shownPage(pages)).contains("《夏洛的网》"));
        ((TabLayout) screen.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // The second tab covers the whole history, so both exams appear along with the other
        // exam's score.
        waitFor(() -> shownPage(pages), "《小王子》阅读检测", "《夏洛的网》阅读检测", "33.3");
    }

    @Test
    public void rankListsTheClassWithMyRankAndSharesIt() throws Exception {
        CommonFragmentActivity activity = open(type(12).putExtra("exam_id", 1));
        RecyclerView list = activity.findViewById(R.id.rvReadingTest);
        // Member 3 took exam 1 too, in another school's class.
        waitShown(list, "《小王子》阅读检测", "第1名", "李小明");
        // RecyclerView binds only rows near the visible ones, so each poll scrolls to the last
        // position until the later row is bound.
        waitUntil(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return texts(list).contains("王芳芳");
        });
        // A member of another class must not appear in this class's rank.
        assertFalse(texts(list).contains("张小龙"));
        while (nextStarted() != null) ;
        click(activity.findViewById(R.id.iBtnTitleShare));
        // The share button starts a chooser, so the real share intent is read from its
        // EXTRA_INTENT.
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("李小明同学在《《小王子》阅读检测》中获得了第1名的好成绩"));
    }
}
