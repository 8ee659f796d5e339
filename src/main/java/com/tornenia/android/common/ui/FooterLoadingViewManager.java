/*
 * Inflates a footer layout holding a tip text and a progress bar, without attaching it to the
 * container, and binds those views through ButterKnife. The caller adds footerView to a list or
 * parent. hide collapses the whole footer row, and setTip replaces the tip text.
 */
package com.tornenia.android.common.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tornenia.android.R;

public class FooterLoadingViewManager {

    @BindView(R.id.tvShowLoadMoreTip)
    TextView tvShowLoadMoreTip;
    @BindView(R.id.rlFooterLoading)
    public RelativeLayout rlFooterLoading;
    @BindView(R.id.pbLoading)
    public ProgressBar pbLoading;

    public View footerView;
    private Context context;

    public FooterLoadingViewManager(Context context, ViewGroup emptyViewContainer) {
        this.context = context;
        // The container only provides layout params, and footerView is returned unattached.
        this.footerView = LayoutInflater.from(context).inflate(R.layout.layout_footer_loading, emptyViewContainer, false);

        ButterKnife.bind(this, footerView);
    }

    public final void hide() {
        rlFooterLoading.setVisibility(View.GONE);
    }

    public final void setTip(String tip) {
        tvShowLoadMoreTip.setText(tip);
    }

}
