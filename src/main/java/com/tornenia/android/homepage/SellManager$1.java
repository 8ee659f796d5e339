package com.tornenia.android.homepage;

import com.tornenia.android.common.ui.recycleview.RecycleViewRefreshListener;

/**
 * Copies each reported state into the manager's visible flag.
 */
final class SellManager$1 implements RecycleViewRefreshListener {
  final /* synthetic */ SellManager manager;

  SellManager$1(SellManager sellManager) {
    this.manager = sellManager;
  }

  @Override
  public final void onStateChanged(boolean state) {
    this.manager.visible = state;
  }
}
