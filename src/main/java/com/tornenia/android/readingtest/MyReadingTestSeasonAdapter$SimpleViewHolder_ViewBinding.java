/*
 * Fills the thirteen view fields of a season-list row holder from the row's layout and clears them
 * on unbind. Each lookup is required and typed, so the item layout must contain every listed id
 * with a matching view class. Once unbind has run, target is null and further unbind calls return
 * at once.
 */
package com.tornenia.android.readingtest;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tornenia.android.R;

public class MyReadingTestSeasonAdapter$SimpleViewHolder_ViewBinding implements Unbinder {
  private MyReadingTestSeasonAdapter.SimpleViewHolder target;

  /**
   * Runs on the UI thread when the holder is bound; source is the row's root view that the ids are
   * searched under.
   */
  @UiThread
  public MyReadingTestSeasonAdapter$SimpleViewHolder_ViewBinding(
      MyReadingTestSeasonAdapter.SimpleViewHolder target, View source) {
    this.target = target;

    // The quoted field name is used only in the error raised when the id is absent or its view has
    // a different class.
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.ivCover, "field \'ivCover\'", ImageView.class);
    target.tvTestName = Utils.findRequiredViewAsType(source, R.id.tvTestName, "field \'tvTestName\'", TextView.class);
    target.tvTestTime = Utils.findRequiredViewAsType(source, R.id.tvTestTime, "field \'tvTestTime\'", TextView.class);
    target.tvLastScore = Utils.findRequiredViewAsType(source, R.id.tvLastScore, "field \'tvLastScore\'", TextView.class);
    target.tvOverallScore = Utils.findRequiredViewAsType(source, R.id.tvOverallScore, "field \'tvOverallScore\'", TextView.class);
    target.ivScoreLevel = Utils.findRequiredViewAsType(source, R.id.ivScoreLevel, "field \'ivScoreLevel\'", ImageView.class);
    target.pbAccuracy = Utils.findRequiredViewAsType(source, R.id.pbAccuracy, "field \'pbAccuracy\'", ProgressBar.class);
    target.tvAccuracy = Utils.findRequiredViewAsType(source, R.id.tvAccuracy, "field \'tvAccuracy\'", TextView.class);
    target.pbMaster = Utils.findRequiredViewAsType(source, R.id.pbMaster, "field \'pbMaster\'", ProgressBar.class);
    target.tvMaster = Utils.findRequiredViewAsType(source, R.id.tvMaster, "field \'tvMaster\'", TextView.class);
    target.pbQuestion = Utils.findRequiredViewAsType(source, R.id.pbQuestion, "field \'pbQuestion\'", ProgressBar.class);
    target.tvQuestion = Utils.findRequiredViewAsType(source, R.id.tvQuestion, "field \'tvQuestion\'", TextView.class);
    // The retry container must be a LinearLayout; the adapter reads its layout params as
    // RelativeLayout params, so its parent in the layout must be a RelativeLayout.
    target.llRetry = Utils.findRequiredViewAsType(source, R.id.llRetry, "field \'llRetry\'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Copies target into a local and nulls the field first, so every later call sees null and
    // stops at the guard.
    MyReadingTestSeasonAdapter.SimpleViewHolder target = this.target;
    if (target == null) {
      return;
    }
    this.target = null;

    target.ivCover = null;
    target.tvTestName = null;
    target.tvTestTime = null;
    target.tvLastScore = null;
    target.tvOverallScore = null;
    target.ivScoreLevel = null;
    target.pbAccuracy = null;
    target.tvAccuracy = null;
    target.pbMaster = null;
    target.tvMaster = null;
    target.pbQuestion = null;
    target.tvQuestion = null;
    target.llRetry = null;
  }
}
