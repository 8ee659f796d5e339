/*
 * Exercises the poem area under Robolectric: the poem home reached from the main screen, search
 * with its kept history, the poem detail, and the fill-in mind map with its scored result. Every
 * screen is a CommonFragmentActivity told which fragment to host by the CommonFragmentType extra
 * (2 search, 3 detail, 4 mind map, 5 result, as these tests use them). Each screen is launched by
 * hand from the intent the previous screen recorded. The helpers wait for views that the pager or
 * the network fill in later, skip started intents to reach a given class, and answer mind-map
 * blanks through the dialog each node opens. Saved scores and wrong nodes are checked in the
 * server's mindScores store.
 */
package com.tornenia.android.poem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.gson.Gson;
import com.tornenia.android.AppTestCase;
import com.tornenia.android.MainActivity;
import com.tornenia.android.R;
import com.tornenia.android.common.third.mindmanager.TreeNodeView;
import com.tornenia.android.common.third.mindmanager.TreeView;
import com.tornenia.android.poem.bean.PoemMindManagerDTO;
import com.tornenia.android.startlogin.bean.Member;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class PoemTest extends AppTestCase {

    @Before
    public void member() throws Exception {
        // Each test starts signed in as the same member.
        signIn(new Gson().fromJson("{\"mobileNo\":\"13800000001\",\"jwtoken\":\"token-13800000001\"}", Member.class));
    }

    /** A view of the activity's hosted fragment, once the pager has made it. */
    private <T extends View> T find(android.app.Activity activity, int id) throws Exception {
        // findViewById returns null until the fragment's view is attached, so it is polled first;
        // a wrong type argument fails only at the caller's assignment.
        waitUntil(() -> activity.findViewById(id) != null);
        return activity.findViewById(id);
    }

    private String screen(android.app.Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The next started activity of the given class (the home page starts others too). */
    private Intent next(Class<?> type) {
        Intent next;
        // ComponentName's string form ends the class name with a closing brace, so matching
        // "name}" keeps a class whose name is a prefix of another from matching. The loop returns
        // null once no started intent is left.
        while ((next = nextStarted()) != null && !String.valueOf(next.getComponent()).contains(type.getName() + "}")) { }
        return next;
    }

    @Test
    public void poemHomeFromMainListsPoemsPerLevel() throws Exception {
        MainActivity main = launch(MainActivity.class, new Intent().putExtra("showStart", false));
        waitUntil(() -> main.findViewById(R.id.rlPoem) != null);
        main.findViewById(R.id.rlPoem).performClick();
        // The click on rlPoem only records intents, and the home page may start other screens too,
        // so the next intent for the poem activity is picked out.
        CommonFragmentActivity activity = launch(CommonFragmentActivity.class, next(CommonFragmentActivity.class));

        TabLayout tabs = find(activity, R.id.tabLayout);
        ViewPager pager = activity.findViewById(R.id.vpContent);
        // Tab 3 is selected and adapter item 3 is taken as that tab's fragment; its list must hold
        // only that level's poems.
        tabs.getTabAt(3).select();
        Fragment high = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(3);
        waitUntil(() -> high.getView() != null && texts(high.getView()).contains("石灰吟"));
        assertFalse(texts(high.getView()).contains("静夜思"));
        tabs.getTabAt(1).select();
        Fragment basic = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(1);
        waitUntil(() -> basic.getView() != null && texts(basic.getView()).contains("春晓"));
        // The author line shows the dynasty in brackets before the poet.
        assertTrue(texts(basic.getView()).contains("[唐]李白"));
        assertFalse(texts(basic.getView()).contains("石灰吟"));
    }

    @Test
    public void searchFindsPoemByNameAndKeepsHistory() throws Exception {
        // Type 2 opens search directly, without going through the poem home.
        Intent intent = new Intent(app, CommonFragmentActivity.class).putExtra("CommonFragmentType", 2);
        CommonFragmentActivity activity = launch(CommonFragmentActivity.class, intent);
        EditText etSearch = find(activity, R.id.etSearch);
        etSearch.setText("春晓");
        etSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> texts(activity.findViewById(R.id.rvPoemList)).contains("春晓"));
        assertFalse(texts(activity.findViewById(R.id.rvPoemList)).contains("静夜思"));

        // A second launch of the same screen must list the earlier keyword, which only happens if
        // the first search stored it outside its activity.
        CommonFragmentActivity again = launch(CommonFragmentActivity.class, intent);
        assertTrue(texts(find(again, R.id.svRecordList)).contains("春晓"));
    }

    @Test
    public void detailShowsPoemAndOpensItsMindMap() throws Exception {
        Intent intent = new Intent(app, CommonFragmentActivity.class)
                .putExtra("CommonFragmentType", 3).putExtra("poem_id", 1);
        CommonFragmentActivity activity = launch(CommonFragmentActivity.class, intent);
        // The poem text arrives from the server, so the whole window's text is polled until the
        // title appears.
        waitUntil(() -> screen(activity).contains("静夜思"));
        String shown = screen(activity);
        assertTrue(shown.contains("[唐]李白"));
        assertTrue(shown.contains("床前明月光"));
        assertTrue(shown.contains("疑：好像"));
        assertTrue(shown.contains("明亮的月光"));
        // tvScore shows the member's earlier mind-map score, the same 67 that the mind-map result
        // later reports as the previous score.
        assertEquals("67", ((android.widget.TextView) activity.findViewById(R.id.tvScore)).getText().toString());

        activity.findViewById(R.id.rlMindView).performClick();
        final Intent[] next = new Intent[1];
        // The intent is recorded asynchronously, so the one-element array lets the lambda keep the
        // first non-null intent it polls.
        waitUntil(() -> (next[0] = nextStarted()) != null);
        Intent mind = next[0];
        assertEquals(4, mind.getIntExtra("CommonFragmentType", 0));
        assertEquals(1, mind.getIntExtra("mind_manager_id", 0));
    }

    /** Fills one blank of the drawn map through its exam dialog. */
    private void fill(TreeView tree, String nodeId, String answer) {
        // Scans the tree's drawn children, all TreeNodeViews, for the one whose entity id matches.
        for (int i = 0; i < tree.getChildCount(); i++) {
            TreeNodeView node = (TreeNodeView) tree.getChildAt(i);
            if (nodeId.equals(((PoemMindManagerDTO) node.getTreeNode().getEntity()).getId())) {
                node.performClick();
                // The node's click opens its exam dialog, taken here as the latest dialog shown.
                Dialog dialog = ShadowDialog.getLatestDialog();
                ((EditText) dialog.findViewById(R.id.etAnswer)).setText(answer);
                dialog.findViewById(R.id.tvConfirm).performClick();
                return;
            }
        }
        // Fails when no drawn node has the id, so a mistyped id cannot silently skip a blank.
        throw new AssertionError("no node " + nodeId);
    }

    @Test
    public void mindMapFilledAndSavedShowsTheScoredResult() throws Exception {
        Intent intent = new Intent(app, CommonFragmentActivity.class)
                .putExtra("CommonFragmentType", 4).putExtra("mind_manager_id", 1);
        CommonFragmentActivity activity = launch(CommonFragmentActivity.class, intent);
        TreeView tree = find(activity, R.id.editTreeView);
        // Children can exist before their labels are bound, so both a child and a known label are
        // waited for.
        waitUntil(() -> tree.getChildCount() > 0 && texts(tree).contains("看到的景"));
        fill(tree, "1-1-1", "杜甫");
        fill(tree, "1-2-1", "月亮");
        // With two of the three blanks filled the bottom bar stays hidden; it appears only after
        // the third.
        assertEquals(View.GONE, activity.findViewById(R.id.llBottom).getVisibility());
        fill(tree, "1-3-1", "思故乡");
        assertTrue(texts(tree).contains("月亮"));
        assertTrue(texts(tree).contains("杜甫"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llBottom).getVisibility());
        activity.findViewById(R.id.tvCommit).performClick();

        final Intent[] result = new Intent[1];
        waitUntil(() -> (result[0] = nextStarted()) != null);
        assertEquals(5, result[0].getIntExtra("CommonFragmentType", 0));
        CommonFragmentActivity resultScreen = launch(CommonFragmentActivity.class, result[0]);
        String shown = texts(find(resultScreen, R.id.llRootView));
        // The result screen shows the new score next to the earlier 67, and the server must have
        // stored the same 33.
        assertTrue(shown, shown.contains("本次得分：33分"));
        assertTrue(shown, shown.contains("上次得分：67分"));
        assertTrue(server.dump("mindScores").contains("\"score\":33"));
    }

    @Test
    public void aBlankCorrectedAfterWrongAnswersIsSavedAsRight() throws Exception {
        Intent intent = new Intent(app, CommonFragmentActivity.class)
                .putExtra("CommonFragmentType", 4).putExtra("mind_manager_id", 2);
        CommonFragmentActivity activity = launch(CommonFragmentActivity.class, intent);
        TreeView tree = find(activity, R.id.editTreeView);
        waitUntil(() -> tree.getChildCount() > 0 && texts(tree).contains("听到的声音"));
        // The same blank gets two wrong answers and then a right one, and the expected save leaves
        // 2-1-1 out of wrongNodeIds, so only the last answer counts.
        fill(tree, "2-1-1", "夏天");
        fill(tree, "2-1-1", "秋天");
        fill(tree, "2-1-1", "春天");
        fill(tree, "2-2-2", "雨声");
        activity.findViewById(R.id.tvCommit).performClick();
        waitUntil(() -> server.dump("mindScores").contains("\"mindId\":2"));
        // The expected JSON fixes both the values and the field order: mindId, then score, then
        // wrongNodeIds.
        assertTrue(server.dump("mindScores"), server.dump("mindScores").contains("\"mindId\":2,\"score\":50,\"wrongNodeIds\":[\"2-2-2\"]"));
    }
}
