/*
 * Fills a SimpleViewHolder's account text and delete icon from its row view;
 * findRequiredViewAsType throws when either id is missing or the view has another type, so the row
 * layout must contain both.
 */
package com.tornenia.android.startlogin;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tornenia.android.R;

public class LoginAccountAdapter$SimpleViewHolder_ViewBinding implements Unbinder {
  private LoginAccountAdapter.SimpleViewHolder target;

  @UiThread
  public LoginAccountAdapter$SimpleViewHolder_ViewBinding(LoginAccountAdapter.SimpleViewHolder target, View source) {
    this.target = target;

    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tvAccount, "field 'tvAccount'", TextView.class);
    target.ivAccountDel = Utils.findRequiredViewAsType(source, R.id.ivAccountDel, "field 'ivAccountDel'", ImageView.class);
  }

  public void unbind() {
  }

}
