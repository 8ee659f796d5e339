/*
 * Looks up the four views that a SchoolBooksAdapter row holder needs, by id and by class, and
 * stores them in the holder's fields. unbind drops those references and the target.
 */
package com.tornenia.android.school;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tornenia.android.R;
import com.tornenia.android.common.ui.RoundImageView;

public class SchoolBooksAdapter$SimpleViewHolder_ViewBinding implements Unbinder {
  private SchoolBooksAdapter.SimpleViewHolder target;

  @UiThread
  public SchoolBooksAdapter$SimpleViewHolder_ViewBinding(SchoolBooksAdapter.SimpleViewHolder target, View source) {
    this.target = target;

    // Every lookup is required: it throws if the id is absent from the row view or the view has
    // another class, so the row layout must contain all four views.
    target.rivPic = Utils.findRequiredViewAsType(source, R.id.rivPic, "field 'rivPic'", RoundImageView.class);
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tvTag, "field 'tvTag'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.rlBookInfo = Utils.findRequiredViewAsType(source, R.id.rlBookInfo, "field 'rlBookInfo'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SchoolBooksAdapter.SimpleViewHolder target = this.target;
    // target is cleared before the fields, so a repeated unbind throws instead of running a second
    // time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rivPic = null;
    target.tvTag = null;
    target.tvTitle = null;
    target.rlBookInfo = null;
  }
}
