/*
 * Butter Knife binding for RecommendReadListFragment: the constructor finds rvRecommendList in the
 * inflated view and stores it in the fragment, and unbind clears it. A second unbind throws
 * IllegalStateException because the target is already null.
 */
package com.tornenia.android.category;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tornenia.android.R;
import com.tornenia.android.common.ui.recycleview.CommonRecycleView;

public class RecommendReadListFragment_ViewBinding implements Unbinder {
  private RecommendReadListFragment target;

  @UiThread
  public RecommendReadListFragment_ViewBinding(RecommendReadListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not a CommonRecycleView.
    target.rvRecommendList = Utils.findRequiredViewAsType(source, R.id.rvRecommendList, "field 'rvRecommendList'", CommonRecycleView.class);
  }

  @Override
  public void unbind() {
    RecommendReadListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvRecommendList = null;
  }
}
