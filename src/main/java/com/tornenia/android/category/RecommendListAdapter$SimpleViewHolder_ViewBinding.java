/*
 * Fills the recommended-news holder's cover and title fields from views found by id in its item
 * view, and clears both on unbind, which may run once only; a second call throws
 * IllegalStateException.
 */
package com.tornenia.android.category;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tornenia.android.R;
import com.tornenia.android.common.image.MaskImageView;

public class RecommendListAdapter$SimpleViewHolder_ViewBinding implements Unbinder {
  private RecommendListAdapter.SimpleViewHolder target;

  @UiThread
  public RecommendListAdapter$SimpleViewHolder_ViewBinding(
      RecommendListAdapter.SimpleViewHolder target, View source) {
    this.target = target;

    // Throws if the layout lacks ivCover or it is not a MaskImageView.
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.ivCover, "field 'ivCover'", MaskImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    RecommendListAdapter.SimpleViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCover = null;
    target.tvTitle = null;
  }
}
