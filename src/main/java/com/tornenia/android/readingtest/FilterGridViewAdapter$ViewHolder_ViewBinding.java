/*
 * Sets a FilterGridViewAdapter.ViewHolder's tvLabel field to the required TextView with id tvLabel
 * inside a source view, and nulls that field again on unbind.
 */
package com.tornenia.android.readingtest;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tornenia.android.R;

public class FilterGridViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FilterGridViewAdapter.ViewHolder target;

  @UiThread
  public FilterGridViewAdapter$ViewHolder_ViewBinding(FilterGridViewAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvLabel = Utils.findRequiredViewAsType(source, R.id.tvLabel, "field 'tvLabel'", TextView.class);
  }

  @Override
  public void unbind() {
    FilterGridViewAdapter.ViewHolder target = this.target;
    // A second unbind call fails here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLabel = null;
  }
}
