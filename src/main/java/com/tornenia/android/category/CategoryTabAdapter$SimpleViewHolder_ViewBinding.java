/*
 * Fills a CategoryTabAdapter.SimpleViewHolder with its title text, divider view and tab layout,
 * each found by id in the row view. unbind nulls them again. A second unbind throws, because the
 * first one clears target.
 */
package com.tornenia.android.category;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tornenia.android.R;

public class CategoryTabAdapter$SimpleViewHolder_ViewBinding
  implements Unbinder
{
  private CategoryTabAdapter.SimpleViewHolder target;
  
  @UiThread
  public CategoryTabAdapter$SimpleViewHolder_ViewBinding(CategoryTabAdapter.SimpleViewHolder target, View source)
  {
    this.target = target;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    // vDarkLine is fetched as a plain View with no type check, unlike the two typed lookups beside
    // it.
    target.vDarkLine = Utils.findRequiredView(source, R.id.vDarkLine, "field 'vDarkLine'");
    target.rlTabInfo = Utils.findRequiredViewAsType(source, R.id.rlTabInfo, "field 'rlTabInfo'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CategoryTabAdapter.SimpleViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.vDarkLine = null;
    target.rlTabInfo = null;
  }
}
