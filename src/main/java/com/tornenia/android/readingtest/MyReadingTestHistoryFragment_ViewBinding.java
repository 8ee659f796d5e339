/*
 * Connects the fragment's two bound fields to views found by id in the inflated layout, and
 * releases them again in unbind. Both views are required, so a missing id or wrong type fails at
 * bind time rather than later as a null. A second unbind call finds target already null and
 * returns without doing anything.
 */
package com.tornenia.android.readingtest;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tornenia.android.R;
import com.tornenia.android.common.ui.recycleview.CommonRecycleView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class MyReadingTestHistoryFragment_ViewBinding implements Unbinder {
  private MyReadingTestHistoryFragment target;

  @UiThread
  public MyReadingTestHistoryFragment_ViewBinding(MyReadingTestHistoryFragment target,
      View source) {
    this.target = target;

    target.mPtrFrame = Utils.findRequiredViewAsType(source, R.id.ptrFrame, "field \'mPtrFrame\'", PtrClassicFrameLayout.class);
    target.rvReadingTest = Utils.findRequiredViewAsType(source, R.id.rvReadingTest, "field \'rvReadingTest\'", CommonRecycleView.class);
  }

  @Override
  public void unbind() {
    MyReadingTestHistoryFragment target = this.target;
    if (target == null) {
      return;
    }
    this.target = null;

    target.mPtrFrame = null;
    target.rvReadingTest = null;
  }
}
