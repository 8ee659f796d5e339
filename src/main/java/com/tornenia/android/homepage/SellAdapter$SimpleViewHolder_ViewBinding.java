/*
 * Fills the cover, title and clickable area of a sale row holder from its row view, and clears
 * them on unbind. A lookup fails at construction if its id is missing or the view has another
 * type. unbind nulls the stored holder first, so calling it again throws an IllegalStateException.
 */
package com.tornenia.android.homepage;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tornenia.android.R;
import com.tornenia.android.common.ui.RoundImageView;

public class SellAdapter$SimpleViewHolder_ViewBinding implements Unbinder {
  private SellAdapter.SimpleViewHolder target;

  @UiThread
  public SellAdapter$SimpleViewHolder_ViewBinding(SellAdapter.SimpleViewHolder simpleViewHolder, View view) {
    this.target = simpleViewHolder;
    simpleViewHolder.rivPic = Utils.findRequiredViewAsType(view, R.id.rivPic, "field 'rivPic'", RoundImageView.class);
    simpleViewHolder.tvTitle = Utils.findRequiredViewAsType(view, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    simpleViewHolder.rlSellInfo = Utils.findRequiredViewAsType(view, R.id.rlSellInfo, "field 'rlSellInfo'", RelativeLayout.class);
  }

  public void unbind() {
    SellAdapter.SimpleViewHolder simpleViewHolder = this.target;
    if (simpleViewHolder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    simpleViewHolder.rivPic = null;
    simpleViewHolder.tvTitle = null;
    simpleViewHolder.rlSellInfo = null;
  }
}
