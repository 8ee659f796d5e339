/*
 * Wires the five views of one home book list row into a HomePageAdapter.ViewHolder and clears them
 * again. ButterKnife.bind in the holder's constructor finds this class by name and runs its
 * constructor, and unbind reverses it and may run only once.
 */
package com.tornenia.android.homepage;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tornenia.android.R;

public class HomePageAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HomePageAdapter.ViewHolder holder;

  @UiThread
  public HomePageAdapter$ViewHolder_ViewBinding(HomePageAdapter.ViewHolder holder, View view) {
    this.holder = holder;

    // Each lookup throws if the id is absent from the row or the view has another type; the quoted
    // text only appears in that error message.
    holder.ivPic = Utils.findRequiredViewAsType(view, R.id.ivPic, "field 'ivPic'", ImageView.class);
    holder.tvTitle = Utils.findRequiredViewAsType(view, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    holder.tvTitleOther = Utils.findRequiredViewAsType(view, R.id.tvTitleOther, "field 'tvTitleOther'", TextView.class);
    holder.tvPrice = Utils.findRequiredViewAsType(view, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    holder.tvPriceOther = Utils.findRequiredViewAsType(view, R.id.tvPriceOther, "field 'tvPriceOther'", TextView.class);
  }

  @Override
  public void unbind() {
    HomePageAdapter.ViewHolder target = this.holder;
    // A second unbind call fails here, because the first one already set holder to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    target.ivPic = null;
    target.tvTitle = null;
    target.tvTitleOther = null;
    target.tvPrice = null;
    target.tvPriceOther = null;
  }
}
