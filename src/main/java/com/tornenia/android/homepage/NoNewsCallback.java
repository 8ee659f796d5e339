/*
 * A single no-argument callback for the case where there is no news to show.
 */
package com.tornenia.android.homepage;

/**
 * 没有热点新闻时回调
 */
public interface NoNewsCallback {
    void onNoNews();
}
