/*
 * Web page screen configured by a serialized WebViewInfo passed as the "info" extra. It shows the
 * title, loads the URL in a JavaScript-enabled WebView and can show a share button.
 * Pull-to-refresh reloads the page without the cache. Any link whose query carries uduAPPBookCode
 * opens CommonFragmentActivity instead of navigating. Swipe-to-close is turned off and the status
 * bar is tinted.
 */
package com.tornenia.android.common;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tornenia.android.R;
import com.tornenia.android.book.CommonFragmentActivity;
import com.tornenia.android.common.bean.WebViewInfo;
import com.tornenia.android.common.third.refresh.PullRefreshHelper;
import com.tornenia.android.common.util.StatusBarUtils;
import com.tornenia.android.common.util.StringUtils;
import com.tornenia.android.share.ShareHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.HashMap;
import java.util.Map;

public class PullRefreshWebViewActivity extends BaseActivity {
    /**
     * Set in onCreate from the "info" extra; the share and refresh handlers read it.
     */
    private WebViewInfo webInfo;

    @BindView(R.id.iBtnBack)
    ImageButton iBtnBack;
    @BindView(R.id.iBtnTitleShare)
    ImageButton iBtnTitleShare;
    @BindView(R.id.tvTitleName)
    TextView tvTitleName;
    @BindView(R.id.mWebview)
    WebView mWebview;
    @BindView(R.id.mPtrFrame)
    PtrClassicFrameLayout mPtrFrame;

    @OnClick(R.id.iBtnBack)
    void onClickBack(){
        this.finish();
    }

    //分享事件
    @OnClick(R.id.iBtnTitleShare)
    void onClickShare(){
        // The share link is the share URL when it is non-empty, otherwise the page URL.
        MobclickAgent.onEvent(this, "articles_share");
        String link = webInfo.getUrl();
        if (!StringUtils.isEmpty(webInfo.getShareUrl())) {
            link =  webInfo.getShareUrl();
        }
        ShareHelper.shareBook(this, webInfo.getPicUrl(), webInfo.getShareTitle(), webInfo.getSubTitle(), link);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pullrefresh_webview);

        // Binding must happen before any annotated view field is used below.
        ButterKnife.bind(this);
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            // The "info" extra must be a WebViewInfo, or this cast throws ClassCastException.
            webInfo = (WebViewInfo) bundle.getSerializable("info");
            tvTitleName.setText(webInfo.getTitle());
            new StringBuilder().append("webview url ").append(webInfo.getUrl());
            final WebSettings settings = mWebview.getSettings();
            if (null != settings) {
                settings.setDefaultTextEncodingName("UTF-8");
                settings.setJavaScriptEnabled(true);
                settings.setJavaScriptCanOpenWindowsAutomatically(true);
                settings.setPluginState(WebSettings.PluginState.ON);
                settings.setBlockNetworkImage(false);
                // The mixed-content setting exists only from API 21. Compatibility mode lets an
                // HTTPS page load some HTTP content.
                if (Build.VERSION.SDK_INT >= 21) {
                    settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                }
                // Appending a marker to the default user agent lets pages detect that they run
                // inside the app.
                settings.setUserAgentString(settings.getUserAgentString() + ";APP/UDU_APP");
            }
            mWebview.setWebChromeClient(new WebChromeClient());
            mWebview.loadUrl(webInfo.getUrl());
            mWebview.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning true cancels the navigation in the WebView, and false lets the
                    // WebView load it. For example, "…/p?uduAPPBookCode=B12&x=1" opens
                    // CommonFragmentActivity with type 1 and bookCode "B12".
                    Map<String, String> params = parseUrlParams(url);
                    if (!StringUtils.isEmpty(params.get("uduAPPBookCode"))) {
                        Intent intent = new Intent(PullRefreshWebViewActivity.this, CommonFragmentActivity.class);
                        intent.putExtra("CommonFragmentType", 1);
                        intent.putExtra("bookCode", params.get("uduAPPBookCode"));
                        startActivity(intent);
                        return true;
                    }
                    return false;
                }
            });
            mPtrFrame.setLastUpdateTimeRelateObject(this);
            mPtrFrame.setPtrHandler(new PtrDefaultHandler() {
                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    // Clearing the cache and switching to LOAD_NO_CACHE forces a network reload;
                    // the cache mode stays in effect for later loads. refreshComplete runs
                    // straight after loadUrl, so the header hides before the page finishes
                    // loading.
                    mWebview.clearCache(true);
                    mWebview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                    mWebview.loadUrl(webInfo.getUrl());
                    mPtrFrame.refreshComplete();
                }
                @Override
                public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                    // A pull starts only when the page is scrolled within 5 px of the top and the
                    // info enables pull-to-refresh.
                    return mWebview.getScrollY()<5&&webInfo.isPullRefresh();
                }
            });
            PullRefreshHelper.setup(this, mPtrFrame);

            if (webInfo.isShare()) {
                iBtnTitleShare.setVisibility(View.VISIBLE);
                //share
                UMShareAPI.get(this);
            }
        }

        StatusBarUtils.setStatusBarColor(this, R.color.search_green);
        // Turning off BaseActivity's swipe-to-close keeps horizontal drags inside the page from
        // closing the screen.
        swipeEnabled = false;
    }

    //获得webview url 参数
    public static Map<String, String> parseUrlParams(String url) {
        Map<String, String> map = new HashMap<String, String>();
        if (StringUtils.isEmpty(url))
            return map;
        url = url.trim();

        String[] urlParts = url.split("[?]");

        String params = null;

        if (url.length() > 1 && urlParts.length > 1 && urlParts[1] != null) {
            params = urlParts[1];
        }

        if (params != null) {
            int hashIndex = params.indexOf('#');
            if (hashIndex >= 0) {
                params = params.substring(0, hashIndex);
            }
            String[] withParams = params.split("[&]");

            for (String with : withParams) {
                String[] withSplit = with.split("[=]");
                // A pair such as "y=" splits to just ["y"] because trailing empty strings are
                // dropped, so it takes the else branch and maps y to "".
                if (withSplit.length > 1) {
                    map.put(withSplit[0], withSplit[1]);
                } else {
                    // Empty segments, such as those from "&&", are skipped rather than stored
                    // under an empty key.
                    if (!"".equals(withSplit[0])) {
                        map.put(withSplit[0], "");
                    }
                }
            }
        }

        return map;
    }

}
