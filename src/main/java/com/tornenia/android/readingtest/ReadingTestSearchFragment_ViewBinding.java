/*
 * Attaches a ReadingTestSearchFragment to its layout. ButterKnife.bind creates it; the constructor
 * finds each annotated view by id in source, stores it on the fragment, and sends tvCancel clicks
 * to onClickBack. unbind clears every view field and the click listener, and throws if called a
 * second time.
 */
package com.tornenia.android.readingtest;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import com.tornenia.android.R;
import com.tornenia.android.common.ui.ScrollListView;

public class ReadingTestSearchFragment_ViewBinding implements Unbinder {
  private ReadingTestSearchFragment target;

  private View cancelView;

  @UiThread
  public ReadingTestSearchFragment_ViewBinding(final ReadingTestSearchFragment target,
      View source) {
    this.target = target;

    View view;
    // Required lookups throw when the id is missing from the layout or the view has a different
    // class, so a layout that drops one of these ids fails when binding.
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tvCancel, "field 'tvCancel' and method 'onClickBack'");
    target.tvCancel = Utils.castView(view, R.id.tvCancel, "field 'tvCancel'", TextView.class);
    // Kept on its own so unbind can remove the listener even after target.tvCancel is set to null.
    cancelView = view;
    // ButterKnife's debouncing listener drops clicks that arrive in quick succession, so a double
    // tap normally calls onClickBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    target.searchResultListView = Utils.findRequiredViewAsType(source, R.id.searchResultListView, "field 'searchResultListView'", ListView.class);
    target.rlEmptyMessage = Utils.findRequiredViewAsType(source, R.id.rlEmptyMessage, "field 'rlEmptyMessage'", RelativeLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ScrollListView.class);
    target.svRecordList = Utils.findRequiredViewAsType(source, R.id.svRecordList, "field 'svRecordList'", ScrollView.class);
    target.llClear = Utils.findRequiredViewAsType(source, R.id.llClear, "field 'llClear'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ReadingTestSearchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw rather than repeat the clean-up.
    this.target = null;

    target.etSearch = null;
    target.tvCancel = null;
    target.searchResultListView = null;
    target.rlEmptyMessage = null;
    target.listView = null;
    target.svRecordList = null;
    target.llClear = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
