/*
 * Assigns RecommendManager's container and horizontal list from its inflated root and clears both
 * on unbind. Each lookup checks that the id exists and has the declared type, and construction
 * fails otherwise. unbind nulls the stored manager before the fields, so a second call throws
 * instead of running twice.
 */
package com.tornenia.android.homepage;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tornenia.android.R;
import com.tornenia.android.common.ui.recycleview.HorizontalRecyclerView;

public class RecommendManager_ViewBinding implements Unbinder {
  private RecommendManager target;

  @UiThread
  public RecommendManager_ViewBinding(RecommendManager recommendManager, View view) {
    this.target = recommendManager;
    recommendManager.llRecommend = Utils.findRequiredViewAsType(view, R.id.llRecommend, "field 'llRecommend'", LinearLayout.class);
    recommendManager.rvRecommendList = Utils.findRequiredViewAsType(view, R.id.rvRecommendList, "field 'rvRecommendList'", HorizontalRecyclerView.class);
  }

  public void unbind() {
    RecommendManager recommendManager = this.target;
    if (recommendManager == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    recommendManager.llRecommend = null;
    recommendManager.rvRecommendList = null;
  }
}
