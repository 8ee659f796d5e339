/*
 * Binds PKHomePageFragment's back button, list and refresh layout from its inflated root view.
 * Back-button taps reach onClickBack through a debouncing listener. unbind clears the fields and
 * the click listener, and a second unbind throws because target is already null.
 */
package com.tornenia.android.readingtest.pk;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tornenia.android.R;
import com.tornenia.android.common.ui.recycleview.CommonRecycleView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class PKHomePageFragment_ViewBinding implements Unbinder {
  private PKHomePageFragment target;

  /**
   * Kept separately so unbind can remove the click listener after target.iBtnBack has already been
   * nulled.
   */
  private View iBtnBackView;

  @UiThread
  public PKHomePageFragment_ViewBinding(final PKHomePageFragment target, View source) {
    this.target = target;

    View view;
    // The view is looked up once and reused for both the field and the listener. castView then
    // checks that it is an ImageButton.
    view = Utils.findRequiredView(source, R.id.iBtnBack, "field 'iBtnBack' and method 'onClickBack'");
    target.iBtnBack = Utils.castView(view, R.id.iBtnBack, "field 'iBtnBack'", ImageButton.class);
    iBtnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    target.rvPKList = Utils.findRequiredViewAsType(source, R.id.rvPKList, "field 'rvPKList'", CommonRecycleView.class);
    target.mPtrFrame = Utils.findRequiredViewAsType(source, R.id.ptrFrame, "field 'mPtrFrame'", PtrClassicFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PKHomePageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iBtnBack = null;
    target.rvPKList = null;
    target.mPtrFrame = null;

    iBtnBackView.setOnClickListener(null);
    iBtnBackView = null;
  }
}
