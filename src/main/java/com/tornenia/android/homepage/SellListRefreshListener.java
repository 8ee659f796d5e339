/*
 * Copies each refresh-enabled change into SellManager.visible, so the manager's flag follows
 * whether pull-to-refresh is currently allowed on its list.
 */
package com.tornenia.android.homepage;

import com.tornenia.android.common.ui.recycleview.RecycleViewRefreshListener;

final class SellListRefreshListener implements RecycleViewRefreshListener {
  final /* synthetic */ SellManager manager;

  SellListRefreshListener(SellManager sellManager) {
    this.manager = sellManager;
  }

  @Override
  public final void onRefreshEnabledChanged(boolean state) {
    this.manager.visible = state;
  }
}
