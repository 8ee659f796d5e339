/*
 * Binds and releases the nine views of one goods list row for a
 * MyGoodsListAdapter.SimpleViewHolder. ButterKnife.bind in the holder's constructor reaches this
 * class. Its constructor looks up each view in the row by id and assigns it to the matching holder
 * field. unbind clears those fields and the stored target, so it can run once per binding.
 */
package com.tornenia.android.sell;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tornenia.android.R;

public class MyGoodsListAdapter$SimpleViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; unbind sets it to null, which marks this binding as cleared.
   */
  private MyGoodsListAdapter.SimpleViewHolder target;

  @UiThread
  public MyGoodsListAdapter$SimpleViewHolder_ViewBinding(MyGoodsListAdapter.SimpleViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view has another type;
    // the quoted text names the field in that error.
    target.llItemRoot = Utils.findRequiredViewAsType(source, R.id.llItemRoot, "field 'llItemRoot'", LinearLayout.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.ivCover, "field 'ivCover'", ImageView.class);
    target.tvGoodsName = Utils.findRequiredViewAsType(source, R.id.tvGoodsName, "field 'tvGoodsName'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tvNum, "field 'tvNum'", TextView.class);
    target.tvTotalNum = Utils.findRequiredViewAsType(source, R.id.tvTotalNum, "field 'tvTotalNum'", TextView.class);
    target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tvTotalPrice, "field 'tvTotalPrice'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
    target.tvOperate = Utils.findRequiredViewAsType(source, R.id.tvOperate, "field 'tvOperate'", TextView.class);
  }

  @Override
  public void unbind() {
    MyGoodsListAdapter.SimpleViewHolder target = this.target;
    // A second unbind finds target already null and throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llItemRoot = null;
    target.ivCover = null;
    target.tvGoodsName = null;
    target.tvPrice = null;
    target.tvNum = null;
    target.tvTotalNum = null;
    target.tvTotalPrice = null;
    target.tvStatus = null;
    target.tvOperate = null;

    this.target = null;
  }
}
