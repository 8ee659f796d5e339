/*
 * Robolectric tests that drive the PK contest screens. Each test starts CommonFragmentActivity the
 * way the app's callers do, with a fragment type and intent extras, and then waits for data from
 * the test server to show in the views. The pages chain as home (6), arena detail (7), matching
 * (8), duel (9) and result (10). Robolectric only records the intents a page starts, so each test
 * reads the next intent with nextStarted and launches it itself. Every test begins with the same
 * signed-in member and with music switched off.
 */
package com.tornenia.android.readingtest.pk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tornenia.android.AppTestCase;
import com.tornenia.android.R;
import com.tornenia.android.common.PullRefreshWebViewActivity;
import com.tornenia.android.readingtest.CommonFragmentActivity;
import com.tornenia.android.readingtest.pk.bean.PKMatchDTO;
import com.tornenia.android.sound.SoundManager;
import com.tornenia.android.startlogin.bean.Member;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The PK contests of the reading tests, started as the app's callers start them. */
public class PKTest extends AppTestCase {

    @Before
    public void signInMember() throws Exception {
        // Gson builds the member from JSON. The token is the one the test server expects for this
        // member, so the member's requests are accepted.
        signIn(new Gson().fromJson("{\"mobileNo\":\"13800000001\",\"jwtoken\":\"token-13800000001\",\"nickName\":\"小书虫\"}", Member.class));
        // Music is switched off before every test. The home test's later check that musicOn is
        // true therefore depends on what the PK home page does, not on a setting left over from an
        // earlier test.
        SoundManager.getInstance(app).setMusicEnabled(false);
    }

    /**
     * A null key adds no second extra, so the home page (type 6) gets only its type. Otherwise the
     * int extra is added, for example open(7, "pk_detail_id", 1) opens arena 1.
     */
    private CommonFragmentActivity open(int type, String key, int value) {
        Intent intent = new Intent(app, CommonFragmentActivity.class).putExtra("CommonFragmentType", type);
        return launch(CommonFragmentActivity.class, key == null ? intent : intent.putExtra(key, value));
    }

    /** A tap, then a frame passes (ButterKnife lets the next tap through only then). */
    static void click(View view) {
        view.performClick();
        // idleFor advances the paused main looper's clock by 100 ms and runs the tasks that fall
        // due. Without it, a second click in the same test can be dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void homeListsArenasAndEnergyAndItsHeaderOpensMissionsRulesAndMyPoints() throws Exception {
        // As the home page's PK shortcut opens it.
        CommonFragmentActivity activity = open(6, null, 0);
        // The list fills from an asynchronous request, so the test polls for the arena title
        // instead of reading the list once.
        waitUntil(() -> texts(activity.findViewById(R.id.rvPKList)).contains("童话王国大比拼"));
        assertTrue(texts(activity.findViewById(R.id.rvPKList)).contains("120能量"));
        // The home fragment is the activity's only fragment here. Its adapter is read directly so
        // that all three rows are counted, including rows that are not laid out.
        PKHomePageFragment home = (PKHomePageFragment) activity.getSupportFragmentManager().getFragments().get(0);
        assertEquals(3, home.adapter.getItemCount());
        assertTrue(SoundManager.getInstance(app).musicOn);
        activity.findViewById(R.id.rlPKItem).performClick();
        // nextStarted takes the next recorded intent. The first arena row must open the detail
        // page (type 7) for arena id 1.
        Intent arena = nextStarted();
        assertEquals(7, arena.getIntExtra("CommonFragmentType", 0));
        assertEquals(1, arena.getIntExtra("pk_detail_id", 0));

        click(activity.findViewById(R.id.tvEnergyValue));
        Intent missions = nextStarted();
        // The missions page lives in the personal package's CommonFragmentActivity. That activity
        // reuses type 6, which means something else there than it does in the reading-test
        // activity.
        assertEquals(com.tornenia.android.personal.CommonFragmentActivity.class.getName(), missions.getComponent().getClassName());
        assertEquals(6, missions.getIntExtra("CommonFragmentType", 0));
        click(activity.findViewById(R.id.ivPKRules));
        assertEquals(PullRefreshWebViewActivity.class.getName(), nextStarted().getComponent().getClassName());

        click(activity.findViewById(R.id.ivMyScore));
        // getLatestDialog returns the most recently shown dialog, which is the points dialog
        // opened by the tap just above.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // My points: the member's total over the records, newest first.
        waitUntil(() -> texts(dialog.findViewById(R.id.lvPKScoreList)).contains("+10"));
        String points = texts(dialog.findViewById(R.id.lvPKScoreList));
        // The list text doubles as the failure message, so a failing run prints what the dialog
        // actually showed.
        assertTrue(points, points.startsWith("李小明") && points.contains("35\n积分\n童话王国大比拼"));
    }

