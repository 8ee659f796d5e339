/*
 * Pairs a fragment with the callback for dynamic results; the presenter sends through this
 * fragment, and HomePageDynamicLoaderCallback reaches the callback.
 */
package com.tornenia.android.homepage.request;

import com.tornenia.android.common.BaseFragment;
import com.tornenia.android.homepage.bean.HomePageV3DTO;

public final class HomePageLoader {
    public BaseFragment fragment;
    HomePageCallback<HomePageV3DTO> callback;

    public HomePageLoader(final BaseFragment fragment, final HomePageCallback<HomePageV3DTO> callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

}
