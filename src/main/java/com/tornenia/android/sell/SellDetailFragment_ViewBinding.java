/*
 * Connects a sell-detail screen's layout to a SellDetailFragment: the constructor looks up each
 * view by id, stores it in the fragment's fields, and attaches click listeners that forward to the
 * fragment's handler methods. unbind reverses this by nulling those fields and detaching every
 * listener it set. The constructor must run before the fragment touches any bound field, and
 * unbind may run only once per instance; the binding and the fragment share the view references
 * until then.
 */
package com.tornenia.android.sell;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tornenia.android.R;
import com.tornenia.android.common.third.slidemore.SlideDetailsLayout;
import com.tornenia.android.common.third.slidemore.SlideWebView;

public class SellDetailFragment_ViewBinding implements Unbinder {
  private SellDetailFragment target;

  /**
   * The clickable views are kept here as well as on the fragment so unbind can still reach them to
   * remove listeners after the fragment's fields are nulled.
   */
  private View viewDetailsMoreLess;

  private View viewReadingTest;

  private View viewBooksMoreLess;

  private View viewBuy;

  private View viewBack;

  @UiThread
  public SellDetailFragment_ViewBinding(final SellDetailFragment target, View source) {
    // The fragment is kept so unbind can both detect a repeated call and clear the fragment's
    // fields.
    this.target = target;

    View view;
    // Each required lookup throws with the quoted field description if the id is absent from
    // source or the view has a different type, so a layout change fails here rather than later as
    // a null field.
    target.sdlSwitch = Utils.findRequiredViewAsType(source, R.id.sdlSwitch, "field 'sdlSwitch'", SlideDetailsLayout.class);
    target.swvDetail = Utils.findRequiredViewAsType(source, R.id.swvDetail, "field 'swvDetail'", SlideWebView.class);
    target.svSellDetail = Utils.findRequiredViewAsType(source, R.id.svSellDetail, "field 'svSellDetail'", ScrollView.class);
    target.ivHeaderImage = Utils.findRequiredViewAsType(source, R.id.ivHeaderImage, "field 'ivHeaderImage'", ImageView.class);
    target.tvGoodsName = Utils.findRequiredViewAsType(source, R.id.tvGoodsName, "field 'tvGoodsName'", TextView.class);
    target.tvGoodsPrice = Utils.findRequiredViewAsType(source, R.id.tvGoodsPrice, "field 'tvGoodsPrice'", TextView.class);
    target.tvGoodsPriceOriginal = Utils.findRequiredViewAsType(source, R.id.tvGoodsPriceOriginal, "field 'tvGoodsPriceOriginal'", TextView.class);
    target.tvDetails = Utils.findRequiredViewAsType(source, R.id.tvDetails, "field 'tvDetails'", TextView.class);
    // The view is fetched untyped first so the same object can be cast into the fragment's field,
    // remembered for unbind, and given a listener.
    view = Utils.findRequiredView(source, R.id.ivDetailsMoreLess, "field 'ivDetailsMoreLess' and method 'onClickDetailMoreLess'");
    target.ivDetailsMoreLess = Utils.castView(view, R.id.ivDetailsMoreLess, "field 'ivDetailsMoreLess'", ImageView.class);
    viewDetailsMoreLess = view;
    // ButterKnife's debouncing listener ignores a further click until the current one has been
    // handled, so a quick double tap calls onClickDetailMoreLess only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onClickDetailMoreLess();
      }
    });
    target.llBookList = Utils.findRequiredViewAsType(source, R.id.llBookList, "field 'llBookList'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tvReadingTest, "field 'tvReadingTest' and method 'onClickReadingTest'");
    target.tvReadingTest = Utils.castView(view, R.id.tvReadingTest, "field 'tvReadingTest'", TextView.class);
    viewReadingTest = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onClickReadingTest();
      }
    });
    target.lvBookList = Utils.findRequiredViewAsType(source, R.id.lvBookList, "field 'lvBookList'", ListView.class);
    view = Utils.findRequiredView(source, R.id.ivBooksMoreLess, "field 'ivBooksMoreLess' and method 'onClickBooksMoreLess'");
    target.ivBooksMoreLess = Utils.castView(view, R.id.ivBooksMoreLess, "field 'ivBooksMoreLess'", ImageView.class);
    viewBooksMoreLess = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onClickBooksMoreLess();
      }
    });
    target.tvMoreDetail = Utils.findRequiredViewAsType(source, R.id.tvMoreDetail, "field 'tvMoreDetail'", TextView.class);
    target.ivPreviewImage = Utils.findRequiredViewAsType(source, R.id.ivPreviewImage, "field 'ivPreviewImage'", ImageView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tvNumber, "field 'tvNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvBuy, "field 'tvBuy' and method 'onClickBuy'");
    target.tvBuy = Utils.castView(view, R.id.tvBuy, "field 'tvBuy'", TextView.class);
    viewBuy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onClickBuy();
      }
    });
    // The back button is bound only for its click handler; the fragment has no field for it, so
    // viewBack is the only reference kept.
    view = Utils.findRequiredView(source, R.id.iBtnBack, "method 'onClickBack'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onClickBack();
      }
    });
  }

  /**
   * Undoes the constructor's work; afterward the fragment's bound fields are null and using them
   * will fail.
   */
  @Override
  public void unbind() {
    SellDetailFragment target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the remaining work, so this instance counts as unbound from this
    // point on.
    this.target = null;

    target.sdlSwitch = null;
    target.swvDetail = null;
    target.svSellDetail = null;
    target.ivHeaderImage = null;
    target.tvGoodsName = null;
    target.tvGoodsPrice = null;
    target.tvGoodsPriceOriginal = null;
    target.tvDetails = null;
    target.ivDetailsMoreLess = null;
    target.llBookList = null;
    target.tvReadingTest = null;
    target.lvBookList = null;
    target.ivBooksMoreLess = null;
    target.tvMoreDetail = null;
    target.ivPreviewImage = null;
    target.tvPrice = null;
    target.tvNumber = null;
    target.tvBuy = null;

    // Each anonymous listener holds the fragment, so removing it from the retained view drops the
    // view's path back to the fragment.
    viewDetailsMoreLess.setOnClickListener(null);
    viewDetailsMoreLess = null;
    viewReadingTest.setOnClickListener(null);
    viewReadingTest = null;
    viewBooksMoreLess.setOnClickListener(null);
    viewBooksMoreLess = null;
    viewBuy.setOnClickListener(null);
    viewBuy = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
