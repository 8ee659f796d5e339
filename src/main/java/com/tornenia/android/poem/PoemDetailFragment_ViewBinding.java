package com.tornenia.android.poem;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.tornenia.android.R;

/**
 * Wires PoemDetailFragment's views and click handlers by id. It is built when the fragment calls
 * ButterKnife.bind(this, rootView), which must happen before any bound field is used.
 */
public class PoemDetailFragment_ViewBinding implements Unbinder {
  private PoemDetailFragment target;

  private View backView;

  private View noteMoreLessView;

  private View translationMoreLessView;

  private View mindView;

  @UiThread
  public PoemDetailFragment_ViewBinding(final PoemDetailFragment target, View source) {
    this.target = target;

    View view;
    view = butterknife.a.b.a(source, R.id.iBtnBack, "field 'iBtnBack' and method 'onClickBack'");
    // Fields are assigned directly, so they must stay non-private and in this package. Renaming
    // one in the fragment requires the same change here.
    target.iBtnBack = butterknife.a.b.b(view, R.id.iBtnBack, "field 'iBtnBack'", ImageButton.class);
    // The four clickable views are kept in fields, separate from the fragment's own references.
    backView = view;
    view.setOnClickListener(new butterknife.a.a() {
      @Override
      public void a() {
        // Clicks call the fragment's package-private handlers by name, so each handler must keep
        // its name and take no arguments.
        target.onClickBack();
      }
    });
    target.ivHeadImage = butterknife.a.b.a(source, R.id.ivHeadImage, "field 'ivHeadImage'", ImageView.class);
    target.rlPoemTitle = butterknife.a.b.a(source, R.id.rlPoemTitle, "field 'rlPoemTitle'", RelativeLayout.class);
    target.tvPoemTitle = butterknife.a.b.a(source, R.id.tvPoemTitle, "field 'tvPoemTitle'", TextView.class);
    target.tvPoemAuthor = butterknife.a.b.a(source, R.id.tvPoemAuthor, "field 'tvPoemAuthor'", TextView.class);
    target.tvPoemContent = butterknife.a.b.a(source, R.id.tvPoemContent, "field 'tvPoemContent'", TextView.class);
    target.tvScore = butterknife.a.b.a(source, R.id.tvScore, "field 'tvScore'", TextView.class);
    target.tvNote = butterknife.a.b.a(source, R.id.tvNote, "field 'tvNote'", TextView.class);
    target.tvTranslation = butterknife.a.b.a(source, R.id.tvTranslation, "field 'tvTranslation'", TextView.class);
    view = butterknife.a.b.a(source, R.id.ivNoteMoreLess, "field 'ivNoteMoreLess' and method 'onClickNoteMoreLess'");
    target.ivNoteMoreLess = butterknife.a.b.b(view, R.id.ivNoteMoreLess, "field 'ivNoteMoreLess'", ImageView.class);
    noteMoreLessView = view;
    view.setOnClickListener(new butterknife.a.a() {
      @Override
      public void a() {
        target.onClickNoteMoreLess();
      }
    });
    view = butterknife.a.b.a(source, R.id.ivTranslationMoreLess, "field 'ivTranslationMoreLess' and method 'onClickTranslationMoreLess'");
    target.ivTranslationMoreLess = butterknife.a.b.b(view, R.id.ivTranslationMoreLess, "field 'ivTranslationMoreLess'", ImageView.class);
    translationMoreLessView = view;
    view.setOnClickListener(new butterknife.a.a() {
      @Override
      public void a() {
        target.onClickTranslationMoreLess();
      }
    });
    // rlMindView is bound and clickable even when the fragment hides it. While hidden it receives
    // no taps.
    view = butterknife.a.b.a(source, R.id.rlMindView, "field 'rlMindView' and method 'onClickMindView'");
    target.rlMindView = butterknife.a.b.b(view, R.id.rlMindView, "field 'rlMindView'", RelativeLayout.class);
    mindView = view;
    view.setOnClickListener(new butterknife.a.a() {
      @Override
      public void a() {
        target.onClickMindView();
      }
    });
    target.ivMindBg = butterknife.a.b.a(source, R.id.ivMindBg, "field 'ivMindBg'", ImageView.class);
    target.ivGO = butterknife.a.b.a(source, R.id.ivGO, "field 'ivGO'", ImageView.class);
  }
}
