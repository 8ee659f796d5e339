/*
 * Binds the seven view fields of the adapter's row holder from an inflated row, then clears them
 * again. The constructor looks up each id in the source view and casts it to the field's type,
 * failing when a view is absent. unbind drops its holder reference first and then nulls every
 * field, so a second call is refused.
 */
package com.tornenia.android.category;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tornenia.android.R;
import com.tornenia.android.common.ui.RoundImageView;

public class CategoryBooksAdapter$SimpleViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields get filled here. unbind sets this to null, which is how a repeated unbind
   * is detected.
   */
  private CategoryBooksAdapter.SimpleViewHolder target;

  @UiThread
  public CategoryBooksAdapter$SimpleViewHolder_ViewBinding(CategoryBooksAdapter.SimpleViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view has another type.
    // The quoted text names the field in that error.
    target.rlBookItem = Utils.findRequiredViewAsType(source, R.id.rlBookItem, "field 'rlBookItem'", RelativeLayout.class);
    target.rivCover = Utils.findRequiredViewAsType(source, R.id.rivCover, "field 'rivCover'", RoundImageView.class);
    target.tvBookName = Utils.findRequiredViewAsType(source, R.id.tvBookName, "field 'tvBookName'", TextView.class);
    target.tvBookPrice = Utils.findRequiredViewAsType(source, R.id.tvBookPrice, "field 'tvBookPrice'", TextView.class);
    target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tvAuthor, "field 'tvAuthor'", TextView.class);
    target.llEduPoint = Utils.findRequiredViewAsType(source, R.id.llEduPoint, "field 'llEduPoint'", LinearLayout.class);
    target.tvEduAddrInfo = Utils.findRequiredViewAsType(source, R.id.tvEduAddrInfo, "field 'tvEduAddrInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryBooksAdapter.SimpleViewHolder target = this.target;
    // A second unbind throws here, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlBookItem = null;
    target.rivCover = null;
    target.tvBookName = null;
    target.tvBookPrice = null;
    target.tvAuthor = null;
    target.llEduPoint = null;
    target.tvEduAddrInfo = null;
  }
}
