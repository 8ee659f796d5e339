/*
 * Binds the fragment's annotated view fields and its two click handlers to views in the inflated
 * layout, and unbind undoes both. The findRequired calls throw when an id is missing or has the
 * wrong type.
 */
package com.tornenia.android.homepage;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tornenia.android.R;
import com.tornenia.android.common.ui.recycleview.CommonRecycleView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class HomePageV3Fragment_ViewBinding implements Unbinder {
  private HomePageV3Fragment target;

  /**
   * Kept so unbind can detach the listeners from these same views.
   */
  private View notifyView;

  private View scanView;

  @UiThread
  public HomePageV3Fragment_ViewBinding(final HomePageV3Fragment target, View source) {
    this.target = target;

    View view;
    target.rvBookList = Utils.findRequiredViewAsType(source, R.id.rvBookList, "field 'rvBookList'", CommonRecycleView.class);
    target.mPtrFrame = Utils.findRequiredViewAsType(source, R.id.ptrFrame, "field 'mPtrFrame'", PtrClassicFrameLayout.class);
    target.rlNotifyCountMain = Utils.findRequiredViewAsType(source, R.id.rlNotifyCountMain, "field 'rlNotifyCountMain'", RelativeLayout.class);
    target.tvNotifyCountMain = Utils.findRequiredViewAsType(source, R.id.tvNotifyCountMain, "field 'tvNotifyCountMain'", TextView.class);
    target.mNoticeScrollView = Utils.findRequiredViewAsType(source, R.id.horiSv, "field 'mNoticeScrollView'", HorizontalScrollView.class);
    target.rlNotice = Utils.findRequiredViewAsType(source, R.id.rlNotice, "field 'rlNotice'", RelativeLayout.class);
    target.tvNotice = Utils.findRequiredViewAsType(source, R.id.tvNotice, "field 'tvNotice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iBtnNotify, "method 'onClickNotify'");
    notifyView = view;
    // A debouncing listener drops rapid repeat clicks, so a double tap results in a single handler
    // call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNotify();
      }
    });
    view = Utils.findRequiredView(source, R.id.iBtnScan, "method 'onClickBtnScan'");
    scanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtnScan();
      }
    });
  }

  @Override
  public void unbind() {
    HomePageV3Fragment target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The view fields are nulled and the click listeners removed, so neither the fragment nor the
    // views keep references across the unbind.
    target.rvBookList = null;
    target.mPtrFrame = null;
    target.rlNotifyCountMain = null;
    target.tvNotifyCountMain = null;
    target.mNoticeScrollView = null;
    target.rlNotice = null;
    target.tvNotice = null;

    notifyView.setOnClickListener(null);
    notifyView = null;
    scanView.setOnClickListener(null);
    scanView = null;
  }
}
