/*
 * Drives book search, the book detail page and the Baidu map screen under Robolectric against the
 * seeded data of the test server. Each test launches its screen and waits on the main looper until
 * the data has arrived. It then checks what the views show and the Intents the screen starts,
 * which nextStarted hands back one at a time. Some tests set a location through MemberStore or the
 * LocationManager shadow, and one rewrites the server data with restartServer before it launches.
 */
package com.tornenia.android.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import com.baidu.mapapi.map.Marker;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tornenia.android.AppTestCase;
import com.tornenia.android.MainActivity;
import com.tornenia.android.R;
import com.tornenia.android.book.bean.NearbyStoreDTO;
import com.tornenia.android.startlogin.MemberStore;
import com.tornenia.android.startlogin.bean.Member;

import org.junit.After;
import org.junit.Test;

import java.time.Duration;

public class BookTest extends AppTestCase {
    /**
     * MemberStore's coordinates are set through the class, so they outlive a test. Zeroing them
     * keeps a later test from starting with the Beijing fix.
     */
    @After
    public void forgetThePlace() {
        MemberStore.latitude = 0;
        MemberStore.longitude = 0;
    }

    @Test
    public void searchFindsMatchingBooksOrShowsTheEmptyMessage() throws Exception {
        final SearchActivity activity = launch(SearchActivity.class, new Intent());
        activity.etSearch.setText("小");
        // "小" matches several titles, so the list must hold a matching title and leave out a title
        // that doesn't match.
        activity.tvSearch.performClick();
        waitUntil(() -> texts(activity.searchResultListView).contains("小王子"));
        String shown = texts(activity.searchResultListView);
        // The shown text is the assertion message, so a failure prints what the list actually
        // held.
        assertTrue(shown, shown.contains("窗边的小豆豆") && !shown.contains("昆虫记"));
        assertEquals(View.GONE, activity.tvEmptyMessage.getVisibility());

        // A term that matches nothing must show the empty message and leave results empty.
        activity.etSearch.setText("没有这本书");
        activity.tvSearch.performClick();
        waitUntil(() -> activity.tvEmptyMessage.getVisibility() == View.VISIBLE);
        assertEquals(0, activity.results.size());

        // The emptied box shows the history, newest first; a picked word searches again; clear empties it.
        activity.etSearch.setText("");
        // Runs the main looper so the app handles the emptied box before the history panel is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.svRecordList.getVisibility());
        // Item 0 is the newest entry, the term searched last.
        assertEquals("没有这本书", activity.listView.getAdapter().getItem(0));
        // Position 1 is the older term "小", so picking it searches again and brings back its two
        // matches.
        activity.listView.performItemClick(null, 1, 1);
        waitUntil(() -> activity.results.size() == 2);
        assertEquals("小", activity.etSearch.getText().toString());
        activity.llClear.performClick();
        assertEquals(0, activity.listView.getAdapter().getCount());

        // Tapping the first result starts the detail screen with type 1 and that result's
        // bookCode.
        activity.searchResultListView.performItemClick(null, 0, 0);
        Intent detail = nextStarted();
        assertEquals(CommonFragmentActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("CommonFragmentType", 0));
        assertEquals(activity.results.get(0).getBookCode(), detail.getStringExtra("bookCode"));
    }

