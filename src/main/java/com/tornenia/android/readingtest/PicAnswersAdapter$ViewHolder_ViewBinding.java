/*
 * Attaches the four views of one PicAnswersAdapter row to its ViewHolder: the constructor finds
 * rlPicAnswerFrame, rlExamAnswers, ivAnswer and ivTag by id in the row view. Each view is required
 * and checked against its class, with ivAnswer taken as a RoundImageView. unbind clears all four
 * fields and drops the holder reference, and calling unbind again after that throws
 * IllegalStateException.
 */
package com.tornenia.android.readingtest;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tornenia.android.R;
import com.tornenia.android.common.ui.RoundImageView;

public class PicAnswersAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PicAnswersAdapter.ViewHolder target;

  @UiThread
  public PicAnswersAdapter$ViewHolder_ViewBinding(PicAnswersAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.rlPicAnswerFrame = Utils.findRequiredViewAsType(source, R.id.rlPicAnswerFrame, "field 'rlPicAnswerFrame'", RelativeLayout.class);
    target.rlExamAnswers = Utils.findRequiredViewAsType(source, R.id.rlExamAnswers, "field 'rlExamAnswers'", RelativeLayout.class);
    target.ivAnswer = Utils.findRequiredViewAsType(source, R.id.ivAnswer, "field 'ivAnswer'", RoundImageView.class);
    target.ivTag = Utils.findRequiredViewAsType(source, R.id.ivTag, "field 'ivTag'", ImageView.class);
  }

  @Override
  public void unbind() {
    PicAnswersAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind fails the null check above.
    this.target = null;

    target.rlPicAnswerFrame = null;
    target.rlExamAnswers = null;
    target.ivAnswer = null;
    target.ivTag = null;
  }
}
