/*
 * Drives pull-to-refresh on the recommend screen. A pull is allowed only when the owner's
 * scrollableLayout reports it can be pulled.
 */
package com.tornenia.android.category;

import android.view.View;

import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.network.HttpHelper;
import com.tornenia.android.common.util.NetworkUtils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

final class RecommendRefreshHandler extends PtrDefaultHandler {
    final RecommendReadFragment owner;

    RecommendRefreshHandler(RecommendReadFragment recommendReadFragment) {
        owner = recommendReadFragment;
    }

    @Override
    public final void onRefreshBegin(PtrFrameLayout frame) {
        // Only the first list fragment is reloaded. A null or empty list, or one that is already
        // loading, starts nothing.
        if (owner.listFragments != null && owner.listFragments.size() > 0) {
            RecommendReadListFragment listFragment = (RecommendReadListFragment) owner.listFragments.get(0);
            if (!listFragment.isLoading()) {
                if (NetworkUtils.isNetworkUnavailable((BaseActivity) owner.getActivity())) {
                    HttpHelper.showNotConnectedToast((BaseActivity) this.owner.getActivity());
                    // With no network the header is closed at once, after the toast, so the
                    // refresh does not stay spinning with no request behind it.
                    frame.refreshComplete();
                    return;
                }
                listFragment.loadNewsList();
            }
        }
    }

    @Override
    public final boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return owner.scrollableLayout.canPullToRefresh();
    }
}
