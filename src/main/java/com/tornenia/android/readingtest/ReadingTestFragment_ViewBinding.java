/*
 * ButterKnife binding for ReadingTestFragment. The constructor assigns eight views into the
 * fragment's fields and attaches debouncing click listeners that call onClickBack and the school,
 * grade and topic tag handlers. The four clicked views are also kept in this object, so unbind can
 * detach their listeners after clearing the fragment's fields. Construction must come before
 * unbind, and unbind may run only once.
 */
package com.tornenia.android.readingtest;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tornenia.android.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class ReadingTestFragment_ViewBinding implements Unbinder {
  private ReadingTestFragment target;

  /**
   * These are kept separately because unbind nulls the fragment's fields before it detaches the
   * listeners.
   */
  private View backView;
  private View schoolTagView;
  private View gradeTagView;
  private View topicTagView;

  @UiThread
  public ReadingTestFragment_ViewBinding(final ReadingTestFragment target, View source) {
    this.target = target;

    View view;
    // The view is looked up once and then used both for the typed field and for the click
    // listener.
    view = Utils.findRequiredView(source, R.id.iBtnBack, "field 'iBtnBack' and method 'onClickBack'");
    target.iBtnBack = Utils.castView(view, R.id.iBtnBack, "field 'iBtnBack'", ImageButton.class);
    backView = view;
    // DebouncingOnClickListener ignores a click that arrives while an earlier click is still being
    // debounced, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    target.etSearchInput = Utils.findRequiredViewAsType(source, R.id.etSearchInput, "field 'etSearchInput'", EditText.class);
    target.lvReadingTest = Utils.findRequiredViewAsType(source, R.id.lvReadingTest, "field 'lvReadingTest'", ListView.class);
    // The field name differs from the layout id here: mPtrFrame is bound to R.id.ptrFrame.
    target.mPtrFrame = Utils.findRequiredViewAsType(source, R.id.ptrFrame, "field 'mPtrFrame'", PtrClassicFrameLayout.class);
    target.llTagsInfo = Utils.findRequiredViewAsType(source, R.id.llTagsInfo, "field 'llTagsInfo'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tvSchoolTag, "field 'tvSchoolTag' and method 'onClickSchoolTags'");
    target.tvSchoolTag = Utils.castView(view, R.id.tvSchoolTag, "field 'tvSchoolTag'", TextView.class);
    schoolTagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSchoolTags();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvGradeTag, "field 'tvGradeTag' and method 'onClickGradeTags'");
    target.tvGradeTag = Utils.castView(view, R.id.tvGradeTag, "field 'tvGradeTag'", TextView.class);
    gradeTagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGradeTags();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvTopicTag, "field 'tvTopicTag' and method 'onClickTopicTags'");
    target.tvTopicTag = Utils.castView(view, R.id.tvTopicTag, "field 'tvTopicTag'", TextView.class);
    topicTagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTopicTags();
      }
    });
  }

  @Override
  public void unbind() {
    ReadingTestFragment target = this.target;
    // Calling unbind a second time throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iBtnBack = null;
    target.etSearchInput = null;
    target.lvReadingTest = null;
    target.mPtrFrame = null;
    target.llTagsInfo = null;
    target.tvSchoolTag = null;
    target.tvGradeTag = null;
    target.tvTopicTag = null;

    // Removing the listeners drops their references to the fragment, which would otherwise stay
    // reachable through the views.
    backView.setOnClickListener(null);
    backView = null;
    schoolTagView.setOnClickListener(null);
    schoolTagView = null;
    gradeTagView.setOnClickListener(null);
    gradeTagView = null;
    topicTagView.setOnClickListener(null);
    topicTagView = null;
  }
}
