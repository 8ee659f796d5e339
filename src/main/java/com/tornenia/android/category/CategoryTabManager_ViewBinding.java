/*
 * Finds the horizontal tab list by id in the given view and stores it in CategoryTabManager's
 * rvCategoryTab. unbind later nulls that field. The first unbind clears target, so a second one
 * throws IllegalStateException.
 */
package com.tornenia.android.category;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tornenia.android.R;
import com.tornenia.android.common.ui.recycleview.HorizontalRecyclerView;

public class CategoryTabManager_ViewBinding
  implements Unbinder
{
  private CategoryTabManager target;
  
  @UiThread
  public CategoryTabManager_ViewBinding(CategoryTabManager target, View source)
  {
    this.target = target;
    target.rvCategoryTab = Utils.findRequiredViewAsType(source, R.id.rvCategoryTab, "field 'rvCategoryTab'", HorizontalRecyclerView.class);
  }

  @Override
  public void unbind() {
    CategoryTabManager target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvCategoryTab = null;
  }
}
