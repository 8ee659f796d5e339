/*
 * ButterKnife view binding for a reading-test list row holder. The constructor looks up each of
 * the twelve row views by id and assigns it into the matching holder field, and unbind later
 * clears those fields. Each lookup throws if the view is missing or has the wrong type, and the
 * quoted field name is used in that error message.
 */
package com.tornenia.android.readingtest;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tornenia.android.R;
import com.tornenia.android.common.ui.RoundImageView;

/**
 * One binding instance serves one holder, and its unbind may run only once.
 */
public class ReadingTestAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind, so a second unbind finds null and throws.
   */
  private ReadingTestAdapter.ViewHolder target;

  @UiThread
  public ReadingTestAdapter$ViewHolder_ViewBinding(ReadingTestAdapter.ViewHolder target, View source) {
    this.target = target;

    // rlHeader and vLine are bound separately from the item views because the adapter shows or
    // hides them as a group header.
    target.rlHeader = Utils.findRequiredViewAsType(source, R.id.rlHeader, "field 'rlHeader'", RelativeLayout.class);
    target.tvHeaderName = Utils.findRequiredViewAsType(source, R.id.tvHeaderName, "field 'tvHeaderName'", TextView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tvTotal, "field 'tvTotal'", TextView.class);
    target.vLine = Utils.findRequiredView(source, R.id.vLine, "field 'vLine'");
    target.rlTestItem = Utils.findRequiredViewAsType(source, R.id.rlTestItem, "field 'rlTestItem'", RelativeLayout.class);
    target.rivCover = Utils.findRequiredViewAsType(source, R.id.rivCover, "field 'rivCover'", RoundImageView.class);
    target.tvTestName = Utils.findRequiredViewAsType(source, R.id.tvTestName, "field 'tvTestName'", TextView.class);
    target.tvBookName = Utils.findRequiredViewAsType(source, R.id.tvBookName, "field 'tvBookName'", TextView.class);
    target.tvGradeName = Utils.findRequiredViewAsType(source, R.id.tvGradeName, "field 'tvGradeName'", TextView.class);
    target.tvRankList = Utils.findRequiredViewAsType(source, R.id.tvRankList, "field 'tvRankList'", TextView.class);
    target.ivPass = Utils.findRequiredViewAsType(source, R.id.ivPass, "field 'ivPass'", ImageView.class);
    target.tvRank = Utils.findRequiredViewAsType(source, R.id.tvRank, "field 'tvRank'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field is nulled first, so the fields below are
    // cleared on the captured holder while any later unbind call fails fast.
    ReadingTestAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every view reference keeps the holder from pinning the row's view tree after
    // unbinding.
    target.rlHeader = null;
    target.tvHeaderName = null;
    target.tvTotal = null;
    target.vLine = null;
    target.rlTestItem = null;
    target.rivCover = null;
    target.tvTestName = null;
    target.tvBookName = null;
    target.tvGradeName = null;
    target.tvRankList = null;
    target.ivPass = null;
    target.tvRank = null;
  }
}
