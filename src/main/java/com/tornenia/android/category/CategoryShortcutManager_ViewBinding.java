/*
 * Hooks the four shortcut tiles of CategoryShortcutManager's panel to its handlers. Each tile is
 * looked up by id, kept in a field, and given a click listener that calls the matching method on
 * the manager. No fields of the manager are set; only clicks are bound. unbind refuses a second
 * call, then removes all four listeners and drops the stored views.
 */
package com.tornenia.android.category;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tornenia.android.R;

public class CategoryShortcutManager_ViewBinding
  implements Unbinder
{
  private CategoryShortcutManager target;
  private View categoryBooksView;
  private View recommendView;
  private View cabinetView;
  private View myBooksView;
  
  @UiThread
  public CategoryShortcutManager_ViewBinding(final CategoryShortcutManager target, View source)
  {
    this.target = target;
    // A missing tile id makes the lookup throw with the handler's name in the message, so the
    // layout must contain all four tiles.
    View view = Utils.findRequiredView(source, R.id.llCategoryBooks, "method 'onClickCategoryBooks'");
    categoryBooksView = view;
    // The debouncing listener filters out rapid repeat taps, so a double tap starts the target
    // screen once.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public final void doClick(View p0)
      {
        target.onClickCategoryBooks();
      }
    });
    view = Utils.findRequiredView(source, R.id.llRecommend, "method 'onClickRecommend'");
    recommendView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public final void doClick(View p0)
      {
        target.onClickRecommend();
      }
    });
    view = Utils.findRequiredView(source, R.id.llCabinet, "method 'onClickCabinet'");
    cabinetView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public final void doClick(View p0)
      {
        target.onClickCabinet();
      }
    });
    view = Utils.findRequiredView(source, R.id.llMyBooks, "method 'onClickMyBooks'");
    myBooksView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public final void doClick(View p0)
      {
        target.onClickMyBooks();
      }
    });
  }

  @Override
  public void unbind() {
    CategoryShortcutManager target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first so the check above catches a repeat call, even though the manager
    // has no bound fields to reset.
    this.target = null;

    // Without the listeners, the tiles no longer hold the manager and its activity.
    categoryBooksView.setOnClickListener(null);
    categoryBooksView = null;
    recommendView.setOnClickListener(null);
    recommendView = null;
    cabinetView.setOnClickListener(null);
    cabinetView = null;
    myBooksView.setOnClickListener(null);
    myBooksView = null;
  }
}
