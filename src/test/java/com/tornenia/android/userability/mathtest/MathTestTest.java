/*
 * Runs the rapid math test from its menu to the result screen and then to the my-results list,
 * with a signed-in member and the test server. Every step launches CommonFragmentActivity with a
 * different CommonFragmentType read from the started intent: 1 for the menu, 2 for the exam, 3 for
 * the result and 4 for my results. The exam is answered through the on-screen keypad, reading the
 * questions and result from the fragment's fields. Views are found by waiting, since each screen
 * loads its data asynchronously.
 */
package com.tornenia.android.userability.mathtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tornenia.android.AppTestCase;
import com.tornenia.android.R;
import com.tornenia.android.startlogin.MemberStore;
import com.tornenia.android.startlogin.bean.Member;
import com.tornenia.android.userability.mathtest.bean.MathQuestionDTO;

import org.junit.Test;

public class MathTestTest extends AppTestCase {

    /**
     * Ids are ordered by digit, so KEYS[c - '0'] maps the character '7' to iBtnNumberSeven.
     */
    private static final int[] KEYS = {R.id.iBtnNumberZero, R.id.iBtnNumberOne, R.id.iBtnNumberTwo, R.id.iBtnNumberThree,
            R.id.iBtnNumberFour, R.id.iBtnNumberFive, R.id.iBtnNumberSix, R.id.iBtnNumberSeven, R.id.iBtnNumberEight,
            R.id.iBtnNumberNine};

    /**
     * Waits until the view exists, then returns it cast to whatever type the caller assigns it to.
     */
    private <T extends View> T find(Activity activity, int id) throws Exception {
        waitUntil(() -> activity.findViewById(id) != null);
        return activity.findViewById(id);
    }

    /** Taps the row or cell that shows the text (its listener sits on the item view). */
    private static boolean clickText(View view, String text) {
        // Once a TextView with the text is found, the search walks up to the first ancestor with a
        // click listener and returns that click's result; with no such ancestor it returns false.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.hasOnClickListeners()) {
                    return v.performClick();
                }
            }
        }
        // Children are searched depth-first in order, and the first match stops the search.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** One tap, then a frame passes, so ButterKnife's click debounce lets the next one through. */
    private static void tap(View view) {
        view.performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void mathTestRunsFromMenuToResultAndMyResultsListIt() throws Exception {
        signIn(new Gson().fromJson("{\"mobileNo\":\"13800000001\",\"jwtoken\":\"token-13800000001\"}", Member.class));
        // The static count is reset so that a value left by another test cannot decide the header
        // number checked below.
        MemberStore.mathTestCount = 0;
        CommonFragmentActivity menu = launch(CommonFragmentActivity.class,
                new Intent(app, CommonFragmentActivity.class).putExtra("CommonFragmentType", 1));
        View grid = find(menu, R.id.rotateHeaderGridView);
        // The default grade's items and the grade-two tab label both have to load before the tab
        // is switched.
        waitUntil(() -> texts(grid).contains("10以内加法") && text(menu, R.id.tvGradeTwo).equals("二年级速算"));
        assertEquals("1", text(menu, R.id.tvMyTestCount));
        // Switching to grade two replaces the grid items, so the first grade's item disappears.
        menu.findViewById(R.id.tvGradeTwo).performClick();
        waitUntil(() -> texts(grid).contains("表内乘法"));
        assertTrue(!texts(grid).contains("10以内加法"));
        assertTrue(clickText(grid, "表内乘法"));
        Intent examIntent = nextStarted();
        assertEquals(2, examIntent.getIntExtra("CommonFragmentType", 0));
        assertEquals("G2_MUL", examIntent.getStringExtra("rapidType"));

        // Answer on the keypad: every third question wrong, the others right.
        CommonFragmentActivity exam = launch(CommonFragmentActivity.class, examIntent);
        find(exam, R.id.iBtnMathSure);
        // The fragment's questions and result fields are read directly to know the right answers
        // and when the exam ends.
        MathExamFragment fragment = (MathExamFragment) exam.fragment;
        waitUntil(() -> fragment.questions.size() == 10);
        int right = 0;
        for (int i = 0; i < 10; i++) {
            MathQuestionDTO question = fragment.questions.get(i);
            // For i = 0, 3, 6 and 9 the answer is one more than the rounded right result (for
            // example 42 becomes 43), giving 4 wrong and 6 right; answers must be non-negative,
            // since each character indexes KEYS.
            long answer = Math.round(question.getRightResult()) + (i % 3 == 0 ? 1 : 0);
            right += i % 3 == 0 ? 0 : 1;
            for (char c : String.valueOf(answer).toCharArray()) {
                tap(exam.findViewById(KEYS[c - '0']));
            }
            tap(exam.findViewById(R.id.iBtnMathSure));
            final String count = (i + 1) + "/10题";
            // After answer i the counter reads (i + 1) + "/10题", for example "1/10题" after the
            // first; after the last answer, a set result ends the wait instead.
            waitUntil(() -> text(exam, R.id.tvExamCount).equals(count) || fragment.result != null);
        }
        final Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = nextStarted()) != null);
        assertEquals(3, next[0].getIntExtra("CommonFragmentType", 0));
        CommonFragmentActivity result = launch(CommonFragmentActivity.class, next[0]);
        find(result, R.id.tvRightCount);
        assertEquals("答对" + right + "/10题", text(result, R.id.tvRightCount));
        // Six right of ten gives the score 60, and the server records rightCount 6.
        assertEquals("60", text(result, R.id.tvScore));
        assertTrue(server.dump("rapidResults").contains("\"rightCount\":6"));

        // The menu header opens my results, which list the new result first.
        tap(menu.findViewById(R.id.llMyTestList));
        Intent mine = nextStarted();
        assertEquals(4, mine.getIntExtra("CommonFragmentType", 0));
        CommonFragmentActivity list = launch(CommonFragmentActivity.class, mine);
        View lvMyMath = find(list, R.id.lvMyMath);
        waitUntil(() -> texts(lvMyMath).contains("答对6/10题"));
        // The new 6/10 result is listed before a 9/10 result already held on the server.
        assertTrue(texts(lvMyMath).indexOf("答对6/10题") < texts(lvMyMath).indexOf("答对9/10题"));
    }
}
