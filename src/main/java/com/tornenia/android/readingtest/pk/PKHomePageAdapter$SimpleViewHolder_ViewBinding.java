/*
 * Connects a SimpleViewHolder's four view fields to the matching views found by id in the row
 * view, and clears them again on unbind. The constructor must run before the holder reads its
 * fields. unbind works once per instance, and a second call throws because target is already null.
 */
package com.tornenia.android.readingtest.pk;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tornenia.android.R;

public class PKHomePageAdapter$SimpleViewHolder_ViewBinding implements Unbinder {
  private PKHomePageAdapter.SimpleViewHolder target;

  @UiThread
  public PKHomePageAdapter$SimpleViewHolder_ViewBinding(PKHomePageAdapter.SimpleViewHolder target,
      View source) {
    this.target = target;

    target.rlPKItem = Utils.findRequiredViewAsType(source, R.id.rlPKItem, "field 'rlPKItem'", RelativeLayout.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.ivCover, "field 'ivCover'", ImageView.class);
    target.tvPKTitle = Utils.findRequiredViewAsType(source, R.id.tvPKTitle, "field 'tvPKTitle'", TextView.class);
    target.ivStatusLogo = Utils.findRequiredViewAsType(source, R.id.ivStatusLogo, "field 'ivStatusLogo'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PKHomePageAdapter.SimpleViewHolder target = this.target;
    // target doubles as the bound flag. Nulling it right after this check makes any repeat unbind
    // fail fast instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlPKItem = null;
    target.ivCover = null;
    target.tvPKTitle = null;
    target.ivStatusLogo = null;
  }
}
