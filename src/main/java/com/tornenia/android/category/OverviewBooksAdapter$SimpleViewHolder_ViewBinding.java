/*
 * Binds the simple book holder's cover image, title and info row to views found by id in its item
 * view, and releases them on unbind so the holder stops referring to the views.
 */
package com.tornenia.android.category;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tornenia.android.R;
import com.tornenia.android.common.ui.RoundImageView;

public class OverviewBooksAdapter$SimpleViewHolder_ViewBinding implements Unbinder {
  private OverviewBooksAdapter.SimpleViewHolder target;

  @UiThread
  public OverviewBooksAdapter$SimpleViewHolder_ViewBinding(
      OverviewBooksAdapter.SimpleViewHolder target, View source) {
    this.target = target;

    // Each lookup fails with IllegalStateException if the layout lacks the id or holds another
    // view type, so the item layout must provide all three ids.
    target.rivPic = Utils.findRequiredViewAsType(source, R.id.rivPic, "field 'rivPic'", RoundImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.rlBookInfo = Utils.findRequiredViewAsType(source, R.id.rlBookInfo, "field 'rlBookInfo'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    OverviewBooksAdapter.SimpleViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rivPic = null;
    target.tvTitle = null;
    target.rlBookInfo = null;
  }
}
