/*
 * Assigns SellManager's container and horizontal list from its root view and nulls both on unbind.
 * Each id must exist with the declared type, or construction fails. unbind runs only once; a
 * second call throws because the stored manager is already null.
 */
package com.tornenia.android.homepage;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tornenia.android.R;
import com.tornenia.android.common.ui.recycleview.HorizontalRecyclerView;

public class SellManager_ViewBinding implements Unbinder {
  private SellManager target;

  @UiThread
  public SellManager_ViewBinding(SellManager sellManager, View view) {
    this.target = sellManager;
    sellManager.llSell = Utils.findRequiredViewAsType(view, R.id.llSell, "field 'llSell'", LinearLayout.class);
    sellManager.rvSellList = Utils.findRequiredViewAsType(view, R.id.rvSellList, "field 'rvSellList'", HorizontalRecyclerView.class);
  }

  public void unbind() {
    SellManager sellManager = this.target;
    if (sellManager == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    sellManager.llSell = null;
    sellManager.rvSellList = null;
  }
}
