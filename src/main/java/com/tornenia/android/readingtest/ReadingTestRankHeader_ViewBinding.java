/*
 * Connects a ReadingTestRankHeader to its inflated layout. ButterKnife.bind creates it; the
 * constructor finds each annotated widget by id inside source, stores it on the target, and routes
 * tvSeasonRank clicks to onClickSeasonRank. unbind reverses this by clearing the fields and the
 * click listener, and it works only once.
 */
package com.tornenia.android.readingtest;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import com.tornenia.android.R;
import com.tornenia.android.common.ui.RoundImageView;

public class ReadingTestRankHeader_ViewBinding implements Unbinder {
  private ReadingTestRankHeader target;

  private View seasonRankView;

  @UiThread
  public ReadingTestRankHeader_ViewBinding(final ReadingTestRankHeader target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view has another class; the message names the
    // field.
    target.rivCover = Utils.findRequiredViewAsType(source, R.id.rivCover, "field 'rivCover'", RoundImageView.class);
    target.tvExamName = Utils.findRequiredViewAsType(source, R.id.tvExamName, "field 'tvExamName'", TextView.class);
    target.tvExamInfo = Utils.findRequiredViewAsType(source, R.id.tvExamInfo, "field 'tvExamInfo'", TextView.class);
    target.tvRank = Utils.findRequiredViewAsType(source, R.id.tvRank, "field 'tvRank'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvSeasonRank, "field 'tvSeasonRank' and method 'onClickSeasonRank'");
    target.tvSeasonRank = Utils.castView(view, R.id.tvSeasonRank, "field 'tvSeasonRank'", TextView.class);
    // Kept so unbind can detach the listener after the target's field has been cleared.
    seasonRankView = view;
    // The debouncing listener drops clicks that arrive in quick succession, on top of the header's
    // own one-second guard.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSeasonRank();
      }
    });
  }

  @Override
  public void unbind() {
    ReadingTestRankHeader target = this.target;
    // A second unbind fails instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rivCover = null;
    target.tvExamName = null;
    target.tvExamInfo = null;
    target.tvRank = null;
    target.tvSeasonRank = null;

    seasonRankView.setOnClickListener(null);
    seasonRankView = null;
  }
}
