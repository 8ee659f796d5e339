/*
 * Binds the reading-test main fragment's header, tag chips, search box, tabs, pager, scrollable
 * layout and pull-to-refresh frame from a root view. It also routes taps to the fragment's
 * handlers: the three tag chips, the exam-list row, the back button and the filter row. The chips
 * are both fields and click targets. The last three views are kept only for their listeners.
 * unbind nulls every view field and detaches all six listeners, and it works only once per
 * binding.
 */
package com.tornenia.android.readingtest;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tornenia.android.R;
import com.tornenia.android.common.third.scrollablelayoutlib.ScrollableLayout;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class ReadingTestMainFragment_ViewBinding implements Unbinder {
  private ReadingTestMainFragment target;

  /**
   * These six views are held so unbind can detach their listeners. Three of them also back
   * fragment fields that unbind nulls.
   */
  private View tvSchoolTagView;

  private View tvGradeTagView;

  private View tvTopicTagView;

  private View rlExamListView;

  private View iBtnBackView;

  private View rlTestTagSelectView;

  @UiThread
  public ReadingTestMainFragment_ViewBinding(final ReadingTestMainFragment target, View source) {
    this.target = target;

    View view;
    target.llTagsInfo = Utils.findRequiredViewAsType(source, R.id.llTagsInfo, "field 'llTagsInfo'", LinearLayout.class);
    // The description names both the field and the method, which tells a failed lookup apart from
    // the field-only lookups below.
    view = Utils.findRequiredView(source, R.id.tvSchoolTag, "field 'tvSchoolTag' and method 'onClickSchoolTags'");
    target.tvSchoolTag = Utils.castView(view, R.id.tvSchoolTag, "field 'tvSchoolTag'", TextView.class);
    tvSchoolTagView = view;
    // Each chip tap calls the matching onClick method, which clears that category's selection and
    // reloads the list.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onClickSchoolTags();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvGradeTag, "field 'tvGradeTag' and method 'onClickGradeTags'");
    target.tvGradeTag = Utils.castView(view, R.id.tvGradeTag, "field 'tvGradeTag'", TextView.class);
    tvGradeTagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onClickGradeTags();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvTopicTag, "field 'tvTopicTag' and method 'onClickTopicTags'");
    target.tvTopicTag = Utils.castView(view, R.id.tvTopicTag, "field 'tvTopicTag'", TextView.class);
    tvTopicTagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onClickTopicTags();
      }
    });
    target.etSearchInput = Utils.findRequiredViewAsType(source, R.id.etSearchInput, "field 'etSearchInput'", EditText.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", ImageView.class);
    target.tvMemberName = Utils.findRequiredViewAsType(source, R.id.tvMemberName, "field 'tvMemberName'", TextView.class);
    target.tvSchoolName = Utils.findRequiredViewAsType(source, R.id.tvSchoolName, "field 'tvSchoolName'", TextView.class);
    target.tvClass = Utils.findRequiredViewAsType(source, R.id.tvClass, "field 'tvClass'", TextView.class);
    target.tvMyTestCount = Utils.findRequiredViewAsType(source, R.id.tvMyTestCount, "field 'tvMyTestCount'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.vpContent = Utils.findRequiredViewAsType(source, R.id.vpContent, "field 'vpContent'", ViewPager.class);
    target.scrollableLayout = Utils.findRequiredViewAsType(source, R.id.scrollableLayout, "field 'scrollableLayout'", ScrollableLayout.class);
    target.mPtrFrame = Utils.findRequiredViewAsType(source, R.id.ptrFrame, "field 'mPtrFrame'", PtrClassicFrameLayout.class);
    // This row has no fragment field, so the view is kept only here.
    view = Utils.findRequiredView(source, R.id.rlExamList, "method 'onClickMyList'");
    rlExamListView = view;
    // Opens the member's exam list screen through onClickMyList.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onClickMyList();
      }
    });
    view = Utils.findRequiredView(source, R.id.iBtnBack, "method 'onClickBack'");
    iBtnBackView = view;
    // Finishes the host activity through onClickBack.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlTestTagSelect, "method 'onClickFilter'");
    rlTestTagSelectView = view;
    // Starts the filter screen with request code 100 through onClickFilter.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onClickFilter();
      }
    });
  }

  @Override
  public final void unbind() {
    ReadingTestMainFragment target = this.target;
    // Nulling target before clearing fields makes any second call throw. Otherwise the second call
    // would reach views already set to null here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llTagsInfo = null;
    target.tvSchoolTag = null;
    target.tvGradeTag = null;
    target.tvTopicTag = null;
    target.etSearchInput = null;
    target.ivAvatar = null;
    target.tvMemberName = null;
    target.tvSchoolName = null;
    target.tvClass = null;
    target.tvMyTestCount = null;
    target.tabLayout = null;
    target.vpContent = null;
    target.scrollableLayout = null;
    target.mPtrFrame = null;

    // Listeners are removed after the fields are cleared. The kept views still hold the click
    // listeners until these calls drop them.
    this.tvSchoolTagView.setOnClickListener(null);
    this.tvSchoolTagView = null;
    this.tvGradeTagView.setOnClickListener(null);
    this.tvGradeTagView = null;
    this.tvTopicTagView.setOnClickListener(null);
    this.tvTopicTagView = null;
    this.rlExamListView.setOnClickListener(null);
    this.rlExamListView = null;
    this.iBtnBackView.setOnClickListener(null);
    this.iBtnBackView = null;
    this.rlTestTagSelectView.setOnClickListener(null);
    this.rlTestTagSelectView = null;
  }
}
