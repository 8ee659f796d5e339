/*
 * Wires the empty-state view: it finds the retry button by id, stores it in the manager, and
 * routes taps to onClickTry through a listener that drops rapid repeats. unbind clears the field
 * and detaches the listener, and it throws if called a second time.
 */
package com.tornenia.android.homepage;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tornenia.android.R;

public class EmptyViewManager_ViewBinding implements Unbinder {
  private EmptyViewManager target;

  private View btnTryView;

  @UiThread
  public EmptyViewManager_ViewBinding(EmptyViewManager target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btnTry, "field 'btnTry' and method 'onClickTry'");
    target.btnTry = Utils.castView(view, R.id.btnTry, "field 'btnTry'", Button.class);
    // Held so that unbind can detach the listener from this exact view.
    btnTryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTry();
      }
    });
  }

  @Override
  public void unbind() {
    EmptyViewManager target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnTry = null;

    // Removing the listener breaks the link from the button back to the manager, which had been
    // captured in the click callback.
    btnTryView.setOnClickListener(null);
    btnTryView = null;
  }
}
