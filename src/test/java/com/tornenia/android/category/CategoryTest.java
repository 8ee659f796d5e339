/*
 * Tests the category tab on the home page, the colour and age book list with its paging, and the
 * recommended-reading channels. Tests find rows by their text through row() and check the Intent
 * each click starts through click(). Both helpers rely on nextStarted, which returns null once no
 * Intent is left. Some tests change the server data or the server property, or remove the network,
 * to reach the paging, failure and refresh paths.
 */
package com.tornenia.android.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tornenia.android.AppTestCase;
import com.tornenia.android.MainActivity;
import com.tornenia.android.R;
import com.tornenia.android.book.BookMapActivity;
import com.tornenia.android.book.SearchActivity;
import com.tornenia.android.common.PullRefreshWebViewActivity;
import com.tornenia.android.common.bean.WebViewInfo;
import com.tornenia.android.common.third.tagcontainer.TagContainerLayout;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.time.Duration;

public class CategoryTest extends AppTestCase {

    /** The child of the list whose texts contain the text. */
    static View row(ViewGroup list, String text) {
        // Returns the first child whose texts contain the text, or null when no child matches.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        return null;
    }

    /** Clicks the view and returns the Intent it started, of the given activity. */
    Intent click(View view, Class<?> started) {
        // Discards any Intent still waiting, so the one read after the click belongs to this
        // click.
        nextStarted();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a bound view takes the next click
        view.performClick();
        Intent intent = nextStarted();
        assertEquals(started.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void categoryTabListsTheBookGroupsByColour() throws Exception {
        MainActivity main = launch(MainActivity.class, new Intent().putExtra("showStart", false));
        final CategoryOverviewFragment[] tab = new CategoryOverviewFragment[1];
        waitUntil(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof CategoryOverviewFragment) tab[0] = (CategoryOverviewFragment) f;
            }
            return tab[0] != null && tab[0].rvBookList != null && texts(tab[0].rvBookList).contains("橙色书单");
        });
        CategoryOverviewFragment overview = tab[0];
        // Five colour groups; the first ones are on screen with their books.
        assertEquals(5, overview.adapter.getItemCount());
        String shown = texts(overview.rvBookList);
        assertTrue(shown, shown.contains("红色书单") && shown.contains("猜猜我有多爱你") && shown.contains("夏洛的网"));

