/*
 * Adds dynamic-result and request-finished callbacks to DataView's methods; HomePagePresenter
 * implements it.
 */
package com.tornenia.android.homepage.request;

import com.tornenia.android.common.DataView;
import com.tornenia.android.homepage.bean.HomePageV3DynamicDTO;

public interface HomePageCallback<T> extends DataView {
    void onDynamicLoaded(final HomePageV3DynamicDTO dynamicData);
    void onLoadComplete();
}
