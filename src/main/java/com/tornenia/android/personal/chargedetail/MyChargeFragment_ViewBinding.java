/*
 * Attaches MyChargeFragment's list view and empty-message layout from an inflated view, and
 * detaches them again.
 */
package com.tornenia.android.personal.chargedetail;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tornenia.android.R;

public class MyChargeFragment_ViewBinding implements Unbinder {
  private MyChargeFragment target;

  /**
   * Both ids must exist in source with the stated types; ButterKnife's findRequiredViewAsType
   * throws otherwise, naming the field.
   */
  @UiThread
  public MyChargeFragment_ViewBinding(MyChargeFragment target, View source) {
    this.target = target;

    target.myChargeListView = Utils.findRequiredViewAsType(source, R.id.myChargeListView, "field 'myChargeListView'", ListView.class);
    target.llEmptyMessage = Utils.findRequiredViewAsType(source, R.id.llEmptyMessage, "field 'llEmptyMessage'", LinearLayout.class);
  }

  /**
   * Call once per binding: the stored target is cleared first, then the fragment's two view fields
   * are set to null.
   */
  @Override
  public void unbind() {
    MyChargeFragment target = this.target;
    this.target = null;

    target.myChargeListView = null;
    target.llEmptyMessage = null;
  }

}
