/*
 * Fills a HomePageV2BookAdapter.FootHolder's title and more-books layout from a view, and later
 * clears them. The lookups throw when an id is missing or the view has another type.
 */
package com.tornenia.android.homepage;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tornenia.android.R;

public class HomePageV2BookAdapter$FootHolder_ViewBinding implements Unbinder {
  private HomePageV2BookAdapter.FootHolder holder;

  @UiThread
  public HomePageV2BookAdapter$FootHolder_ViewBinding(HomePageV2BookAdapter.FootHolder holder,
      View view) {
    this.holder = holder;

    holder.tvTitle = Utils.findRequiredViewAsType(view, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    holder.rlBookMore = Utils.findRequiredViewAsType(view, R.id.rlBookMore, "field 'rlBookMore'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    HomePageV2BookAdapter.FootHolder target = this.holder;
    // Allows one unbind; the next call finds holder null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    target.tvTitle = null;
    target.rlBookMore = null;
  }
}
