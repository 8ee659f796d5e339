/*
 * Connects the recommend fragment's tab bar, pager, scrollable layout, refresh frame and back
 * button to views found by id in its root view, and routes back-button taps to onClickBack. unbind
 * nulls each field, detaches the click listener and may run only once; a second call throws
 * IllegalStateException.
 */
package com.tornenia.android.category;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tornenia.android.R;
import com.tornenia.android.common.third.scrollablelayoutlib.ScrollableLayout;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class RecommendReadFragment_ViewBinding implements Unbinder {
  private RecommendReadFragment target;

  /**
   * Kept so unbind can remove the click listener, which holds the fragment and would otherwise
   * keep it reachable from the view.
   */
  private View backView;

  @UiThread
  public RecommendReadFragment_ViewBinding(final RecommendReadFragment target, View source) {
    this.target = target;

    View view;
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.vpContent = Utils.findRequiredViewAsType(source, R.id.vpContent, "field 'vpContent'", ViewPager.class);
    target.scrollableLayout = Utils.findRequiredViewAsType(source, R.id.scrollableLayout, "field 'scrollableLayout'", ScrollableLayout.class);
    target.mPtrFrame = Utils.findRequiredViewAsType(source, R.id.ptrFrame, "field 'mPtrFrame'", PtrClassicFrameLayout.class);
    // Looked up as a plain View first, because the same view both fills iBtnBack and receives the
    // click listener.
    view = Utils.findRequiredView(source, R.id.iBtnBack, "field 'iBtnBack' and method 'onClickBack'");
    target.iBtnBack = Utils.castView(view, R.id.iBtnBack, "field 'iBtnBack'", ImageButton.class);
    backView = view;
    // DebouncingOnClickListener ignores rapid repeat taps, so a double tap calls onClickBack once.
    // Its doClick here only forwards to onClickBack.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
  }

  @Override
  public void unbind() {
    RecommendReadFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.vpContent = null;
    target.scrollableLayout = null;
    target.mPtrFrame = null;
    target.iBtnBack = null;

    // Runs after the fields are nulled; backView still holds the button, so the listener can be
    // removed.
    backView.setOnClickListener(null);
    backView = null;
  }
}
