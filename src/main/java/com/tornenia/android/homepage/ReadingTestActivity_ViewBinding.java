/*
 * Points ReadingTestActivity's WebView field at the view with id mWebview in the given root, and
 * clears it again on unbind; unbind works once, and a second call throws.
 */
package com.tornenia.android.homepage;

import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tornenia.android.R;

public class ReadingTestActivity_ViewBinding implements Unbinder {
  private ReadingTestActivity target;

  @UiThread
  public ReadingTestActivity_ViewBinding(ReadingTestActivity readingTestActivity, View view) {
    this.target = readingTestActivity;
    // Fails at once with an error naming the field if the root has no mWebview of type WebView.
    readingTestActivity.mWebview = Utils.findRequiredViewAsType(view, R.id.mWebview, "field 'mWebview'", WebView.class);
  }

  public void unbind() {
    ReadingTestActivity readingTestActivity = this.target;
    if (readingTestActivity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    readingTestActivity.mWebview = null;
  }
}
