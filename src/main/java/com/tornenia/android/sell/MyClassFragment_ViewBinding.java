/*
 * Sets MyClassFragment's tvMessage from the source view and nulls it on unbind. A second unbind
 * throws, because the target reference has already been cleared.
 */
package com.tornenia.android.sell;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tornenia.android.R;

public class MyClassFragment_ViewBinding implements Unbinder {
  private MyClassFragment target;

  @UiThread
  public MyClassFragment_ViewBinding(MyClassFragment target, View source) {
    this.target = target;

    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyClassFragment target = this.target;
    // A cleared target means unbind already ran; throwing here stops a second unbind from passing
    // unnoticed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMessage = null;
  }
}
