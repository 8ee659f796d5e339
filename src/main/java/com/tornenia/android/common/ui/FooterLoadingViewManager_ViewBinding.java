/*
 * Assigns a FooterLoadingViewManager's three view fields from the source view by ID, and sets them
 * back to null in unbind. No listeners are bound here, so unbind only clears fields, and calling
 * it a second time throws.
 */
package com.tornenia.android.common.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tornenia.android.R;

public class FooterLoadingViewManager_ViewBinding implements Unbinder {
	private FooterLoadingViewManager target;

	@UiThread
	public FooterLoadingViewManager_ViewBinding(FooterLoadingViewManager target, View source) {
		this.target = target;

		// Fields are filled in order, so if a lookup fails and throws, the views after it stay
		// unassigned.
		target.rlFooterLoading = Utils.findRequiredViewAsType(source, R.id.rlFooterLoading, "field 'rlFooterLoading'", RelativeLayout.class);
		target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pbLoading, "field 'pbLoading'", ProgressBar.class);
		target.tvShowLoadMoreTip = Utils.findRequiredViewAsType(source, R.id.tvShowLoadMoreTip, "field 'tvShowLoadMoreTip'", TextView.class);
	}

	@Override
	public void unbind() {
		FooterLoadingViewManager target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.rlFooterLoading = null;
		target.pbLoading = null;
		target.tvShowLoadMoreTip = null;
	}
}
