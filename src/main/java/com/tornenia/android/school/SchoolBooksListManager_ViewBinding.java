/*
 * Binds tvToTest and rvBookInfoList of a SchoolBooksListManager from source, and routes taps on
 * tvToTest to onClickToTest. unbind clears both fields and removes the listener.
 */
package com.tornenia.android.school;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tornenia.android.R;
import com.tornenia.android.common.ui.recycleview.HorizontalRecyclerView;

public class SchoolBooksListManager_ViewBinding implements Unbinder {
  private SchoolBooksListManager target;

  private View tvToTestView;

  @UiThread
  public SchoolBooksListManager_ViewBinding(final SchoolBooksListManager target, View source) {
    this.target = target;

    View view;
    // One required lookup serves both the field and the click method, so a missing tvToTest fails
    // the whole binding.
    view = Utils.findRequiredView(source, R.id.tvToTest, "field 'tvToTest' and method 'onClickToTest'");
    target.tvToTest = Utils.castView(view, R.id.tvToTest, "field 'tvToTest'", TextView.class);
    // The view is kept in its own field so that unbind can still remove the listener after the
    // target's fields are cleared.
    tvToTestView = view;
    // DebouncingOnClickListener ignores further taps until it re-enables itself, which keeps a
    // fast double tap from calling onClickToTest twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickToTest();
      }
    });
    target.rvBookInfoList = Utils.findRequiredViewAsType(source, R.id.rvBookInfoList, "field 'rvBookInfoList'", HorizontalRecyclerView.class);
  }

  @Override
  public void unbind() {
    SchoolBooksListManager target = this.target;
    // target is cleared first, so a second unbind throws before it touches tvToTestView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvToTest = null;
    target.rvBookInfoList = null;

    tvToTestView.setOnClickListener(null);
    tvToTestView = null;
  }
}
