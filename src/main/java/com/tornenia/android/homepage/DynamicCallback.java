/*
 * Callback for dynamic data: extends DataAdapter and receives either a loaded dynamic object or an
 * index.
 */
package com.tornenia.android.homepage;

import com.tornenia.android.common.DataAdapter;
import com.tornenia.android.homepage.bean.HomePageV3DynamicDTO;

/**
 * 动态信息的回调
 */
public interface DynamicCallback<T> extends DataAdapter{

    void onDynamicLoaded(HomePageV3DynamicDTO dynamic);

    void onDynamicIndex(int index);
}
