/*
 * Hosts a web view that shows the reading-test web app for one of three modes taken from the
 * launching intent: a single exam, an exam's score ranking, or the user's exam list. onCreate
 * configures the web view and builds the page address from the mode, exam id and login state, then
 * loads it. The web view client intercepts every link the page opens, reading its query parameters
 * as commands to open a book, close this screen or share.
 */
package com.tornenia.android.readingtest;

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
public class ReadingTestH5Activity extends BaseActivity {

    /**
     * Launchers pass one of these values as the "type" extra. The "exam_id" extra is read only for
     * TYPE_EXAM and TYPE_SCORE_RANK.
     */
    public static final Integer TYPE_EXAM = 1;
    public static final Integer TYPE_SCORE_RANK = 2;
    public static final Integer TYPE_USER_EXAM_LIST = 3;


    @BindView(R.id.mWebview)
    WebView mWebview;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reading_test);
        ButterKnife.bind(this);

        // A missing "type" extra falls back to the user's exam list, and a missing exam id
        // defaults to 0.
        int type = getIntent().getIntExtra("type", TYPE_USER_EXAM_LIST);
        int examId = 0;
        if (type == TYPE_EXAM || type == TYPE_SCORE_RANK) {
            examId = getIntent().getIntExtra("exam_id", 0);
        }

        WebSettings webSettings = mWebview.getSettings();
        if (webSettings != null) {
            //设置WebView属性，能够执行Javascript脚本
            webSettings.setDefaultTextEncodingName("UTF-8");
            webSettings.setJavaScriptEnabled(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setPluginState(WebSettings.PluginState.ON);
            webSettings.setBlockNetworkImage(false);
            if (Build.VERSION.SDK_INT >= 21) {
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }

            // The app marker is appended to the web view's default user agent rather than
            // replacing it.
            webSettings.setUserAgentString(webSettings.getUserAgentString() + ";APP/" +
                    "" +
                    "UDU_APP");
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        mWebview.setWebChromeClient(new WebChromeClient());


        String url = "";
        // For logged-in users the query carries the agent string and a random 0 to 999 "clear"
        // value, so each visit gets a different address. The route is then chosen as a fragment,
        // e.g. exam 42 ends with "#/exam/42".
        if (type == TYPE_EXAM || type == TYPE_USER_EXAM_LIST) {
            Random random = new Random();
            int r = random.nextInt(1000);
            String rt = r + "";
            String suffix = "";
            if (MemberStore.isLoggedIn()) {
                String userInfoUrl = "?agent=" + HttpHelper
                        .buildUserAgent(this, false, false);
                suffix += userInfoUrl + "&clear=" + rt;
            }

            String realUrl = "https://www.library-app.example/" + "app/v2/exam.html" + suffix;

            if (type == TYPE_EXAM) {
                url = realUrl + "#/exam/" + examId;
            } else if (type == TYPE_USER_EXAM_LIST) {
                url = realUrl + "#/userexamlist";
            } else {
                url = realUrl;
            }
        } else if (type == TYPE_SCORE_RANK) {
            // The ranking route needs both the exam id and the stored member's id, e.g. exam 42
            // and member 7 give "#/scorerank/42/7".
            url = "https://www.library-app.example/" + "app/v2/exam.html#/scorerank/" + examId + "/" +
                    MemberStore.loadMember(this).getId();
        } else {
            url = "https://www.library-app.example/" + "app/v2/exam.html";
        }

        mWebview.loadUrl(url);
        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Map<String, String> params = PullRefreshWebViewActivity.parseUrlParams(url);

                // A non-empty uduAPPBookCode opens that book in CommonFragmentActivity with
                // fragment type 1.
                if (!StringUtils.isEmpty(params.get("uduAPPBookCode"))) {
                    Intent intent = new Intent(ReadingTestH5Activity.this, com.tornenia.android.book.CommonFragmentActivity.class);
                    intent.putExtra("CommonFragmentType", 1);
                    intent.putExtra("bookCode", params.get("uduAPPBookCode"));
                    startActivity(intent);
                }

                if (!StringUtils.isEmpty(params.get("uduAPPButtonAction"))) {
                    if (params.get("uduAPPButtonAction").equals("webClose")) {
                        finish();
                    } else if (params.get("uduAPPButtonAction").equals("share")) {

                        // The share fields arrive URL-encoded in the link and are decoded as UTF-8
                        // before being passed to ShareHelper.
                        String targetUrl = params.get("targetUrl");
                        String title = params.get("title");
                        String img = params.get("icon");
                        String content = params.get("content");

                        try {
                            targetUrl = URLDecoder.decode(targetUrl, "utf8");
                            title = URLDecoder.decode(title, "utf8");
                            content = URLDecoder.decode(content, "utf8");
                            img = URLDecoder.decode(img, "utf8");
                        } catch (Exception e) {

                        }
                        ShareHelper.shareBook(ReadingTestH5Activity.this, img, title, content, targetUrl);
                    }
                }

                return true;
            }

        });

        StatusBarUtils.setStatusBarColor(this, R.color.black);

    }

}
