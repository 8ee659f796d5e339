/*
 * Binds the reading-test list fragment's views from a root view and routes clicks on the two sort
 * labels, tvSortNew and tvSortHot, to onClickSortNew and onClickSortHot. The constructor assigns
 * every view field. unbind nulls those fields and detaches the two click listeners. unbind can run
 * only once per binding.
 */
package com.tornenia.android.readingtest;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tornenia.android.R;
import com.tornenia.android.common.ui.recycleview.CommonRecycleView;

public class ReadingTestListFragment_ViewBinding implements Unbinder {
  private ReadingTestListFragment target;

  /**
   * Kept only so unbind can remove this view's click listener. The fragment field is nulled before
   * that happens.
   */
  private View tvSortNewView;

  private View tvSortHotView;

  @UiThread
  public ReadingTestListFragment_ViewBinding(final ReadingTestListFragment target, View source) {
    this.target = target;

    View view;
    target.llSort = Utils.findRequiredViewAsType(source, R.id.llSort, "field 'llSort'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tvSortNew, "field 'tvSortNew' and method 'onClickSortNew'");
    target.tvSortNew = Utils.castView(view, R.id.tvSortNew, "field 'tvSortNew'", TextView.class);
    tvSortNewView = view;
    // The debouncing listener collapses near-simultaneous taps, so one tap calls the sort handler
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onClickSortNew();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSortHot, "field 'tvSortHot' and method 'onClickSortHot'");
    target.tvSortHot = Utils.castView(view, R.id.tvSortHot, "field 'tvSortHot'", TextView.class);
    tvSortHotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onClickSortHot();
      }
    });
    target.llGrade = Utils.findRequiredViewAsType(source, R.id.llGrade, "field 'llGrade'", LinearLayout.class);
    target.vLine = Utils.findRequiredView(source, R.id.vLine, "field 'vLine'");
    target.rvReadingTestList = Utils.findRequiredViewAsType(source, R.id.rvReadingTestList, "field 'rvReadingTestList'", CommonRecycleView.class);
  }

  @Override
  public final void unbind() {
    ReadingTestListFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of touching views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llSort = null;
    target.tvSortNew = null;
    target.tvSortHot = null;
    target.llGrade = null;
    target.vLine = null;
    target.rvReadingTestList = null;

    // Removing the listeners drops the anonymous classes that capture the fragment, so the views
    // no longer hold it.
    this.tvSortNewView.setOnClickListener(null);
    this.tvSortNewView = null;
    this.tvSortHotView.setOnClickListener(null);
    this.tvSortHotView = null;
  }
}
