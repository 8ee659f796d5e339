/*
 * Attaches click handlers to the four category entries, found by id in the panel, and each handler
 * calls the matching manager method through a debouncing listener. No view fields are written to
 * the manager. The four views are kept so that unbind can detach each listener, and unbind throws
 * if the bindings were already cleared.
 */
package com.tornenia.android.homepage;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tornenia.android.R;

public class HomeCategoryManager_ViewBinding implements Unbinder {
  private HomeCategoryManager target;

  private View rlReadTestView;
  private View rlPKReadTestView;
  private View rlReadAbilityTestView;
  private View rlPoemView;

  @UiThread
  public HomeCategoryManager_ViewBinding(HomeCategoryManager target, View source) {
    this.target = target;

    View view;
    // The entry must be present: if the id is missing, the lookup throws and names the method that
    // needed it.
    view = Utils.findRequiredView(source, R.id.rlReadTest, "method 'onClickReadTest'");
    rlReadTestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickReadTest();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlPKReadTest, "method 'onClickPKReadTest'");
    rlPKReadTestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPKReadTest();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlReadAbilityTest, "method 'onClickReadAbilityTest'");
    rlReadAbilityTestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickReadAbilityTest();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlPoem, "method 'onClickPoem'");
    rlPoemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPoem();
      }
    });
  }

  @Override
  public void unbind() {
    HomeCategoryManager target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing the listeners from the held views breaks the link from the layout back to the
    // manager.
    rlReadTestView.setOnClickListener(null);
    rlReadTestView = null;
    rlPKReadTestView.setOnClickListener(null);
    rlPKReadTestView = null;
    rlReadAbilityTestView.setOnClickListener(null);
    rlReadAbilityTestView = null;
    rlPoemView.setOnClickListener(null);
    rlPoemView = null;
  }
}
