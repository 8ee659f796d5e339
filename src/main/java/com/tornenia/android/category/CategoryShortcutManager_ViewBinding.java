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
    // Each shortcut needs its view in the layout; a missing id throws when bound.
    View view = Utils.findRequiredView(source, R.id.llCategoryBooks, "method 'onClickCategoryBooks'");
    categoryBooksView = view;
    // Debouncing drops quick repeat taps, so each tap sends one analytics event and starts one
    // activity.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public final void a()
      {
        target.onClickCategoryBooks();
      }
    });
    view = Utils.findRequiredView(source, R.id.llRecommend, "method 'onClickRecommend'");
    recommendView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public final void a()
      {
        target.onClickRecommend();
      }
    });
    // The cabinet tap checks membership before it chooses which screen to open.
    view = Utils.findRequiredView(source, R.id.llCabinet, "method 'onClickCabinet'");
    cabinetView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public final void a()
      {
        target.onClickCabinet();
      }
    });
    view = Utils.findRequiredView(source, R.id.llMyBooks, "method 'onClickMyBooks'");
    myBooksView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public final void a()
      {
        target.onClickMyBooks();
      }
    });
  }
}
