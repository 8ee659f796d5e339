/*
 * Fills an EmptyViewManager's view fields with children of a source view found by ID, and routes
 * clicks on the retry view to onClickRetry. A required view that is missing or of another type
 * makes Utils fail during construction. unbind clears the fields and the click listener, and works
 * only once.
 */
package com.tornenia.android.common.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tornenia.android.R;

public class EmptyViewManager_ViewBinding implements Unbinder {
	private EmptyViewManager target;
	private View view;

	@UiThread
	public EmptyViewManager_ViewBinding(EmptyViewManager target, View source) {
		this.target = target;

		target.llEmptyView = Utils.findRequiredViewAsType(source, R.id.llEmptyView, "field 'llEmptyView'", LinearLayout.class);
		target.ivLogo = Utils.findRequiredViewAsType(source, R.id.ivLogo, "field 'ivLogo'", ImageView.class);
		target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", TextView.class);
		// The retry view is looked up once and kept in the view field so that unbind can later
		// remove its click listener.
		View view = Utils.findRequiredView(source, R.id.tvRetry, "field 'tvRetry' and method 'onClickRetry'");
		target.tvRetry = Utils.castView(view, R.id.tvRetry, "field 'tvRetry'", TextView.class);
		this.view = view;
		// ButterKnife's debouncing listener drops taps that arrive in quick succession before
		// calling onClickRetry.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public final void doClick(View v) {
				target.onClickRetry();
			}
		});
	}

	@Override
	public void unbind() {
		EmptyViewManager target = this.target;
		// target is nulled just below, so a second unbind reaches this check and throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.llEmptyView = null;
		target.ivLogo = null;
		target.tvMessage = null;
		target.tvRetry = null;

		view.setOnClickListener(null);
		view = null;
	}
}
