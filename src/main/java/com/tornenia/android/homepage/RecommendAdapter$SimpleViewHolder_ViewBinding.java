/*
 * Fills the five view fields of a recommend row holder from its item view and nulls them again on
 * unbind. The constructor looks up each id in the row view and casts it to the declared type, so a
 * layout missing any of them fails at bind time rather than on first use. unbind works only once:
 * it drops the holder reference first, so a second call finds it null and throws.
 */
package com.tornenia.android.homepage;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tornenia.android.R;
import com.tornenia.android.common.ui.RoundImageView;

public class RecommendAdapter$SimpleViewHolder_ViewBinding implements Unbinder {
  private RecommendAdapter.SimpleViewHolder target;

  @UiThread
  public RecommendAdapter$SimpleViewHolder_ViewBinding(RecommendAdapter.SimpleViewHolder simpleViewHolder, View view) {
    this.target = simpleViewHolder;
    // Each lookup checks both that the view exists and that it has the expected type; the quoted
    // field name appears in the error message.
    simpleViewHolder.rivPic = Utils.findRequiredViewAsType(view, R.id.rivPic, "field 'rivPic'", RoundImageView.class);
    simpleViewHolder.ivMask = Utils.findRequiredViewAsType(view, R.id.ivMask, "field 'ivMask'", ImageView.class);
    simpleViewHolder.tvTag = Utils.findRequiredViewAsType(view, R.id.tvTag, "field 'tvTag'", TextView.class);
    simpleViewHolder.tvTitle = Utils.findRequiredViewAsType(view, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    simpleViewHolder.rlRecommendInfo =
        Utils.findRequiredViewAsType(view, R.id.rlRecommendInfo, "field 'rlRecommendInfo'", RelativeLayout.class);
  }

  public void unbind() {
    RecommendAdapter.SimpleViewHolder simpleViewHolder = this.target;
    if (simpleViewHolder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    simpleViewHolder.rivPic = null;
    simpleViewHolder.ivMask = null;
    simpleViewHolder.tvTag = null;
    simpleViewHolder.tvTitle = null;
    simpleViewHolder.rlRecommendInfo = null;
  }
}