        View red = row(overview.rvBookList, "红色书单");
        // "More" on the red group opens the colour list with colorType 1.
        assertEquals(1, click(red.findViewById(R.id.tvMore), CommonFragmentActivity.class).getIntExtra("colorType", 0));
        View root = overview.rootView;
        // The category entry opens fragment type 2, recommended reading type 1, the search box
        // SearchActivity and the map button map type 2.
        assertEquals(2, click(root.findViewById(R.id.llCategoryBooks), CommonFragmentActivity.class).getIntExtra("CommonFragmentType", 0));
        assertEquals(1, click(root.findViewById(R.id.llRecommend), CommonFragmentActivity.class).getIntExtra("CommonFragmentType", 0));
        click(root.findViewById(R.id.etSearchInput), SearchActivity.class);
        assertEquals(2, click(root.findViewById(R.id.ivMap), BookMapActivity.class).getIntExtra("map_type", 0));
    }

    @Test
    public void colourAndAgeFilterTheBooksAndPagingLoadsMore() throws Exception {
        Intent intent = new Intent(app, CommonFragmentActivity.class).putExtra("CommonFragmentType", 2).putExtra("colorType", 1);
        final CategoryFragment fragment = (CategoryFragment) launch(CommonFragmentActivity.class, intent).fragment;
        // Red books (colour 1): B1003 (age 3-6) and B1006 (age 6-9).
        waitUntil(() -> fragment.rvBookList != null && texts(fragment.rvBookList).contains("没头脑和不高兴"));
        String shown = texts(fragment.rvBookList);
        assertTrue(shown, shown.contains("猜猜我有多爱你") && !shown.contains("小王子"));

        // The age tag 6-9 leaves B1006.
        ((TagContainerLayout) fragment.rootView.findViewById(R.id.tclAge)).tagViews.get(2).performClick();
        waitUntil(() -> !texts(fragment.rvBookList).contains("猜猜我有多爱你"));
        assertTrue(texts(fragment.rvBookList).contains("没头脑和不高兴"));

        // The colour tab "all" (age 6-9: four books), a book a page: a scroll at the end loads the next.
        fragment.pageSize = 1;
        row(fragment.rvCategoryTypes, "全部").performClick();
        waitUntil(() -> fragment.currentPage == 2);
        // Lets the scroll listener see the end of the list so the scroll loads page 2, after which
        // currentPage moves to 3.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        fragment.rvBookList.smoothScrollBy(0, 100);
        waitUntil(() -> fragment.books.size() == 2 && fragment.currentPage == 3);

        // A next page that fails keeps the books and takes the loading footer away.
        System.setProperty("tornenia.server", server.url() + "/gone");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        fragment.rvBookList.smoothScrollBy(0, 100);
        waitUntil(() -> fragment.isLoading());
        // Once the load has started, settle lets the failure be handled. The two books stay and
        // the footer's loading text is gone.
        settle();
        assertEquals(2, fragment.books.size());
        assertFalse(texts(fragment.rvBookList).contains(app.getString(R.string.footer_loading_state_loading)));
    }

    @Test
    public void aPullWithoutANetworkEndsAtOnce() throws Exception {
        Intent intent = new Intent(app, CommonFragmentActivity.class).putExtra("CommonFragmentType", 2).putExtra("colorType", 1);
        final CategoryFragment fragment = (CategoryFragment) launch(CommonFragmentActivity.class, intent).fragment;
        waitUntil(() -> fragment.rvBookList != null && fragment.books.size() > 0);
        // With no active network, the pull-to-refresh started here must be finished within two
        // seconds.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        fragment.mPtrFrame.autoRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(fragment.mPtrFrame.isRefreshing());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi") // a 1080x1920 screen
    public void aColourListThatFillsTheScreenLoadsItsNextPageAtItsEnd() throws Exception {
        // Adds 21 copies of B1003 with new ids and codes, making 23 red books. The first page
        // brings 20, and scrolling to the end brings the last 3.
        restartServer(data -> {
            JsonArray books = data.getAsJsonArray("books");
            for (int i = 0; i < 21; i++) {
                JsonObject red = books.get(2).getAsJsonObject().deepCopy(); // B1003, colour 1
                red.addProperty("bookId", 100 + i);
                red.addProperty("bookCode", "B2" + i);
                books.add(red);
            }
        });
        Intent intent = new Intent(app, CommonFragmentActivity.class).putExtra("CommonFragmentType", 2).putExtra("colorType", 1);
        final CategoryFragment fragment = (CategoryFragment) launch(CommonFragmentActivity.class, intent).fragment;
        waitUntil(() -> fragment.books.size() == 20);
        RecyclerView list = fragment.rvBookList;
        // Waits until the last laid-out row extends past the list's bottom, so the list is full
        // and only a scroll can reach its end.
        waitUntil(() -> list.getChildCount() > 0 && list.getChildAt(list.getChildCount() - 1).getBottom() > list.getHeight()); // fills the screen
        list.smoothScrollBy(0, 100000);
        waitUntil(() -> fragment.books.size() == 23);
    }

    @Test
    public void recommendedReadingShowsChannelsAndOpensTheNews() throws Exception {
        Intent intent = new Intent(app, CommonFragmentActivity.class).putExtra("CommonFragmentType", 1);
        final RecommendReadFragment fragment = (RecommendReadFragment) launch(CommonFragmentActivity.class, intent).fragment;
        // Four channel tabs, including "all", and the all tab's news loaded.
        waitUntil(() -> fragment.tabLayout != null && fragment.tabLayout.getTabCount() == 4
                && texts(fragment.vpContent).contains("寒假必读的十本经典童书"));
        assertEquals("亲子共读", fragment.tabLayout.getTabAt(2).getText().toString());
        // Tab "all" lists every channel's news, newest first; a channel's tab only its own.
        final ViewGroup all = ((RecommendReadListFragment) fragment.fragments.get(0)).rvRecommendList;
        final RecommendReadListFragment family = (RecommendReadListFragment) fragment.fragments.get(2);
        fragment.tabLayout.getTabAt(2).select();
        waitUntil(() -> family.rvRecommendList != null && texts(family.rvRecommendList).contains("和孩子一起做读书笔记"));
        assertTrue(!texts(family.rvRecommendList).contains("寒假必读的十本经典童书"));

        // Tapping a news row opens the web view, whose info URL ends with that item's detail path
        // and newsId.
        Intent web = click(row(all, "2026年度儿童文学获奖作品盘点"), PullRefreshWebViewActivity.class);
        WebViewInfo info = (WebViewInfo) web.getSerializableExtra("info");
        assertTrue(info.getUrl(), info.getUrl().endsWith("/operation/news/detail?newsId=6"));
    }
}
