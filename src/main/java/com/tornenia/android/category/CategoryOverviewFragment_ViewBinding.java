/*
 * Connects CategoryOverviewFragment to its layout. The constructor stores the list and the
 * pull-to-refresh frame in the fragment's fields. It gives the search box, map icon and category
 * search icon click listeners that call the fragment's handlers. Each clicked view is kept so
 * unbind can remove its listener. unbind clears target first, so calling it twice throws.
 */
package com.tornenia.android.category;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tornenia.android.R;
import com.tornenia.android.common.ui.recycleview.CommonRecycleView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class CategoryOverviewFragment_ViewBinding
  implements Unbinder
{
  private CategoryOverviewFragment target;
  /**
   * This view and the two below are kept only so that unbind can detach their listeners.
   */
  private View searchInputView;
  private View mapView;
  private View categorySearchView;
  
  @UiThread
  public CategoryOverviewFragment_ViewBinding(final CategoryOverviewFragment target, View source)
  {
    this.target = target;
    target.rvBookList = Utils.findRequiredViewAsType(source, R.id.rvBookList, "field 'rvBookList'", CommonRecycleView.class);
    target.mPtrFrame = Utils.findRequiredViewAsType(source, R.id.ptrFrame, "field 'mPtrFrame'", PtrClassicFrameLayout.class);
    // If the layout lacks this id, the lookup throws with the handler method's name in the
    // message.
    View view = Utils.findRequiredView(source, R.id.etSearchInput, "method 'onClickSearch'");
    searchInputView = view;
    // The debouncing listener filters out rapid repeat taps before it forwards a click to doClick.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public final void doClick(View p0)
      {
        target.onClickSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivMap, "method 'onClickMap'");
    mapView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public final void doClick(View p0)
      {
        target.onClickMap();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivCategorySearch, "method 'onClickCategorySearch'");
    categorySearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public final void doClick(View p0)
      {
        target.onClickCategorySearch();
      }
    });
  }

  @Override
  public void unbind() {
    CategoryOverviewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvBookList = null;
    target.mPtrFrame = null;

    // Removing the listeners stops the views from holding the fragment through their anonymous
    // listeners.
    searchInputView.setOnClickListener(null);
    searchInputView = null;
    mapView.setOnClickListener(null);
    mapView = null;
    categorySearchView.setOnClickListener(null);
    categorySearchView = null;
  }
}
