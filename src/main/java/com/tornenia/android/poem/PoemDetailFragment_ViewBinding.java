/*
 * Connects PoemDetailFragment's annotated fields and click methods to the views of an inflated
 * layout. The constructor looks up each view by id and stores it on the fragment. For the four
 * clickable views, it installs debouncing click listeners that call the fragment's handler, and it
 * keeps each view so unbind can later detach it. unbind clears the fragment's view fields and the
 * listeners, and it can run only once per binding.
 */
package com.tornenia.android.poem;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tornenia.android.R;

public class PoemDetailFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null target marks the binding as already released.
   */
  private PoemDetailFragment target;

  /**
   * These four views are kept only so unbind can remove their click listeners.
   */
  private View backView;

  private View noteMoreLessView;

  private View translationMoreLessView;

  private View mindView;

  @UiThread
  public PoemDetailFragment_ViewBinding(final PoemDetailFragment target, View source) {
    this.target = target;

    View view;
    // A view absent from the layout makes the lookup fail, and the quoted description naming the
    // field and method appears in the error.
    view = Utils.findRequiredView(source, R.id.iBtnBack, "field 'iBtnBack' and method 'onClickBack'");
    // castView checks the found view against the field's type before it is assigned.
    target.iBtnBack = Utils.castView(view, R.id.iBtnBack, "field 'iBtnBack'", ImageButton.class);
    backView = view;
    // DebouncingOnClickListener filters out rapid repeat clicks, so one tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    // Views without click handlers are found and type-checked in a single call.
    target.ivHeadImage = Utils.findRequiredViewAsType(source, R.id.ivHeadImage, "field 'ivHeadImage'", ImageView.class);
    target.rlPoemTitle = Utils.findRequiredViewAsType(source, R.id.rlPoemTitle, "field 'rlPoemTitle'", RelativeLayout.class);
    target.tvPoemTitle = Utils.findRequiredViewAsType(source, R.id.tvPoemTitle, "field 'tvPoemTitle'", TextView.class);
    target.tvPoemAuthor = Utils.findRequiredViewAsType(source, R.id.tvPoemAuthor, "field 'tvPoemAuthor'", TextView.class);
    target.tvPoemContent = Utils.findRequiredViewAsType(source, R.id.tvPoemContent, "field 'tvPoemContent'", TextView.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tvScore, "field 'tvScore'", TextView.class);
    target.tvNote = Utils.findRequiredViewAsType(source, R.id.tvNote, "field 'tvNote'", TextView.class);
    target.tvTranslation = Utils.findRequiredViewAsType(source, R.id.tvTranslation, "field 'tvTranslation'", TextView.class);
    // The same find, cast, store and listen steps repeat for each clickable view.
    view = Utils.findRequiredView(source, R.id.ivNoteMoreLess, "field 'ivNoteMoreLess' and method 'onClickNoteMoreLess'");
    target.ivNoteMoreLess = Utils.castView(view, R.id.ivNoteMoreLess, "field 'ivNoteMoreLess'", ImageView.class);
    noteMoreLessView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNoteMoreLess();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivTranslationMoreLess, "field 'ivTranslationMoreLess' and method 'onClickTranslationMoreLess'");
    target.ivTranslationMoreLess = Utils.castView(view, R.id.ivTranslationMoreLess, "field 'ivTranslationMoreLess'", ImageView.class);
    translationMoreLessView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTranslationMoreLess();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlMindView, "field 'rlMindView' and method 'onClickMindView'");
    target.rlMindView = Utils.castView(view, R.id.rlMindView, "field 'rlMindView'", RelativeLayout.class);
    mindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMindView();
      }
    });
    target.ivMindBg = Utils.findRequiredViewAsType(source, R.id.ivMindBg, "field 'ivMindBg'", ImageView.class);
    target.ivGO = Utils.findRequiredViewAsType(source, R.id.ivGO, "field 'ivGO'", ImageView.class);
  }

  @Override
  public void unbind() {
    PoemDetailFragment target = this.target;
    // A second unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment outlive its views without holding on to them.
    target.iBtnBack = null;
    target.ivHeadImage = null;
    target.rlPoemTitle = null;
    target.tvPoemTitle = null;
    target.tvPoemAuthor = null;
    target.tvPoemContent = null;
    target.tvScore = null;
    target.tvNote = null;
    target.tvTranslation = null;
    target.ivNoteMoreLess = null;
    target.ivTranslationMoreLess = null;
    target.rlMindView = null;
    target.ivMindBg = null;
    target.ivGO = null;

    // Listeners are removed before the stored views are dropped, so the views no longer call into
    // the fragment.
    backView.setOnClickListener(null);
    backView = null;
    noteMoreLessView.setOnClickListener(null);
    noteMoreLessView = null;
    translationMoreLessView.setOnClickListener(null);
    translationMoreLessView = null;
    mindView.setOnClickListener(null);
    mindView = null;
  }
}