    @Test
    public void bookDetailShowsTheBookAndItsNearestPointsFirst() throws Exception {
        // The member's last fix (the location helpers keep it here): near Zhongguancun, Beijing.
        MemberStore.latitude = 39.9790;
        MemberStore.longitude = 116.3080;
        // Type 1 with a bookCode opens the detail fragment, as the search test's tap shows.
        Intent intent = new Intent(app, CommonFragmentActivity.class).putExtra("CommonFragmentType", 1).putExtra("bookCode", "B1001");
        final BookDetailFragment fragment = (BookDetailFragment) launch(CommonFragmentActivity.class, intent).fragment;
        waitUntil(() -> fragment.tvBookTitle != null && "小王子".equals(fragment.tvBookTitle.getText().toString())
                && texts(fragment.lvNearbyStore).length() > 0);
        // The nearby list is sorted by distance from the fix in MemberStore, so the point closest
        // to it comes first.
        assertTrue(texts(fragment.lvNearbyStore).startsWith("中关村书香驿站"));
        assertEquals("海淀实验小学图书角", fragment.nearbyStores.get(1).getStoreName());
        assertEquals("徐汇向阳书屋", fragment.nearbyStores.get(2).getStoreName());

        // Tapping the second nearby point opens the map in type 1 for this book, centred on that
        // point (latitude 39.9836, compared to within 1e-6).
        fragment.lvNearbyStore.performItemClick(null, 1, 1);
        Intent map = nextStarted();
        assertEquals(BookMapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(1, map.getIntExtra("map_type", 0));
        assertEquals("B1001", map.getStringExtra("bookCode"));
        assertEquals(39.9836, map.getDoubleExtra("defaultLat", 0), 1e-6);

        // The exam search opens the reading-test screen with the book's title as its keyword.
        fragment.tvSearchExam.performClick();
        Intent exam = nextStarted();
        assertEquals(com.tornenia.android.readingtest.CommonFragmentActivity.class.getName(), exam.getComponent().getClassName());
        assertEquals("小王子", exam.getStringExtra("searchKeyword"));
    }

    @Test
    public void mapShowsThePointsAsMarkersWithTheirPopUp() throws Exception {
        locateTheDevice();

        // Type 1: the points holding the book (B1002: two).
        Intent intent = new Intent(app, BookMapActivity.class).putExtra("map_type", 1).putExtra("bookCode", "B1002");
        final BookMapActivity activity = launch(BookMapActivity.class, intent);
        // One overlay per point holding B1002; get(1) takes the second marker.
        waitUntil(() -> activity.baiduMap.getOverlays().size() == 2);
        Marker marker = (Marker) activity.baiduMap.getOverlays().get(1);
        // A marker click opens the info window, whose text must name the point stored in the
        // marker's extra bundle.
        activity.baiduMap.performMarkerClick(marker);
        String popUp = texts(activity.baiduMap.getInfoWindow().getView());
        assertTrue(popUp, popUp.contains(((NearbyStoreDTO) marker.getExtraInfo().get("nearbyStoreDTO")).getStoreName()));
    }

    /** The device's location fix, in Beijing, which the map waits for. */
    void locateTheDevice() {
        // The permission is granted before the fix is simulated. The city-map test below leaves it
        // out, so no fix reaches the map there.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9790);
        fix.setLongitude(116.3080);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    @Test
    public void theCategoryTabsMapShowsThePointsOfTheMembersChosenCity() throws Exception {
        locateTheDevice();
        // As a login stores the stand-in's member 13800000001, whose chosen city is Beijing.
        signIn(new Gson().fromJson("{\"mobileNo\":\"13800000001\",\"jwtoken\":\"token-13800000001\",\"selectedCity\":\"北京市\"}", Member.class));
        MainActivity main = launch(MainActivity.class, new Intent().putExtra("showStart", false));
        waitUntil(() -> main.findViewById(R.id.ivMap) != null);
        // Drains the Intents started so far, so the next nextStarted returns the map's.
        while (nextStarted() != null) { }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a bound view takes the next click
        main.findViewById(R.id.ivMap).performClick();
        Intent intent = nextStarted();
        // The home page's map button starts the map in type 2, the city map.
        assertEquals(2, intent.getIntExtra("map_type", 0));
        final BookMapActivity map = launch(BookMapActivity.class, intent);
        waitUntil(() -> map.baiduMap.getOverlays().size() == 3); // Beijing's three points
    }

    @Test
    public void theCityMapShowsItsPointsWithoutALocationFix() throws Exception {
        // Adds a copy of the first point with its city changed. With no fix, the map falls back to
        // that city and shows only this one point.
        restartServer(data -> { // a point in the app's default city, Fuzhou
            JsonObject point = data.getAsJsonArray("eduPoints").get(0).getAsJsonObject().deepCopy();
            point.addProperty("city", "福州市");
            data.getAsJsonArray("eduPoints").add(point);
        });
        // Location not granted: no fix ever comes.
        final BookMapActivity map = launch(BookMapActivity.class, new Intent(app, BookMapActivity.class).putExtra("map_type", 2));
        waitUntil(() -> map.baiduMap.getOverlays().size() == 1);
    }
}
