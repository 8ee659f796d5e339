/*
 * Sets CommonFragmentActivity's pager field from the view with id mViewPager in the source view,
 * and nulls it again on unbind.
 */
package com.tornenia.android.sell;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tornenia.android.R;
import com.tornenia.android.common.ui.NoScrollViewPager;

public class CommonFragmentActivity_ViewBinding implements Unbinder {
  private CommonFragmentActivity target;

  @UiThread
  public CommonFragmentActivity_ViewBinding(CommonFragmentActivity target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", NoScrollViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonFragmentActivity target = this.target;
    // unbind drops the target reference below, so a second call finds null and throws here instead
    // of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
  }
}
