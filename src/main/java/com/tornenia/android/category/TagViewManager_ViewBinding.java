/*
 * Butter Knife binding for TagViewManager: the constructor finds tclAge in the inflated view and
 * stores it in the manager, and unbind clears it. A second unbind throws IllegalStateException.
 */
package com.tornenia.android.category;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tornenia.android.R;
import com.tornenia.android.common.third.tagcontainer.TagContainerLayout;

public class TagViewManager_ViewBinding implements Unbinder {
  private TagViewManager target;

  @UiThread
  public TagViewManager_ViewBinding(TagViewManager target, View source) {
    this.target = target;

    // Throws if the view with id tclAge is missing or is not a TagContainerLayout.
    target.tclAge = Utils.findRequiredViewAsType(source, R.id.tclAge, "field 'tclAge'", TagContainerLayout.class);
  }

  @Override
  public void unbind() {
    TagViewManager target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tclAge = null;
  }
}
