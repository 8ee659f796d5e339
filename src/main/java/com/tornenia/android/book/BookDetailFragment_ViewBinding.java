/*
 * Connects the book detail fragment's view fields and click handlers to its inflated layout. The
 * constructor looks up each view by id, checks its type and stores it in the fragment. For the
 * five clickable views it also keeps its own reference and installs a listener that forwards
 * clicks to the matching fragment method. unbind reverses this by clearing the fragment's view
 * fields and detaching each listener, and the target field lets it run only once.
 */
package com.tornenia.android.book;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tornenia.android.R;
import com.tornenia.android.common.ui.RoundImageView;
import com.tornenia.android.common.ui.SmartScrollView;

public class BookDetailFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind. A null value marks the bindings as already
   * cleared.
   */
  private BookDetailFragment target;

  private View guidanceMoreLessView;

  private View nearbyMoreLessView;

  private View schoolBookView;

  private View searchExamView;

  /**
   * The back button has no fragment field, so this is the only reference to it, kept so unbind can
   * detach its listener.
   */
  private View backView;

  @UiThread
  public BookDetailFragment_ViewBinding(final BookDetailFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from the layout or the view has another
    // type, and the quoted description appears in the message. A layout mismatch therefore fails
    // at bind time rather than at first use.
    target.svBookDetail = Utils.findRequiredViewAsType(source, R.id.svBookDetail, "field 'svBookDetail'", SmartScrollView.class);
    target.rivPic = Utils.findRequiredViewAsType(source, R.id.rivPic, "field 'rivPic'", RoundImageView.class);
    target.tvBookTitle = Utils.findRequiredViewAsType(source, R.id.tvBookTitle, "field 'tvBookTitle'", TextView.class);
    target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tvAuthor, "field 'tvAuthor'", TextView.class);
    target.tvPublisher = Utils.findRequiredViewAsType(source, R.id.tvPublisher, "field 'tvPublisher'", TextView.class);
    target.llTag = Utils.findRequiredViewAsType(source, R.id.llTag, "field 'llTag'", LinearLayout.class);
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tvTag, "field 'tvTag'", TextView.class);
    target.llGuidance = Utils.findRequiredViewAsType(source, R.id.llGuidance, "field 'llGuidance'", LinearLayout.class);
    target.tvGuidance = Utils.findRequiredViewAsType(source, R.id.tvGuidance, "field 'tvGuidance'", TextView.class);
    // Each view with a click method is found once, cast for its field and kept for unbind.
    View view;
    view = Utils.findRequiredView(source, R.id.ivGuidanceMoreLess, "field 'ivGuidanceMoreLess' and method 'onClickGuidanceMoreLess'");
    target.ivGuidanceMoreLess = Utils.castView(view, R.id.ivGuidanceMoreLess, "field 'ivGuidanceMoreLess'", ImageView.class);
    guidanceMoreLessView = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks before forwarding to the
    // fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGuidanceMoreLess();
      }
    });
    target.llNearbyStore = Utils.findRequiredViewAsType(source, R.id.llNearbyStore, "field 'llNearbyStore'", LinearLayout.class);
    target.tvNearbyTitle = Utils.findRequiredViewAsType(source, R.id.tvNearbyTitle, "field 'tvNearbyTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivNearbyStoreMoreLess, "field 'ivNearbyStoreMoreLess' and method 'onClickNearbyMoreLess'");
    target.ivNearbyStoreMoreLess = Utils.castView(view, R.id.ivNearbyStoreMoreLess, "field 'ivNearbyStoreMoreLess'", ImageView.class);
    nearbyMoreLessView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNearbyMoreLess();
      }
    });
    target.lvNearbyStore = Utils.findRequiredViewAsType(source, R.id.lvNearbyStore, "field 'lvNearbyStore'", ListView.class);
    view = Utils.findRequiredView(source, R.id.tvSchoolBook, "field 'tvSchoolBook' and method 'onClickSchoolBook'");
    target.tvSchoolBook = Utils.castView(view, R.id.tvSchoolBook, "field 'tvSchoolBook'", TextView.class);
    schoolBookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSchoolBook();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSearchExam, "field 'tvSearchExam' and method 'onClickSearchExam'");
    target.tvSearchExam = Utils.castView(view, R.id.tvSearchExam, "field 'tvSearchExam'", TextView.class);
    searchExamView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSearchExam();
      }
    });
    target.tvColorType = Utils.findRequiredViewAsType(source, R.id.tvColorType, "field 'tvColorType'", TextView.class);
    // The back button gets only a click method; no fragment field receives it.
    view = Utils.findRequiredView(source, R.id.iBtnBack, "method 'onClickBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BookDetailFragment target = this.target;
    // A second unbind call fails here rather than touching cleared views. target is nulled before
    // the fields are, so this check still holds if a later step throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every view field, so the fragment holds no views after unbinding.
    target.svBookDetail = null;
    target.rivPic = null;
    target.tvBookTitle = null;
    target.tvAuthor = null;
    target.tvPublisher = null;
    target.llTag = null;
    target.tvTag = null;
    target.llGuidance = null;
    target.tvGuidance = null;
    target.ivGuidanceMoreLess = null;
    target.llNearbyStore = null;
    target.tvNearbyTitle = null;
    target.ivNearbyStoreMoreLess = null;
    target.lvNearbyStore = null;
    target.tvSchoolBook = null;
    target.tvSearchExam = null;
    target.tvColorType = null;

    // Each listener is removed before its reference is dropped, so the views no longer call into
    // the fragment.
    guidanceMoreLessView.setOnClickListener(null);
    guidanceMoreLessView = null;
    nearbyMoreLessView.setOnClickListener(null);
    nearbyMoreLessView = null;
    schoolBookView.setOnClickListener(null);
    schoolBookView = null;
    searchExamView.setOnClickListener(null);
    searchExamView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
