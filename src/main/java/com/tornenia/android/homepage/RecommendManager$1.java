package com.tornenia.android.homepage;

import com.tornenia.android.common.ui.recycleview.RecycleViewRefreshListener;

/**
 * Copies each reported state into the manager's visible flag.
 */
final class RecommendManager$1 implements RecycleViewRefreshListener {
  final /* synthetic */ RecommendManager manager;

  RecommendManager$1(RecommendManager recommendManager) {
    this.manager = recommendManager;
  }

  @Override
  public final void onStateChanged(boolean state) {
    this.manager.visible = state;
  }
}
