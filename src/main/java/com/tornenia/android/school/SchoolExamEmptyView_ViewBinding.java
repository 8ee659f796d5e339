/*
 * Assigns SchoolExamEmptyView's tvEmpty from source, and unbind clears it.
 */
package com.tornenia.android.school;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tornenia.android.R;

public class SchoolExamEmptyView_ViewBinding implements Unbinder {
  private SchoolExamEmptyView target;

  @UiThread
  public SchoolExamEmptyView_ViewBinding(SchoolExamEmptyView target, View source) {
    this.target = target;

    // The lookup throws if tvEmpty is missing from source or is not a TextView.
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tvEmpty, "field 'tvEmpty'", TextView.class);
  }

  @Override
  public void unbind() {
    SchoolExamEmptyView target = this.target;
    // unbind works once; calling it again throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvEmpty = null;
  }
}
