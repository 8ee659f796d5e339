/*
 * Inflates the empty-state layout and binds its retry button. Retry taps are forwarded to
 * retryListener when one is set, and hide collapses the view.
 */
package com.tornenia.android.homepage;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.ui.DataLoadCallback;

public class EmptyViewManager {
    @BindView(R.id.btnTry)
    Button btnTry;

    private BaseActivity activity;
    View view;
    DataLoadCallback retryListener = null;

    public EmptyViewManager(BaseActivity activity) {
        this.activity = activity;
        this.view = LayoutInflater.from(activity).inflate(R.layout.layout_empty, null);
        ButterKnife.bind(this, view);
    }

    /**
     * Sets the view to GONE and, if it has been measured, pulls it up by its own height using
     * negative top padding. For example, a height of 120 gives a top padding of -120.
     */
    public final void hide() {
        this.view.setVisibility(View.GONE);
        if (this.view.getHeight() > 0) {
            this.view.setPadding(0, -this.view.getHeight(), 0, 0);
        }
    }

    @OnClick(R.id.btnTry)
    void onClickTry() {
        if (retryListener != null) {
            retryListener.onLoaded();
        }
    }
}
