/*
 * Puts a LeftTabAdapter.SimpleViewHolder's title text, row layout and green marker view into its
 * fields, each found by id in the row view. unbind nulls them again. Clearing target first makes a
 * second unbind throw.
 */
package com.tornenia.android.category;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tornenia.android.R;

public class LeftTabAdapter$SimpleViewHolder_ViewBinding
  implements Unbinder
{
  private LeftTabAdapter.SimpleViewHolder target;
  
  @UiThread
  public LeftTabAdapter$SimpleViewHolder_ViewBinding(LeftTabAdapter.SimpleViewHolder target, View source)
  {
    this.target = target;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.rvItem = Utils.findRequiredViewAsType(source, R.id.rvItem, "field 'rvItem'", RelativeLayout.class);
    // greenLine is fetched as a plain View, so a view of any type with that id is accepted.
    target.greenLine = Utils.findRequiredView(source, R.id.greenLine, "field 'greenLine'");
  }

  @Override
  public void unbind() {
    LeftTabAdapter.SimpleViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.rvItem = null;
    target.greenLine = null;
  }
}
