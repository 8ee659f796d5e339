/*
 * ButterKnife binding that assigns the activity's WebView from R.id.mWebview on construction and
 * nulls it on a single allowed unbind.
 */
package com.tornenia.android.readingtest;

import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tornenia.android.R;

public class ReadingTestH5Activity_ViewBinding implements Unbinder {
  private ReadingTestH5Activity target;

  @UiThread
  public ReadingTestH5Activity_ViewBinding(ReadingTestH5Activity target, View source) {
    this.target = target;

    target.mWebview = Utils.findRequiredViewAsType(source, R.id.mWebview, "field 'mWebview'", WebView.class);
  }

  @Override
  public void unbind() {
    ReadingTestH5Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebview = null;
  }
}
