/*
 * Binds PayOrderFragment's views: the constructor looks up each required view in the fragment's
 * root view and stores it in the fragment's fields. It also attaches a click listener to four
 * views, each forwarding to a handler method on the fragment. Those four views are kept in this
 * object so unbind can detach their listeners. The constructor is marked @UiThread. unbind works
 * once: it clears the fragment's view fields and the listeners, and any later call throws.
 */
package com.tornenia.android.sell;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tornenia.android.R;

public class PayOrderFragment_ViewBinding implements Unbinder {
  /**
   * Set until unbind runs; a null value marks this binding as cleared, which is what makes a
   * second unbind throw.
   */
  private PayOrderFragment target;

  /**
   * The four view fields keep the views that received click listeners, so unbind can remove those
   * listeners; the fragment's own fields are cleared separately.
   */
  private View viewAliPay;

  private View viewWeixinPay;

  private View viewBack;

  private View viewCharge;

  @UiThread
  public PayOrderFragment_ViewBinding(final PayOrderFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException quoting this description when the id is absent
    // from source, and castView does the same if the view is not a RelativeLayout; the same view
    // object is stored in the fragment and given the listener.
    view = Utils.findRequiredView(source, R.id.rlAliPay, "field 'rlAliPay' and method 'onClickAliPay'");
    target.rlAliPay = Utils.castView(view, R.id.rlAliPay, "field 'rlAliPay'", RelativeLayout.class);
    viewAliPay = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before the current one is
    // released, so a fast double tap starts only one payment handler. doClick is where the handler
    // runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onClickAliPay();
      }
    });
    target.ivAliPaySelect = Utils.findRequiredViewAsType(source, R.id.ivAliPaySelect, "field 'ivAliPaySelect'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rlWeixinPay, "field 'rlWeixinPay' and method 'onClickWeixinPay'");
    target.rlWeixinPay = Utils.castView(view, R.id.rlWeixinPay, "field 'rlWeixinPay'", RelativeLayout.class);
    viewWeixinPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onClickWeixinPay();
      }
    });
    target.ivWeixinPaySelect = Utils.findRequiredViewAsType(source, R.id.ivWeixinPaySelect, "field 'ivWeixinPaySelect'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    target.tvMobileNum = Utils.findRequiredViewAsType(source, R.id.tvMobileNum, "field 'tvMobileNum'", TextView.class);
    target.tvArea = Utils.findRequiredViewAsType(source, R.id.tvArea, "field 'tvArea'", TextView.class);
    target.tvAddr = Utils.findRequiredViewAsType(source, R.id.tvAddr, "field 'tvAddr'", TextView.class);
    target.tvOrderName = Utils.findRequiredViewAsType(source, R.id.tvOrderName, "field 'tvOrderName'", TextView.class);
    target.tvOrderPrice = Utils.findRequiredViewAsType(source, R.id.tvOrderPrice, "field 'tvOrderPrice'", TextView.class);
    target.tvUserNameTitle = Utils.findRequiredViewAsType(source, R.id.tvUserNameTitle, "field 'tvUserNameTitle'", TextView.class);
    target.tvMobileNumTitle = Utils.findRequiredViewAsType(source, R.id.tvMobileNumTitle, "field 'tvMobileNumTitle'", TextView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tvNum, "field 'tvNum'", TextView.class);
    // The back button and tvCharge get only a listener and no fragment field, so after binding
    // they are reachable only through viewBack and viewCharge.
    view = Utils.findRequiredView(source, R.id.iBtnBack, "method 'onClickBack'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCharge, "method 'onClickCharge'");
    viewCharge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onClickCharge();
      }
    });
  }

  @Override
  public void unbind() {
    // Copies the target to a local before nulling the field, so the clearing below still reaches
    // the fragment while a repeated call fails at the check.
    PayOrderFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlAliPay = null;
    target.ivAliPaySelect = null;
    target.rlWeixinPay = null;
    target.ivWeixinPaySelect = null;
    target.tvUserName = null;
    target.tvMobileNum = null;
    target.tvArea = null;
    target.tvAddr = null;
    target.tvOrderName = null;
    target.tvOrderPrice = null;
    target.tvUserNameTitle = null;
    target.tvMobileNumTitle = null;
    target.tvNum = null;

    // Listeners are detached because each anonymous listener holds the fragment it was created
    // for; the view fields are then dropped.
    viewAliPay.setOnClickListener(null);
    viewAliPay = null;
    viewWeixinPay.setOnClickListener(null);
    viewWeixinPay = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewCharge.setOnClickListener(null);
    viewCharge = null;
  }
}
