/*
 * Attaches a ReadingExamBooksAdapter row's cover ImageView and title TextView to its ViewHolder by
 * id, each required and checked against its class. unbind nulls both fields and the holder
 * reference, and the null check makes a repeated unbind throw IllegalStateException.
 */
package com.tornenia.android.readingtest;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tornenia.android.R;

public class ReadingExamBooksAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ReadingExamBooksAdapter.ViewHolder target;

  @UiThread
  public ReadingExamBooksAdapter$ViewHolder_ViewBinding(ReadingExamBooksAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivPic = Utils.findRequiredViewAsType(source, R.id.ivPic, "field 'ivPic'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    ReadingExamBooksAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPic = null;
    target.tvTitle = null;
  }
}
