/*
 * Wires the three views of one overview row into a CategoryOverviewAdapter.SimpleViewHolder, and
 * later clears them. The constructor looks up each view by id in the row view and writes it into
 * the holder's fields. unbind drops the holder reference first, so a second call throws, and then
 * nulls those fields.
 */
package com.tornenia.android.category;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tornenia.android.R;
import com.tornenia.android.common.ui.recycleview.HorizontalRecyclerView;

public class CategoryOverviewAdapter$SimpleViewHolder_ViewBinding
  implements Unbinder
{
  private CategoryOverviewAdapter.SimpleViewHolder target;
  
  @UiThread
  public CategoryOverviewAdapter$SimpleViewHolder_ViewBinding(CategoryOverviewAdapter.SimpleViewHolder target, View source)
  {
    this.target = target;
    // If the id is missing or the view has another type, the lookup fails with a message that
    // names the field.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvMore = Utils.findRequiredViewAsType(source, R.id.tvMore, "field 'tvMore'", TextView.class);
    target.rvBookInfoList = Utils.findRequiredViewAsType(source, R.id.rvBookInfoList, "field 'rvBookInfoList'", HorizontalRecyclerView.class);
  }

  @Override
  public void unbind() {
    CategoryOverviewAdapter.SimpleViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvMore = null;
    target.rvBookInfoList = null;
  }
}
