/*
 * Binds LogisticsFragment's address, tracking-number and trace-list views from the source view. It
 * routes clicks on the back button to onClickBack through ButterKnife's debouncing listener.
 * unbind nulls the fields, detaches that listener and throws if called twice.
 */
package com.tornenia.android.sell;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tornenia.android.R;

public class LogisticsFragment_ViewBinding implements Unbinder {
  private LogisticsFragment target;

  /**
   * The back button is kept so unbind can remove its click listener; the fragment holds no
   * reference to it.
   */
  private View backView;

  @UiThread
  public LogisticsFragment_ViewBinding(final LogisticsFragment target, View source) {
    this.target = target;

    View view;
    target.tvAddr = Utils.findRequiredViewAsType(source, R.id.tvAddr, "field 'tvAddr'", TextView.class);
    target.tvTraceNumber = Utils.findRequiredViewAsType(source, R.id.tvTraceNumber, "field 'tvTraceNumber'", TextView.class);
    target.lvTraceList = Utils.findRequiredViewAsType(source, R.id.lvTraceList, "field 'lvTraceList'", ListView.class);
    view = Utils.findRequiredView(source, R.id.iBtnBack, "method 'onClickBack'");
    backView = view;
    // The debouncing listener ignores a repeat click that arrives before the previous one has been
    // handled, so one burst of taps finishes the activity only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LogisticsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAddr = null;
    target.tvTraceNumber = null;
    target.lvTraceList = null;

    // Removing the listener releases its reference to the fragment through the captured target.
    backView.setOnClickListener(null);
    backView = null;
  }
}
