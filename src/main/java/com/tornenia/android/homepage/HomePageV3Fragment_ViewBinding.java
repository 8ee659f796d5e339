package com.tornenia.android.homepage;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.a;
import butterknife.a.b;

import com.tornenia.android.R;
import com.tornenia.android.common.ui.recycleview.CommonRecycleView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * Binds the fragment's views by id and wires the notify and scan buttons to their click methods.
 */
public class HomePageV3Fragment_ViewBinding implements Unbinder {
  private HomePageV3Fragment target;

  /**
   * The click-wired views are kept in these fields alongside the target.
   */
  private View notifyView;

  private View scanView;

  /**
   * Every id looked up here must exist in the layout passed as source.
   */
  @UiThread
  public HomePageV3Fragment_ViewBinding(final HomePageV3Fragment target, View source) {
    this.target = target;

    View view;
    target.rvBookList = b.a(source, R.id.rvBookList, "field 'rvBookList'", CommonRecycleView.class);
    target.mPtrFrame = b.a(source, R.id.ptrFrame, "field 'mPtrFrame'", PtrClassicFrameLayout.class);
    target.rlNotifyCountMain = b.a(source, R.id.rlNotifyCountMain, "field 'rlNotifyCountMain'", RelativeLayout.class);
    target.tvNotifyCountMain = b.a(source, R.id.tvNotifyCountMain, "field 'tvNotifyCountMain'", TextView.class);
    target.mNoticeScrollView = b.a(source, R.id.horiSv, "field 'mNoticeScrollView'", HorizontalScrollView.class);
    target.rlNotice = b.a(source, R.id.rlNotice, "field 'rlNotice'", RelativeLayout.class);
    target.tvNotice = b.a(source, R.id.tvNotice, "field 'tvNotice'", TextView.class);
    view = b.a(source, R.id.iBtnNotify, "method 'onClickNotify'");
    notifyView = view;
    view.setOnClickListener(new a() {
      @Override
      public void a() {
        target.onClickNotify();
      }
    });
    view = b.a(source, R.id.iBtnScan, "method 'onClickBtnScan'");
    scanView = view;
    view.setOnClickListener(new a() {
      @Override
      public void a() {
        target.onClickBtnScan();
      }
    });
  }
}
