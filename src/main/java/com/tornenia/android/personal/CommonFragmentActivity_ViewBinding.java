/*
 * Binds the personal-section CommonFragmentActivity to its layout by finding the no-scroll view
 * pager by id and storing it in mViewPager. unbind sets the field back to null and throws if
 * called twice.
 */
package com.tornenia.android.personal;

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
  public void unbind() {
    CommonFragmentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
  }
}
