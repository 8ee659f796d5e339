/*
 * Attaches the fragment's refresh frame, list and title views, plus the back and share click
 * handlers, and detaches them all on unbind. The constructor looks up each view by its id and
 * throws if it is absent. Clicks go through DebouncingOnClickListener, which forwards them to the
 * fragment's onClickBtnBack and onClickShare.
 */
package com.tornenia.android.readingtest;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tornenia.android.R;
import com.tornenia.android.common.ui.recycleview.CommonRecycleView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class ReadingTestRankFragment_ViewBinding implements Unbinder {
  private ReadingTestRankFragment target;

  /**
   * Kept so that unbind can remove the click listener from this view.
   */
  private View iBtnBackView;

  private View iBtnShareView;

  @UiThread
  public ReadingTestRankFragment_ViewBinding(final ReadingTestRankFragment target, View source) {
    this.target = target;

    View view;
    target.mPtrFrame = Utils.findRequiredViewAsType(source, R.id.ptrFrame, "field 'mPtrFrame'", PtrClassicFrameLayout.class);
    target.rvReadingTest = Utils.findRequiredViewAsType(source, R.id.rvReadingTest, "field 'rvReadingTest'", CommonRecycleView.class);
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tvTitleName, "field 'tvTitleName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iBtnBack, "method 'onClickBtnBack'");
    iBtnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtnBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.iBtnTitleShare, "method 'onClickShare'");
    iBtnShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShare();
      }
    });
  }

  @Override
  public void unbind() {
    ReadingTestRankFragment target = this.target;
    // The target is cleared first, so a second unbind throws instead of repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPtrFrame = null;
    target.rvReadingTest = null;
    target.tvTitleName = null;

    // Removing the listeners stops the buttons from holding a reference to the fragment through
    // the listener.
    iBtnBackView.setOnClickListener(null);
    iBtnBackView = null;
    iBtnShareView.setOnClickListener(null);
    iBtnShareView = null;
  }
}
