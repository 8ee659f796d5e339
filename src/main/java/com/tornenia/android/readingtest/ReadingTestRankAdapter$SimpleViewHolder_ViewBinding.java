/*
 * Connects the fourteen views of one ranking row to the fields of a
 * ReadingTestRankAdapter.SimpleViewHolder, and later detaches them. The constructor looks up each
 * view by its id inside the inflated row and casts it to the field's type.
 * Utils.findRequiredViewAsType throws when an id is absent, so the row layout must contain every
 * one of these ids. unbind reverses the work and may be called once per binding.
 */
package com.tornenia.android.readingtest;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tornenia.android.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ReadingTestRankAdapter$SimpleViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled in. It is set to null by unbind, and that null is how a repeated
   * unbind is detected.
   */
  private ReadingTestRankAdapter.SimpleViewHolder target;

  @UiThread
  public ReadingTestRankAdapter$SimpleViewHolder_ViewBinding(ReadingTestRankAdapter.SimpleViewHolder target,
      View source) {
    this.target = target;

    // Each lookup searches only the given source view, which is the row passed to the holder. The
    // quoted string names the field in the exception thrown when a view is missing or has the
    // wrong type.
    target.ivRankLogo = Utils.findRequiredViewAsType(source, R.id.ivRankLogo, "field 'ivRankLogo'", ImageView.class);
    target.tvRankText = Utils.findRequiredViewAsType(source, R.id.tvRankText, "field 'tvRankText'", TextView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", CircleImageView.class);
    target.tvMemberName = Utils.findRequiredViewAsType(source, R.id.tvMemberName, "field 'tvMemberName'", TextView.class);
    target.tvSchoolName = Utils.findRequiredViewAsType(source, R.id.tvSchoolName, "field 'tvSchoolName'", TextView.class);
    target.tvClass = Utils.findRequiredViewAsType(source, R.id.tvClass, "field 'tvClass'", TextView.class);
    target.tvOverallScore = Utils.findRequiredViewAsType(source, R.id.tvOverallScore, "field 'tvOverallScore'", TextView.class);
    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tvLevel, "field 'tvLevel'", TextView.class);
    target.pbAccuracy = Utils.findRequiredViewAsType(source, R.id.pbAccuracy, "field 'pbAccuracy'", ProgressBar.class);
    target.tvAccuracy = Utils.findRequiredViewAsType(source, R.id.tvAccuracy, "field 'tvAccuracy'", TextView.class);
    target.pbMaster = Utils.findRequiredViewAsType(source, R.id.pbMaster, "field 'pbMaster'", ProgressBar.class);
    target.tvMaster = Utils.findRequiredViewAsType(source, R.id.tvMaster, "field 'tvMaster'", TextView.class);
    target.pbQuestion = Utils.findRequiredViewAsType(source, R.id.pbQuestion, "field 'pbQuestion'", ProgressBar.class);
    target.tvQuestion = Utils.findRequiredViewAsType(source, R.id.tvQuestion, "field 'tvQuestion'", TextView.class);
  }

  @Override
  public void unbind() {
    // The holder is copied to a local and the field is cleared before the views are dropped. A
    // second unbind therefore hits the null check and throws IllegalStateException instead of
    // doing nothing.
    ReadingTestRankAdapter.SimpleViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every view reference stops the holder from keeping the views of a row that is no
    // longer bound.
    target.ivRankLogo = null;
    target.tvRankText = null;
    target.ivAvatar = null;
    target.tvMemberName = null;
    target.tvSchoolName = null;
    target.tvClass = null;
    target.tvOverallScore = null;
    target.tvLevel = null;
    target.pbAccuracy = null;
    target.tvAccuracy = null;
    target.pbMaster = null;
    target.tvMaster = null;
    target.pbQuestion = null;
    target.tvQuestion = null;
  }
}
