/*
 * Binds CategoryFragment's four view fields and two click handlers from its root view, and undoes
 * this on unbind. The search input is both a field and a click target, while the back button is
 * only a click target. Both clicks go through DebouncingOnClickListener before reaching
 * onClickSearch or onClickBack. The clicked views are kept so that unbind can remove their
 * listeners.
 */
package com.tornenia.android.category;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tornenia.android.R;
import com.tornenia.android.common.ui.recycleview.CommonRecycleView;
import com.tornenia.android.common.ui.recycleview.EmptyRecyclerView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class CategoryFragment_ViewBinding implements Unbinder {
  private CategoryFragment target;

  /**
   * Kept only so unbind can clear this view's listener.
   */
  private View searchInputView;

  private View backView;

  @UiThread
  public CategoryFragment_ViewBinding(final CategoryFragment target, View source) {
    this.target = target;

    View view;
    target.rvBookList = Utils.findRequiredViewAsType(source, R.id.rvBookList, "field 'rvBookList'", CommonRecycleView.class);
    target.mPtrFrame = Utils.findRequiredViewAsType(source, R.id.ptrFrame, "field 'mPtrFrame'", PtrClassicFrameLayout.class);
    // Found untyped first, because the same view is needed both for the cast field and for the
    // listener.
    view = Utils.findRequiredView(source, R.id.etSearchInput, "field 'etSearchInput' and method 'onClickSearch'");
    target.etSearchInput = Utils.castView(view, R.id.etSearchInput, "field 'etSearchInput'", EditText.class);
    searchInputView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSearch();
      }
    });
    target.rvCategoryTypes = Utils.findRequiredViewAsType(source, R.id.rvCategoryTypes, "field 'rvCategoryTypes'", EmptyRecyclerView.class);
    // The back button has no field; only its click is bound.
    view = Utils.findRequiredView(source, R.id.iBtnBack, "method 'onClickBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryFragment target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvBookList = null;
    target.mPtrFrame = null;
    target.etSearchInput = null;
    target.rvCategoryTypes = null;

    // Removing the listeners stops clicks from reaching the fragment after unbinding.
    searchInputView.setOnClickListener(null);
    searchInputView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
