/*
 * Binds the nine view fields of the adapter's row holder to the views of an inflated row, and
 * clears them again. The constructor looks up each id under the given source view, failing with an
 * exception if a view is missing or has the wrong type. unbind nulls every field and may run only
 * once per binding.
 */
package com.tornenia.android.homepage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tornenia.android.R;
import com.tornenia.android.common.ui.RoundImageView;

public class HomePageV3Adapter$SimpleViewHolder_ViewBinding implements Unbinder {
  /**
   * Kept so that unbind can reach the holder; null after unbind marks the bindings as cleared.
   */
  private HomePageV3Adapter.SimpleViewHolder target;

  @UiThread
  public HomePageV3Adapter$SimpleViewHolder_ViewBinding(HomePageV3Adapter.SimpleViewHolder target,
      View source) {
    this.target = target;

    target.llBookItem = Utils.findRequiredViewAsType(source, R.id.llBookItem, "field 'llBookItem'", LinearLayout.class);
    target.llTop = Utils.findRequiredViewAsType(source, R.id.llTop, "field 'llTop'", LinearLayout.class);
    // Looked up as a plain View with no type check, because the field is declared as View.
    target.vLine = Utils.findRequiredView(source, R.id.vLine, "field 'vLine'");
    target.rivPic = Utils.findRequiredViewAsType(source, R.id.rivPic, "field 'rivPic'", RoundImageView.class);
    target.tvBookName = Utils.findRequiredViewAsType(source, R.id.tvBookName, "field 'tvBookName'", TextView.class);
    target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tvAuthor, "field 'tvAuthor'", TextView.class);
    target.tvTagType = Utils.findRequiredViewAsType(source, R.id.tvTagType, "field 'tvTagType'", TextView.class);
    target.tvTagHot = Utils.findRequiredViewAsType(source, R.id.tvTagHot, "field 'tvTagHot'", TextView.class);
    target.tvTopMember = Utils.findRequiredViewAsType(source, R.id.tvTopMember, "field 'tvTopMember'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomePageV3Adapter.SimpleViewHolder target = this.target;
    // A second unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so any later call sees the cleared
    // state.
    this.target = null;

    target.llBookItem = null;
    target.llTop = null;
    target.vLine = null;
    target.rivPic = null;
    target.tvBookName = null;
    target.tvAuthor = null;
    target.tvTagType = null;
    target.tvTagHot = null;
    target.tvTopMember = null;
  }
}
