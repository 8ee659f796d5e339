/*
 * ButterKnife binding for ReadingTestHeader. The constructor assigns seven views into the header's
 * fields and attaches a debouncing click listener on the exam-list area that calls onClickMyList.
 * unbind clears those fields and detaches that listener, and it may run only once.
 */
package com.tornenia.android.readingtest;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tornenia.android.R;

public class ReadingTestHeader_ViewBinding implements Unbinder {
  private ReadingTestHeader target;

  /**
   * Kept only so unbind can detach the click listener, because rlExamList has no field on the
   * header.
   */
  private View rlExamListView;

  @UiThread
  public ReadingTestHeader_ViewBinding(final ReadingTestHeader target, View source) {
    this.target = target;

    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", ImageView.class);
    target.tvMemberName = Utils.findRequiredViewAsType(source, R.id.tvMemberName, "field 'tvMemberName'", TextView.class);
    target.tvSchoolName = Utils.findRequiredViewAsType(source, R.id.tvSchoolName, "field 'tvSchoolName'", TextView.class);
    target.tvClass = Utils.findRequiredViewAsType(source, R.id.tvClass, "field 'tvClass'", TextView.class);
    target.tvMyTestCount = Utils.findRequiredViewAsType(source, R.id.tvMyTestCount, "field 'tvMyTestCount'", TextView.class);
    target.llMyTestList = Utils.findRequiredViewAsType(source, R.id.llMyTestList, "field 'llMyTestList'", LinearLayout.class);
    target.ivMyListBg = Utils.findRequiredViewAsType(source, R.id.ivMyListBg, "field 'ivMyListBg'", ImageView.class);
    View view;
    // The lookup message names only the method, since this view is bound for its click and not to
    // a field.
    view = Utils.findRequiredView(source, R.id.rlExamList, "method 'onClickMyList'");
    rlExamListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMyList();
      }
    });
  }

  @Override
  public void unbind() {
    ReadingTestHeader target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first makes any repeated unbind throw before touching the views.
    this.target = null;

    target.ivAvatar = null;
    target.tvMemberName = null;
    target.tvSchoolName = null;
    target.tvClass = null;
    target.tvMyTestCount = null;
    target.llMyTestList = null;
    target.ivMyListBg = null;

    // Detaching the listener drops its reference to the header, which would otherwise stay
    // reachable through the view.
    rlExamListView.setOnClickListener(null);
    rlExamListView = null;
  }
}
