/*
 * Turns loaded news channels into pager pages for RecommendReadFragment.
 */
package com.tornenia.android.category;

import com.tornenia.android.category.bean.NewsChannel;

import java.util.List;

final class RecommendChannelListener implements OnChannelLoadedListener {
    final RecommendReadFragment owner;

    RecommendChannelListener(RecommendReadFragment recommendReadFragment) {
        owner = recommendReadFragment;
    }

    @Override
    public final void onChannelsLoaded(List<NewsChannel> list) {
        // A null or empty list adds nothing and skips the notify. Otherwise each channel appends a
        // fragment and a title at the same index, so pages and titles stay paired, and the adapter
        // is notified once.
        if (list != null && list.size() > 0) {
            for (NewsChannel channel : list) {
                RecommendReadListFragment listFragment = new RecommendReadListFragment();
                listFragment.newsChannelId = channel.getValue();
                listFragment.parentRefreshLayout = owner.mPtrFrame;
                owner.fragments.add(listFragment);
                owner.titles.add(channel.getLabel());
            }
            owner.pagerAdapter.notifyDataSetChanged();
        }
    }
}