    @Test
    public void detailShowsTheArenaAndItsRankingAndThePreviousSeasons() throws Exception {
        // As an arena row of the PK home opens it.
        CommonFragmentActivity activity = open(7, "pk_detail_id", 1);
        // texts evidently ends each text with a newline, so the member's 25 points in this arena
        // read as "25\n".
        waitUntil(() -> texts(activity.findViewById(R.id.tvPKDetailScore)).equals("25\n"));
        String shown = texts(activity.getWindow().getDecorView());
        assertTrue(shown, shown.contains("小书虫") && shown.contains("120") && shown.contains("查看活动规则"));

        click(activity.findViewById(R.id.ivPKRank));
        Dialog rank = ShadowDialog.getLatestDialog();
        waitUntil(() -> texts(rank.getWindow().getDecorView()).contains("王芳芳"));
        assertTrue(texts(rank.getWindow().getDecorView()).contains("您的排名：1名\n您的积分：25"));
        // The top row, as the adapter builds it (the list may sit scrolled past it here).
        ListView rows = rank.findViewById(R.id.lvPKRankList);
        // getView with no recycled view builds row 0 straight from the adapter. The check then
        // holds even when the ListView has scrolled the top row off screen.
        assertEquals("李小明\n北京市海淀区实验小学\n3年2班\n25\n", texts(rows.getAdapter().getView(0, null, rows)));
        // Cancelling the ranking dialog means the previous-season dialog opened next is the latest
        // dialog and is not covered by this one.
        rank.cancel();

        click(activity.findViewById(R.id.tvPreRank));
        Dialog previous = ShadowDialog.getLatestDialog();
        // The previous season (bygone) is arena 3, where the member holds 10 points.
        waitUntil(() -> texts(previous.getWindow().getDecorView()).contains("上期排行\n您的排名：1名\n您的积分：10"));
    }

