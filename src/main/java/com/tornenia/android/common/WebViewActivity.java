/*
 * Simple web page screen that reads the "title" and "url" extras, shows the title and loads the
 * URL in a JavaScript-enabled WebView. Without extras, nothing is loaded and the title stays
 * unset. Swipe-to-close is turned off for every launch.
 */
package com.tornenia.android.common;

import android.os.Build;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tornenia.android.R;

public class WebViewActivity extends BaseActivity {
    private String title;
    private String url;

    @BindView(R.id.iBtnBack)
    ImageButton iBtnBack;
    @BindView(R.id.mWebview)
    WebView mWebview;
    @BindView(R.id.tvTitleName)
    TextView tvTitleName;

    @OnClick(R.id.iBtnBack)
    void onClickBack(){
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        ButterKnife.bind(this);
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            title = bundle.getString("title");
            tvTitleName.setText(title);
            url = bundle.getString("url");
            new StringBuilder().append("webview url ").append(url);
            mWebview.getSettings().setJavaScriptEnabled(true);
            mWebview.getSettings().setBlockNetworkImage(false);
            // Mixed-content mode exists only from API 21; compatibility mode lets an HTTPS page
            // load some HTTP content.
            if (Build.VERSION.SDK_INT >= 21) {
                mWebview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            mWebview.loadUrl(url);
        }
        // With swipe-to-close off, horizontal drags inside the page cannot close the activity.
        swipeEnabled = false;
    }
}
