/*
 * Fills the footer holder's title and "more" container fields from views looked up by id in the
 * given item view, and nulls them again on unbind.
 */
package com.tornenia.android.category;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tornenia.android.R;

public class OverviewBooksAdapter$FootHolder_ViewBinding implements Unbinder {
  private OverviewBooksAdapter.FootHolder target;

  @UiThread
  public OverviewBooksAdapter$FootHolder_ViewBinding(OverviewBooksAdapter.FootHolder target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type throws IllegalStateException, with the quoted field
    // name in the message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.rlBookMore = Utils.findRequiredViewAsType(source, R.id.rlBookMore, "field 'rlBookMore'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    OverviewBooksAdapter.FootHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.rlBookMore = null;
  }
}
