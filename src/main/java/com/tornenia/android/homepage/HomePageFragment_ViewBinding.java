/*
 * Binds HomePageFragment's grid, pull-to-refresh frame, drop-down menu, deposit warning bar,
 * search input and city label from the fragment's root view. Clicks on the last three go to the
 * fragment's onClickDepositWarn, onClickSearch and onClickCity. unbind undoes this once: it nulls
 * the six fields on the fragment, then detaches the three click listeners.
 */
package com.tornenia.android.homepage;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tornenia.android.R;
import com.tornenia.android.common.third.dropdown.DropDownMenu;

import in.srain.cube.views.GridViewWithHeaderAndFooter;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class HomePageFragment_ViewBinding implements Unbinder {
  private HomePageFragment target;

  /**
   * The clickable views are also kept here, because unbind nulls the fragment's own fields before
   * it removes the listeners.
   */
  private View depositWarnView;

  private View searchView;

  private View cityView;

  @UiThread
  public HomePageFragment_ViewBinding(final HomePageFragment target, View source) {
    this.target = target;

    target.gridListView = Utils.findRequiredViewAsType(source, R.id.rotateHeaderGridView, "field 'gridListView'", GridViewWithHeaderAndFooter.class);
    target.mPtrFrame = Utils.findRequiredViewAsType(source, R.id.rotateHeaderGridViewFrame, "field 'mPtrFrame'", PtrClassicFrameLayout.class);
    target.mDropDownMenu = Utils.findRequiredViewAsType(source, R.id.dropDownMenu, "field 'mDropDownMenu'", DropDownMenu.class);
    // For views with both a field and a click handler, the view is found first without a type and
    // cast afterwards, so the error text can name both the field and the method.
    View view = Utils.findRequiredView(source, R.id.rlDepositWarn, "field 'rlDepositWarn' and method 'onClickDepositWarn'");
    target.rlDepositWarn = Utils.castView(view, R.id.rlDepositWarn, "field 'rlDepositWarn'", RelativeLayout.class);
    depositWarnView = view;
    // The handler reads target, the final constructor argument, so clicks still reach the fragment
    // after this.target is cleared, until unbind removes the listener; the debouncing base class
    // collapses rapid repeated clicks into one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onClickDepositWarn();
      }
    });
    View view1 = Utils.findRequiredView(source, R.id.etSearchInput, "field 'etSearchInput' and method 'onClickSearch'");
    target.etSearchInput = Utils.castView(view1, R.id.etSearchInput, "field 'etSearchInput'", EditText.class);
    searchView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onClickSearch();
      }
    });
    View view2 = Utils.findRequiredView(source, R.id.tvCity, "field 'tvCity' and method 'onClickCity'");
    target.tvCity = Utils.castView(view2, R.id.tvCity, "field 'tvCity'", TextView.class);
    cityView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onClickCity();
      }
    });
  }

  @Override
  public void unbind() {
    HomePageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridListView = null;
    target.mPtrFrame = null;
    target.mDropDownMenu = null;
    target.rlDepositWarn = null;
    target.etSearchInput = null;
    target.tvCity = null;

    // Removing the listeners drops the anonymous handlers, each of which holds a reference to the
    // fragment.
    depositWarnView.setOnClickListener(null);
    depositWarnView = null;
    searchView.setOnClickListener(null);
    searchView = null;
    cityView.setOnClickListener(null);
    cityView = null;
  }
}
