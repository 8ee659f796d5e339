/*
 * Binds one row's views for SellBookDetailAdapter.ViewHolder: the constructor finds five views by
 * id in the row and assigns them to the holder, and unbind nulls those fields once.
 */
package com.tornenia.android.sell;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tornenia.android.R;
import com.tornenia.android.common.ui.RoundImageView;

public class SellBookDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SellBookDetailAdapter.ViewHolder target;

  @UiThread
  public SellBookDetailAdapter$ViewHolder_ViewBinding(SellBookDetailAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field if the row lacks the id or the
    // view has another type; rivCover must be a RoundImageView.
    target.rivCover = Utils.findRequiredViewAsType(source, R.id.rivCover, "field 'rivCover'", RoundImageView.class);
    target.tvBookName = Utils.findRequiredViewAsType(source, R.id.tvBookName, "field 'tvBookName'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    target.tvGuidance = Utils.findRequiredViewAsType(source, R.id.tvGuidance, "field 'tvGuidance'", TextView.class);
    target.rlBookInfo = Utils.findRequiredViewAsType(source, R.id.rlBookInfo, "field 'rlBookInfo'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // A second call finds target already null and throws.
    SellBookDetailAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rivCover = null;
    target.tvBookName = null;
    target.tvPrice = null;
    target.tvGuidance = null;
    target.rlBookInfo = null;
  }
}
