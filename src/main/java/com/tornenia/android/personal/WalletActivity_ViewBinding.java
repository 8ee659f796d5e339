/*
 * Connects WalletActivity's annotated fields and click methods to views under a given root view.
 * The constructor looks up each view by id, casts it and stores it in the target's field. For the
 * back, detail and refund-deposit views it also keeps a reference and installs a debounced click
 * listener that forwards to onClickBack, onClickDetail or onClickCharge. unbind reverses all of
 * this and may run only once per binding.
 */
package com.tornenia.android.personal;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tornenia.android.R;

public class WalletActivity_ViewBinding implements Unbinder {
  private WalletActivity target;

  @UiThread
  public WalletActivity_ViewBinding(final WalletActivity target, View source) {
    this.target = target;

    View view;
    // The description text names the field and method, for the error raised if the id is missing
    // from the layout.
    view = Utils.findRequiredView(source, R.id.iBtnBack, "field 'iBtnBack' and method 'onClickBack'");
    target.iBtnBack = Utils.castView(view, R.id.iBtnBack, "field 'iBtnBack'", ImageButton.class);
    // Kept so unbind can detach this listener later.
    backButtonView = view;
    // The debounced listener filters rapid repeat clicks before forwarding to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvDetail, "field 'tvDetail' and method 'onClickDetail'");
    target.tvDetail = Utils.castView(view, R.id.tvDetail, "field 'tvDetail'", TextView.class);
    detailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onClickDetail();
      }
    });
    // These views have no click handler, so a typed lookup is all they need.
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tvBalance, "field 'tvBalance'", TextView.class);
    target.tvRent = Utils.findRequiredViewAsType(source, R.id.tvRent, "field 'tvRent'", TextView.class);
    target.tvBonus = Utils.findRequiredViewAsType(source, R.id.tvBonus, "field 'tvBonus'", TextView.class);
    target.tvDeposit = Utils.findRequiredViewAsType(source, R.id.tvDeposit, "field 'tvDeposit'", TextView.class);
    target.tvDepositMaxCount = Utils.findRequiredViewAsType(source, R.id.tvDepositMaxCount, "field 'tvDepositMaxCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvRefundDeposit, "field 'tvRefundDeposit' and method 'onClickCharge'");
    target.tvRefundDeposit = Utils.castView(view, R.id.tvRefundDeposit, "field 'tvRefundDeposit'", TextView.class);
    refundDepositView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onClickCharge();
      }
    });
  }

  /**
   * Set only in the constructor and cleared in unbind, along with the other two stored views.
   */
  private View backButtonView;

  private View detailView;

  private View refundDepositView;

  @Override
  public void unbind() {
    WalletActivity target = this.target;
    // A second unbind fails here, because the first one already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iBtnBack = null;
    target.tvDetail = null;
    target.tvBalance = null;
    target.tvRent = null;
    target.tvBonus = null;
    target.tvDeposit = null;
    target.tvDepositMaxCount = null;
    target.tvRefundDeposit = null;

    // Removing the listeners stops the views from calling back into the activity after unbinding.
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    detailView.setOnClickListener(null);
    detailView = null;
    refundDepositView.setOnClickListener(null);
    refundDepositView = null;
  }
}
