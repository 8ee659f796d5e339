/*
 * Sets MyGoodsFragment's recycle view and pull-to-refresh frame from the source view, failing if
 * either is missing. unbind nulls both fields, and it can run once only.
 */
package com.tornenia.android.sell;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tornenia.android.R;
import com.tornenia.android.common.ui.recycleview.CommonRecycleView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class MyGoodsFragment_ViewBinding implements Unbinder {
  private MyGoodsFragment target;

  @UiThread
  public MyGoodsFragment_ViewBinding(MyGoodsFragment target, View source) {
    this.target = target;

    target.rvMyGoodsList = Utils.findRequiredViewAsType(source, R.id.rvMyGoodsList, "field 'rvMyGoodsList'", CommonRecycleView.class);
    target.mPtrFrame = Utils.findRequiredViewAsType(source, R.id.ptrFrame, "field 'mPtrFrame'", PtrClassicFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyGoodsFragment target = this.target;
    // The target is nulled on the first unbind, so a second call throws instead of silently
    // clearing fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvMyGoodsList = null;
    target.mPtrFrame = null;
  }
}
