/*
 * Copies each child view of a reading test row into the matching field of
 * ReadingTestListAdapter.SimpleViewHolder, looking each one up by its ID under the given root
 * view. The constructor does every lookup at once and throws, naming the field, if a required view
 * is missing or has the wrong type. unbind undoes this by nulling every field, and it works only
 * once per binding.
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

public class ReadingTestListAdapter$SimpleViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. unbind sets it to null, and that is how a second unbind call is
   * detected.
   */
  private ReadingTestListAdapter.SimpleViewHolder target;

  @UiThread
  public ReadingTestListAdapter$SimpleViewHolder_ViewBinding(ReadingTestListAdapter.SimpleViewHolder target,
      View source) {
    this.target = target;

    target.rlHeader = Utils.findRequiredViewAsType(source, R.id.rlHeader, "field 'rlHeader'", RelativeLayout.class);
    target.tvHeaderName = Utils.findRequiredViewAsType(source, R.id.tvHeaderName, "field 'tvHeaderName'", TextView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tvTotal, "field 'tvTotal'", TextView.class);
    // Bound as a plain View, so this lookup makes no type check.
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
    ReadingTestListAdapter.SimpleViewHolder target = this.target;
    // A second call finds target already null and throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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
