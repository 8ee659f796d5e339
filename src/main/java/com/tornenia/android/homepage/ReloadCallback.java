/*
 * Single-method callback that passes nothing, so each implementer decides what reloading covers.
 */
package com.tornenia.android.homepage;

/**
 * 选择城市后需要重新加载首页数据时回调
 */
public interface ReloadCallback {
    void onReload();
}
