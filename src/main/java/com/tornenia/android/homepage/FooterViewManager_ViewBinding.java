/*
 * Finds the footer's progress bar and tip text by id in the inflated footer and stores them in the
 * manager; each lookup throws if its view is missing. unbind clears both fields and fails if
 * called a second time.
 */
package com.tornenia.android.homepage;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tornenia.android.R;

public class FooterViewManager_ViewBinding implements Unbinder {
  private FooterViewManager target;

  @UiThread
  public FooterViewManager_ViewBinding(FooterViewManager target, View source) {
    this.target = target;

    target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pbLoading, "field 'pbLoading'", ProgressBar.class);
    target.tvShowLoadMoreTip = Utils.findRequiredViewAsType(source, R.id.tvShowLoadMoreTip, "field 'tvShowLoadMoreTip'", TextView.class);
  }

  @Override
  public void unbind() {
    FooterViewManager target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pbLoading = null;
    target.tvShowLoadMoreTip = null;
  }
}
