/*
 * Assigns the ticker's container and its outgoing and incoming title views from the inflated root,
 * and nulls them on unbind. Each lookup fails at construction if the id is missing or the view is
 * not the declared type. unbind clears its stored manager first, so only the first call succeeds
 * and later calls throw.
 */
package com.tornenia.android.homepage;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tornenia.android.R;

public class TrumpetManager_ViewBinding implements Unbinder {
  private TrumpetManager target;

  @UiThread
  public TrumpetManager_ViewBinding(TrumpetManager trumpetManager, View view) {
    this.target = trumpetManager;
    trumpetManager.llTrumpet = Utils.findRequiredViewAsType(view, R.id.llTrumpet, "field 'llTrumpet'", LinearLayout.class);
    trumpetManager.tvTitleOut = Utils.findRequiredViewAsType(view, R.id.tvTitleOut, "field 'tvTitleOut'", TextView.class);
    trumpetManager.tvTitleIn = Utils.findRequiredViewAsType(view, R.id.tvTitleIn, "field 'tvTitleIn'", TextView.class);
  }

  public void unbind() {
    TrumpetManager trumpetManager = this.target;
    if (trumpetManager == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    trumpetManager.llTrumpet = null;
    trumpetManager.tvTitleOut = null;
    trumpetManager.tvTitleIn = null;
  }
}
