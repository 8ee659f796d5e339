/*
 * Copies each refresh-enabled change into RecommendManager.visible, so the manager's flag follows
 * whether pull-to-refresh is currently allowed on its list.
 */
package com.tornenia.android.homepage;

import com.tornenia.android.common.ui.recycleview.RecycleViewRefreshListener;

final class RecommendListRefreshListener implements RecycleViewRefreshListener {
  final /* synthetic */ RecommendManager manager;

  RecommendListRefreshListener(RecommendManager recommendManager) {
    this.manager = recommendManager;
  }

  @Override
  public final void onRefreshEnabledChanged(boolean state) {
    this.manager.visible = state;
  }
}
