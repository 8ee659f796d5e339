/*
 * Binds a city row holder to its views: the constructor finds the city text and the item container
 * by id inside the row and writes them into the holder. unbind clears both fields so the holder no
 * longer points into the row.
 */
package com.tornenia.android.homepage;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tornenia.android.R;

public class CityAdapter$SimpleViewHolder_ViewBinding implements Unbinder {
  private CityAdapter.SimpleViewHolder target;

  @UiThread
  public CityAdapter$SimpleViewHolder_ViewBinding(CityAdapter.SimpleViewHolder target, View source) {
    this.target = target;

    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tvCity, "field 'tvCity'", TextView.class);
    target.rvItem = Utils.findRequiredViewAsType(source, R.id.rvItem, "field 'rvItem'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CityAdapter.SimpleViewHolder target = this.target;
    // Because target is cleared on the first call, a second unbind fails here and does not pass
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCity = null;
    target.rvItem = null;
  }
}
