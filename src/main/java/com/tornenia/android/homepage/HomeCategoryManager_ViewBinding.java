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
    view = Utils.findRequiredView(source, R.id.rlReadTest, "method 'onClickReadTest'");
    rlReadTestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void a() {
        target.onClickReadTest();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlPKReadTest, "method 'onClickPKReadTest'");
    rlPKReadTestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void a() {
        target.onClickPKReadTest();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlReadAbilityTest, "method 'onClickReadAbilityTest'");
    rlReadAbilityTestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void a() {
        target.onClickReadAbilityTest();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlPoem, "method 'onClickPoem'");
    rlPoemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void a() {
        target.onClickPoem();
      }
    });
  }

}
