/*
 * Finds the NoScrollViewPager by id in the given view and stores it in CommonFragmentActivity's
 * mViewPager. unbind clears the activity reference first, so a repeat call throws, and then nulls
 * the field.
 */
package com.tornenia.android.category;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tornenia.android.R;
import com.tornenia.android.common.ui.NoScrollViewPager;

public class CommonFragmentActivity_ViewBinding
  implements Unbinder
{
  private CommonFragmentActivity target;
  
  @UiThread
  public CommonFragmentActivity_ViewBinding(CommonFragmentActivity target, View source)
  {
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
