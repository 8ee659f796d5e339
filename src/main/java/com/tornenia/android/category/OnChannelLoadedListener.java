package com.tornenia.android.category;

import com.tornenia.android.category.bean.NewsChannel;

import java.util.List;

/**
 * Receives the news channels once they have been loaded (and cached).
 */
public interface OnChannelLoadedListener {
    void onChannelsLoaded(List<NewsChannel> channels);
}
