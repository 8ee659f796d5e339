/*
 * Finds the cover image, title and clickable info layout of one horizontal book item and writes
 * them into a HomePageV2BookAdapter.SimpleViewHolder; ButterKnife.bind in that holder's
 * constructor reaches this class by name. unbind nulls the three fields and may be called only
 * once.
 */
package com.tornenia.android.homepage;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tornenia.android.R;

public class HomePageV2BookAdapter$SimpleViewHolder_ViewBinding implements Unbinder {
  private HomePageV2BookAdapter.SimpleViewHolder holder;

  @UiThread
  public HomePageV2BookAdapter$SimpleViewHolder_ViewBinding(
      HomePageV2BookAdapter.SimpleViewHolder holder, View view) {
    this.holder = holder;

    holder.ivPic = Utils.findRequiredViewAsType(view, R.id.ivPic, "field 'ivPic'", ImageView.class);
    holder.tvTitle = Utils.findRequiredViewAsType(view, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    // rlBookInfo is the view the adapter attaches its open-book click handler to.
    holder.rlBookInfo = Utils.findRequiredViewAsType(view, R.id.rlBookInfo, "field 'rlBookInfo'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    HomePageV2BookAdapter.SimpleViewHolder target = this.holder;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    target.ivPic = null;
    target.tvTitle = null;
    target.rlBookInfo = null;
  }
}
