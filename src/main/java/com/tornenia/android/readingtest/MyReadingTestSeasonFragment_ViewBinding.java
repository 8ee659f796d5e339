/*
 * Binds MyReadingTestSeasonFragment's two views for ButterKnife: the constructor finds ptrFrame
 * and rvReadingTest in the source view and assigns them to the fragment's fields, failing if
 * either id is missing or has another type. unbind nulls those fields and clears target, so a
 * second unbind throws IllegalStateException.
 */
package com.tornenia.android.readingtest;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tornenia.android.R;
import com.tornenia.android.common.ui.recycleview.CommonRecycleView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class MyReadingTestSeasonFragment_ViewBinding implements Unbinder {
  private MyReadingTestSeasonFragment target;

  @UiThread
  public MyReadingTestSeasonFragment_ViewBinding(MyReadingTestSeasonFragment target, View source) {
    this.target = target;

    target.mPtrFrame = Utils.findRequiredViewAsType(source, R.id.ptrFrame, "field 'mPtrFrame'", PtrClassicFrameLayout.class);
    target.rvReadingTest = Utils.findRequiredViewAsType(source, R.id.rvReadingTest, "field 'rvReadingTest'", CommonRecycleView.class);
  }

  @Override
  public void unbind() {
    MyReadingTestSeasonFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPtrFrame = null;
    target.rvReadingTest = null;
  }
}
