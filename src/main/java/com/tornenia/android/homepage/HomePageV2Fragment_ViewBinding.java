/*
 * Wires HomePageV2Fragment to its layout with ButterKnife. The constructor looks up each bound
 * view by id in source, stores it in the fragment's field, and attaches debounced click listeners
 * that forward to onClickSearch and onClickNotify. unbind reverses this by clearing the fragment
 * fields and removing the click listeners, and it may be called only once.
 */
package com.tornenia.android.homepage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tornenia.android.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * auto generate code
 */
public class HomePageV2Fragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; it is non-null only between construction and the first unbind.
   */
  private HomePageV2Fragment target;

  /**
   * The clickable views are kept so that unbind can remove their listeners after the fragment
   * fields are cleared.
   */
  private View viewSearchInput;
  private View viewNotify;

  @UiThread
  public HomePageV2Fragment_ViewBinding(final HomePageV2Fragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view has a different
    // type.
    target.lvBookList = Utils.findRequiredViewAsType(source, R.id.lvBookList, "field 'lvBookList'", ListView.class);
    target.mPtrFrame = Utils.findRequiredViewAsType(source, R.id.ptrFrame, "field 'mPtrFrame'", PtrClassicFrameLayout.class);
    view = Utils.findRequiredView(source, R.id.etSearchInput, "field 'etSearchInput' and method 'onClickSearch'");
    target.etSearchInput = Utils.castView(view, R.id.etSearchInput, "field 'etSearchInput'", EditText.class);
    viewSearchInput = view;
    // The debouncing listener ignores a second click that arrives before the first one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.iBtnNotify, "field 'iBtnNotify' and method 'onClickNotify'");
    target.iBtnNotify = Utils.castView(view, R.id.iBtnNotify, "field 'iBtnNotify'", ImageButton.class);
    viewNotify = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNotify();
      }
    });
    target.rlNotifyCountMain = Utils.findRequiredViewAsType(source, R.id.rlNotifyCountMain, "field 'rlNotifyCountMain'", RelativeLayout.class);
    target.tvNotifyCountMain = Utils.findRequiredViewAsType(source, R.id.tvNotifyCountMain, "field 'tvNotifyCountMain'", TextView.class);
    target.mNoticeScrollView = Utils.findRequiredViewAsType(source, R.id.horiSv, "field 'mNoticeScrollView'", HorizontalScrollView.class);
    target.rlNotice = Utils.findRequiredViewAsType(source, R.id.rlNotice, "field 'rlNotice'", RelativeLayout.class);
    target.tvNotice = Utils.findRequiredViewAsType(source, R.id.tvNotice, "field 'tvNotice'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    HomePageV2Fragment target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvBookList = null;
    target.mPtrFrame = null;
    target.etSearchInput = null;
    target.iBtnNotify = null;
    target.rlNotifyCountMain = null;
    target.tvNotifyCountMain = null;
    target.mNoticeScrollView = null;
    target.rlNotice = null;
    target.tvNotice = null;

    // Removing the listeners stops them from holding the fragment after the bindings are cleared.
    viewSearchInput.setOnClickListener(null);
    viewSearchInput = null;
    viewNotify.setOnClickListener(null);
    viewNotify = null;
  }
}
