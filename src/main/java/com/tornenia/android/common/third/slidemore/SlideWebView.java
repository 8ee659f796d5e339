/*
 * A WebView subclass with no added behaviour: each of its three constructors only forwards to the
 * matching WebView constructor, so it can be built from code or from XML with attributes.
 */
package com.tornenia.android.common.third.slidemore;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * SlideDetailsLayout下层的详情WebView：滚到顶部后继续下拉时由SlideDetailsLayout收起
 */
public class SlideWebView extends WebView {

    public SlideWebView(Context context) {
        super(context);
    }

    public SlideWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
