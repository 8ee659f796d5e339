package com.tornenia.android.readingtest;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.a;
import butterknife.a.b;

import com.tornenia.android.R;
import com.tornenia.android.common.ui.RoundImageView;

/**
 * Holds the header's bound views for one target; unbind may be called only once.
 */
public class ReadingTestRankHeader_ViewBinding implements Unbinder {
  private ReadingTestRankHeader target;

  private View seasonRankView;

  @UiThread
  public ReadingTestRankHeader_ViewBinding(final ReadingTestRankHeader target, View source) {
    this.target = target;

    View view;
    target.rivCover = b.a(source, R.id.rivCover, "field 'rivCover'", RoundImageView.class);
    target.tvExamName = b.a(source, R.id.tvExamName, "field 'tvExamName'", TextView.class);
    target.tvExamInfo = b.a(source, R.id.tvExamInfo, "field 'tvExamInfo'", TextView.class);
    target.tvRank = b.a(source, R.id.tvRank, "field 'tvRank'", TextView.class);
    view = b.a(source, R.id.tvSeasonRank, "field 'tvSeasonRank' and method 'onClickSeasonRank'");
    target.tvSeasonRank = b.b(view, R.id.tvSeasonRank, "field 'tvSeasonRank'", TextView.class);
    seasonRankView = view;
    view.setOnClickListener(new a() {
      @Override
      public void a() {
        target.onClickSeasonRank();
      }
    });
  }

  @Override
  public void unbind() {
    ReadingTestRankHeader target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rivCover = null;
    target.tvExamName = null;
    target.tvExamInfo = null;
    target.tvRank = null;
    target.tvSeasonRank = null;

    // Removing the click listener drops the season view's reference back to the header.
    seasonRankView.setOnClickListener(null);
    seasonRankView = null;
  }
}
