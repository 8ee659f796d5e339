/*
 * Fills the six view fields of a SchoolExamListAdapter row holder from the row view, by id and by
 * class, and unbind clears them.
 */
package com.tornenia.android.school;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tornenia.android.R;

public class SchoolExamListAdapter$SimpleViewHolder_ViewBinding implements Unbinder {
  private SchoolExamListAdapter.SimpleViewHolder target;

  @UiThread
  public SchoolExamListAdapter$SimpleViewHolder_ViewBinding(SchoolExamListAdapter.SimpleViewHolder target,
      View source) {
    this.target = target;

    // Every lookup throws if its id is absent or the view has another class, so
    // layout_school_exam_item must contain all six views.
    target.llTop = Utils.findRequiredViewAsType(source, R.id.llTop, "field 'llTop'", LinearLayout.class);
    target.tvExamName = Utils.findRequiredViewAsType(source, R.id.tvExamName, "field 'tvExamName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.ivStatusLogo = Utils.findRequiredViewAsType(source, R.id.ivStatusLogo, "field 'ivStatusLogo'", ImageView.class);
    target.ivBottomLogo = Utils.findRequiredViewAsType(source, R.id.ivBottomLogo, "field 'ivBottomLogo'", ImageView.class);
    target.tvBottomTitle = Utils.findRequiredViewAsType(source, R.id.tvBottomTitle, "field 'tvBottomTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    SchoolExamListAdapter.SimpleViewHolder target = this.target;
    // target is cleared before the fields, so a second unbind throws instead of repeating the
    // work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llTop = null;
    target.tvExamName = null;
    target.tvTime = null;
    target.ivStatusLogo = null;
    target.ivBottomLogo = null;
    target.tvBottomTitle = null;
  }
}
