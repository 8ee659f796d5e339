/*
 * Checks the web and image screens reachable from start and login: a tapped ad that opens its link
 * page, that page turning book links into the book screen, the agreement link, a plain web view,
 * the guide pager, and the picture viewer including a failed download. The ad is written straight
 * into preferences instead of being fetched. Each screen is launched by hand from the intent the
 * app started, read with next or nextStarted.
 */
package com.tornenia.android.startlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.tornenia.android.R;
import com.tornenia.android.book.CommonFragmentActivity;
import com.tornenia.android.common.ImageLoaderManager;
import com.tornenia.android.common.PullRefreshWebViewActivity;
import com.tornenia.android.common.WebViewActivity;
import com.tornenia.android.common.bean.WebViewInfo;
import com.tornenia.android.common.image.PictureShowActivity;
import com.tornenia.android.common.util.EncryptUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class WebScreensTest extends StartTestCase {

    /**
     * One address serves as the ad's link, the web screen's URL and the base of a book link, so
     * every check compares against it.
     */
    private static final String LINK = "https://www.library-app.example/activity/winter.html";

    @Test
    public void adTapOpensItsLinkAndThePageOpensBookLinks() throws Exception {
        // The ad is stored in the "advertise" preferences under the key AdActivity reads; isLink 1
        // with linkUrl makes a tap on the picture open the link.
        app.getSharedPreferences("advertise", 0).edit().putString("advertise", "{\"adName\":\"寒假阅读挑战赛\","
                + "\"coverImage\":\"https://img.library-app.example/ad/winter.jpg\",\"isLink\":1,\"linkUrl\":\"" + LINK
                + "\",\"beginTime\":0,\"endTime\":4102358400000}").commit();
        AdActivity ad = launch(AdActivity.class, new Intent());
        click(ad, R.id.ivAdvertise);
        // The page opens over the login screen (the last started comes out first).
        Intent page = next();
        assertEquals(PullRefreshWebViewActivity.class.getName(), page.getComponent().getClassName());
        // The login screen was started before the page, so it comes out second, and the ad screen
        // closes itself.
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(ad.isFinishing());

        Activity web = launch(PullRefreshWebViewActivity.class, page);
        // A page opened from the ad uses the news_title string as its title and shows the share
        // button.
        assertEquals(app.getString(R.string.news_title), text(web, R.id.tvTitleName));
        assertEquals(View.VISIBLE, web.findViewById(R.id.iBtnTitleShare).getVisibility());
        WebView webView = (WebView) web.findViewById(R.id.mWebview);
        assertEquals(LINK, shadowOf(webView).getLastLoadedUrl());
        // The client returns true for a URL carrying uduAPPBookCode, taking it over instead of
        // loading it; with "?uduAPPBookCode=B1001" it starts the book screen with type 1 and
        // bookCode "B1001".
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, LINK + "?uduAPPBookCode=B1001"));
        Intent book = nextStarted();
        assertEquals(CommonFragmentActivity.class.getName(), book.getComponent().getClassName());
        assertEquals(1, book.getIntExtra("CommonFragmentType", 0));
        assertEquals("B1001", book.getStringExtra("bookCode"));
    }

    @Test
    public void agreementWebViewGuideAndPictureScreensOpen() throws Exception {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        click(login, R.id.tvAgreement);
        // The agreement link starts a screen whose WebViewInfo "info" extra carries the agreement
        // title.
        WebViewInfo info = (WebViewInfo) nextStarted().getSerializableExtra("info");
        assertEquals(app.getString(R.string.member_agreement_name), info.getTitle());

        // WebViewActivity takes its title and URL from plain "title" and "url" extras.
        Activity web = launch(WebViewActivity.class, new Intent().putExtra("title", "帮助").putExtra("url", LINK));
        assertEquals("帮助", text(web, R.id.tvTitleName));
        assertEquals(LINK, shadowOf((WebView) web.findViewById(R.id.mWebview)).getLastLoadedUrl());

        // Two image ids in LOCAL_IMG_LIST_KEY give a pager of two pages.
        Activity guide = launch(GuideActivity.class, new Intent().putIntegerArrayListExtra(GuideActivity.LOCAL_IMG_LIST_KEY,
                new ArrayList<>(Arrays.asList(R.mipmap.start_bg, R.mipmap.start_bg))));
        assertEquals(2, ((ViewPager) guide.findViewById(R.id.viewPager)).getAdapter().getCount());
        click(guide, R.id.btn_start_use);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Position 1 of two pictures shows the counter "2/2": the index is zero-based and the
        // counter one-based.
        Activity pictures = launch(PictureShowActivity.class, new Intent().putExtra("pictureInfoList",
                new ArrayList<>(Arrays.asList("https://img.library-app.example/a.jpg", "https://img.library-app.example/b.jpg")))
                .putExtra("position", 1));
        await(() -> "2/2".equals(text(pictures, R.id.tvNumber)));

        // A picture that can't be fetched is reported, and leaves no file that a later tap takes as saved.
        String gone = server.url() + "/gone.jpg";
        Activity missing = launch(PictureShowActivity.class, new Intent().putExtra("pictureInfoList", new ArrayList<>(Arrays.asList(gone))));
        click(missing, R.id.btnDownload);
        await(() -> "图片下载失败".equals(ShadowToast.getTextOfLatestToast()));
        // A saved picture would be stored at cacheDirPath + EncryptUtils.encrypt(url) + ".jpg";
        // that file must not exist after the failure.
        assertTrue(!new File(ImageLoaderManager.cacheDirPath + EncryptUtils.encrypt(gone) + ".jpg").exists());
    }
}
