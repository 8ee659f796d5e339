/*
 * Shows a reading-test web page inside a WebView and turns the page's link clicks into native
 * actions. onCreate binds the view, turns on JavaScript, sets the text encoding and mixed-content
 * handling, and turns off caching. It then builds the page address, adding an agent and a
 * cache-busting query only for a logged-in member. Each navigation the page attempts is
 * intercepted, and its query parameters decide whether to open a book screen, close this screen or
 * launch a share. The WebView itself never follows the link.
 */
package com.tornenia.android.homepage;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.PullRefreshWebViewActivity;
import com.tornenia.android.common.network.HttpHelper;
import com.tornenia.android.common.util.StatusBarUtils;
import com.tornenia.android.common.util.StringUtils;
import com.tornenia.android.share.ShareHelper;
import com.tornenia.android.startlogin.MemberStore;

import java.net.URLDecoder;
import java.util.Map;
import java.util.Random;

@Deprecated
public class ReadingTestActivity extends BaseActivity {
    /**
     * Filled by ButterKnife.bind in onCreate through the companion binding class, and null before
     * that call.
     */
    @BindView(R.id.mWebview)
 WebView mWebview;
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_reading_test);
        //绑定activity
        ButterKnife.bind(this);
        WebSettings webSettings = mWebview.getSettings();
        if (webSettings != null) {
            //Set the default text encoding name to use when decoding html pages.
            webSettings.setDefaultTextEncodingName("UTF-8");
            //Tell the WebView to enable javascript execution.
            webSettings.setJavaScriptEnabled(true);
            // Lets page scripts call window.open without a user gesture.
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            //Tell the WebView to enable plugins.
            webSettings.setPluginState(WebSettings.PluginState.ON);
            //Tell the WebView not to block network image loads from http or https url.
            webSettings.setBlockNetworkImage(false);
            // Mixed content mode exists only from API 21, so the call is guarded; compatibility
            // mode lets some insecure subresources load on a secure page.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //Configures the WebView's behavior when loading mixed scheme content.
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            // Keeps the platform user agent and appends an app marker, which every request from
            // this WebView then carries.
            webSettings.setUserAgentString(webSettings.getUserAgentString() + ";APP/UDU_APP");
            // Always fetches from the network and never serves pages from the cache.
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        //或支持js弹窗
        mWebview.setWebChromeClient(new WebChromeClient());

        //载入链接
        Random random = new Random();
        // A number from 0 to 999, for example 427, sent as the clear parameter.
        String timeStamp ="" + random.nextInt(1000);
        String url = "";
        // A guest keeps an empty query and gets the bare page, while a member gets, for example,
        // ?agent=<user agent>&clear=427.
        if (MemberStore.isLoggedIn()) {
            String agent = "?agent=" + HttpHelper.buildUserAgent(this, false, false);
            url = agent + "&clear=" + timeStamp ;
        }
        // The base address is put in front, so url starts with the page address and ends with the
        // optional query.
        url = "https://www.readinglib.example/app/exam.html" + url;
        mWebview.loadUrl(url);

        //设置交互逻辑处理
        mWebview.setWebViewClient(new WebViewClient(){
            // The final return true means the WebView never loads a link the page requests; the
            // link only carries commands in its query parameters.
            public final boolean shouldOverrideUrlLoading(WebView view, String url) {
                Map<String, String> paramMap = PullRefreshWebViewActivity.parseUrlParams(url);
                // A non-empty uduAPPBookCode opens the book screen in mode 1 for that code. The
                // action check below still runs, so one link can both open a book and close or
                // share.
                if (!StringUtils.isEmpty(paramMap.get("uduAPPBookCode"))) {
                    Intent intent = new Intent(ReadingTestActivity.this,
                            com.tornenia.android.book.CommonFragmentActivity.class);
                    intent.putExtra("CommonFragmentType", 1);
                    intent.putExtra("bookCode", paramMap.get("uduAPPBookCode"));
                    startActivity(intent);
                }
                if (!StringUtils.isEmpty(paramMap.get("uduAPPButtonAction"))) {
                    // webClose ends this activity and share reads the share fields; any other
                    // action value is ignored.
                    if (paramMap.get("uduAPPButtonAction").equals("webClose")) {
                        finish();
                    } else if (paramMap.get("uduAPPButtonAction").equals("share")) {
                        String targetUrl = paramMap.get("targetUrl");
                        String title = paramMap.get("title");
                        String icon = paramMap.get("icon");
                        String subTitle = paramMap.get("content");
                        // Each field is URL-decoded in order. If one decode throws, for example on
                        // a missing field, the later fields stay encoded and the share still runs
                        // with the values reached so far.
                        try {
                            targetUrl = URLDecoder.decode(targetUrl, "utf8");
                            title = URLDecoder.decode(title, "utf8");
                            subTitle = URLDecoder.decode(subTitle, "utf8");
                            icon = URLDecoder.decode(icon, "utf8");
                        } catch (Exception e) {
                        }
                        ShareHelper.shareBook(ReadingTestActivity.this,
                                icon,
                                title,
                                subTitle,
                                targetUrl);
                    }
                }
                return true;
            }
        });

        // The status bar is tinted black after the page and its handler are set up.
        StatusBarUtils.setStatusBarColor(this, R.color.black);
    }
}
