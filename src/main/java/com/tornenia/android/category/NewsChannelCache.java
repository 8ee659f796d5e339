package com.tornenia.android.category;

import android.content.Context;

import com.tornenia.android.common.BaseActivity;

/**
 * Holds what NewsChannelCallback needs to load the news channels and keep them in the "channel"
 * preferences.
 */
public final class NewsChannelCache {
    BaseActivity activity;
    Context context;

    public NewsChannelCache(BaseActivity activity) {
        this.activity = activity;
        this.context = activity;
    }
}