    @Test
    public void aDuelRunsFromStartToResultWithTheStandInsScore() throws Exception {
        // Start PK on the arena page finds an opponent; the match, duel and result pages follow.
        CommonFragmentActivity detail = open(7, "pk_detail_id", 1);
        waitUntil(() -> texts(detail.findViewById(R.id.tvPKDetailScore)).equals("25\n"));
        // A start that fails closes its dialog and leaves the button to be tapped again.
        System.setProperty("tornenia.server", server.url() + "/gone");
        click(detail.findViewById(R.id.rlBtnStartPK));
        // The test waits for both conditions at once, the button clickable again and the loading
        // dialog hidden, because a failed start must restore both.
        waitUntil(() -> detail.findViewById(R.id.rlBtnStartPK).isClickable() && !ShadowDialog.getLatestDialog().isShowing());
        // The server address is put back so that the next start succeeds.
        System.setProperty("tornenia.server", server.url());
        Thread.sleep(2100); // the button ignores taps within 2 s of the last
        click(detail.findViewById(R.id.rlBtnStartPK));
        Intent matching = waitForStart();
        assertEquals(8, matching.getIntExtra("CommonFragmentType", 0));
        // The matched questions travel in the intent, serialized. They drive the answer loop and
        // the expected count of right answers.
        PKMatchDTO match = (PKMatchDTO) matching.getSerializableExtra("pk_match_data");

        // The matching page (type 8) is launched from the very intent the arena page started, and
        // it must then start the duel page (type 9).
        CommonFragmentActivity vs = launch(CommonFragmentActivity.class, matching);
        Intent duel = waitForStart();
        assertEquals(9, duel.getIntExtra("CommonFragmentType", 0));
        String players = texts(vs.getWindow().getDecorView());
        // Both players' names from the match data must be on the matching page.
        assertTrue(players, players.contains(match.getMemberClazzInfo().getName()) && players.contains(match.getPkMemberClazzInfo().getName()));

        CommonFragmentActivity exam = launch(CommonFragmentActivity.class, duel);
        for (int i = 0; i < match.getPkAnswerDTOList().size(); i++) {
            // For example, with five questions the third pass waits for a counter starting "3/5".
            // This stops a click from landing on a question that is still showing.
            final String number = (i + 1) + "/" + match.getPkAnswerDTOList().size();
            // fastWait is used because the duel page moves on through looper delays, which
            // fastWait runs ahead.
            fastWait(() -> exam.findViewById(R.id.lvAnswers) != null && exam.findViewById(R.id.lvAnswers).getVisibility() == View.VISIBLE
                    && texts(exam.findViewById(R.id.tvNumberCount)).startsWith(number));
            ListView answers = exam.findViewById(R.id.lvAnswers);
            // Right answers, but the second question wrong.
            String right = match.getPkAnswerDTOList().get(i).getAnswerDTO().getRightAnswers();
            PKExamFragment fragment = (PKExamFragment) exam.getSupportFragmentManager().getFragments().get(0);
            for (int k = 0; k < fragment.answers.size(); k++) {
                // The condition picks the right answer on every question except index 1. At i=0,
                // the tag equal to the right answer gives true != false, so it is clicked. At i=1,
                // that tag gives true != true and is skipped, and the first wrong tag is clicked
                // instead.
                if (right.equals(fragment.answers.get(k).getTag()) != (i == 1)) {
                    // The child at position k is taken to be answer k, so the list's order must
                    // match fragment.answers.
                    answers.performItemClick(answers.getChildAt(k), k, k);
                    break;
                }
            }
        }
        Intent[] next = new Intent[1];
        // A one-element array carries the intent out of the lambda. A second call to nextStarted
        // would consume a further intent.
        fastWait(() -> (next[0] = nextStarted()) != null);
        assertEquals(10, next[0].getIntExtra("CommonFragmentType", 0));
        // The duel page's total is read before the result page is launched. It is compared later
        // with the score the server stored.
        String myTotal = texts(exam.findViewById(R.id.tvMemberScore)).trim();

        CommonFragmentActivity end = launch(CommonFragmentActivity.class, next[0]);
        waitUntil(() -> texts(end.findViewById(R.id.tvMemberScore)).length() > 0);
        // The points the duel page counted, the stand-in's scoring of the posted answers and the result agree.
        JsonObject stored = new JsonParser().parse(server.dump("pkMatches")).getAsJsonArray().get(0).getAsJsonObject().getAsJsonObject("result");
        int score = stored.getAsJsonObject("memberResultVO").get("score").getAsInt();
        assertEquals(myTotal, "" + score);
        assertEquals(score + "分", texts(end.findViewById(R.id.tvMemberScore)).trim());
        // Exactly one question was answered wrong, so with n questions the page must report n-1
        // right.
        assertEquals("答对" + (match.getPkAnswerDTOList().size() - 1) + "题", texts(end.findViewById(R.id.tvMemberRightNum)).trim());
        // Points are won by answering fast, so a slow run may lose; a loss shows no points won.
        assertEquals("LOSE".equals(stored.get("pkResult").getAsString()) ? "" : "+" + stored.get("incPoint").getAsInt(),
                texts(end.findViewById(R.id.tvAddScore)).trim());

        click(end.findViewById(R.id.tvShare));
        // Sharing goes through a system chooser intent, not a direct app launch.
        assertEquals(Intent.ACTION_CHOOSER, nextStarted().getAction());
        click(end.findViewById(R.id.tvRestart));
        // Playing again returns to the same arena's detail page (type 7, id 1).
        Intent again = nextStarted();
        assertEquals(7, again.getIntExtra("CommonFragmentType", 0));
        assertEquals(1, again.getIntExtra("pk_detail_id", 0));
    }

    @Test
    public void anEndedArenaCannotBeStarted() throws Exception {
        // Arena 3 is the ended one, and the member holds 10 points there.
        CommonFragmentActivity activity = open(7, "pk_detail_id", 3);
        waitUntil(() -> texts(activity.findViewById(R.id.tvPKDetailScore)).equals("10\n"));
        // An ended arena keeps the start button unclickable, and it hides the previous-season
        // link.
        assertTrue(!activity.findViewById(R.id.rlBtnStartPK).isClickable());
        assertEquals(View.GONE, activity.findViewById(R.id.tvPreRank).getVisibility());
    }

    /**
     * The intent returned is the one whose poll succeeded. Calling nextStarted again afterwards
     * would take the intent after it.
     */
    private Intent waitForStart() throws Exception {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = nextStarted()) != null);
        return next[0];
    }

    /** Like waitUntil, with the looper clock running ahead, so the opponent's delays pass quickly. */
    private static void fastWait(Callable<Boolean> condition) throws Exception {
        // The 20-second deadline is wall-clock time. Each pass advances the looper 200 ms and
        // sleeps 20 ms of real time, so at most about 1000 passes run, covering up to 200 s of
        // looper time.
        long end = System.currentTimeMillis() + 20000;
        while (!Boolean.TRUE.equals(condition.call())) {
            assertTrue("condition not met in time", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            // The short real sleep lets background request threads post their results before the
            // next check.
            Thread.sleep(20);
        }
    }
}
