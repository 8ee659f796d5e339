/*
 * Looks up the title, the more label and the horizontal book list in one HomePageV2Adapter row and
 * stores them in its ViewHolder; ButterKnife.bind in the holder's constructor finds this class by
 * name. unbind nulls the three fields and throws if the bindings were already cleared.
 */
package com.tornenia.android.homepage;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tornenia.android.R;
import com.tornenia.android.common.ui.recycleview.HorizontalRecyclerView;

public class HomePageV2Adapter$ViewHolder_ViewBinding implements Unbinder {
  private HomePageV2Adapter.ViewHolder holder;

  @UiThread
  public HomePageV2Adapter$ViewHolder_ViewBinding(HomePageV2Adapter.ViewHolder holder, View view) {
    this.holder = holder;

    holder.tvTitle = Utils.findRequiredViewAsType(view, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    holder.tvMore = Utils.findRequiredViewAsType(view, R.id.tvMore, "field 'tvMore'", TextView.class);
    // Throws if the view is not a HorizontalRecyclerView, naming the field in the message.
    holder.rvBookInfoList = Utils.findRequiredViewAsType(view, R.id.rvBookInfoList, "field 'rvBookInfoList'", HorizontalRecyclerView.class);
  }

  @Override
  public void unbind() {
    HomePageV2Adapter.ViewHolder target = this.holder;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    target.tvTitle = null;
    target.tvMore = null;
    target.rvBookInfoList = null;
  }
}
