/*
 * Wraps an empty-state layout (logo, message and retry text) that is inflated without being
 * attached to the given container, so the caller must add emptyView to a parent itself. Views are
 * bound through ButterKnife right after inflation. setMessage updates the shown text, hide
 * collapses the root layout, and a tap on the retry text is forwarded to retryListener when one is
 * set.
 */
package com.tornenia.android.common.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tornenia.android.R;

public class EmptyViewManager {

    private String TAG = "EmptyViewManager";

    @BindView(R.id.llEmptyView)
    public LinearLayout llEmptyView;
    @BindView(R.id.ivLogo)
    public ImageView ivLogo;
    @BindView(R.id.tvMessage)
    public TextView tvMessage;
    @BindView(R.id.tvRetry)
    public TextView tvRetry;
    public View emptyView;
    public Context context;

    /**
     * Default text kept in this field; setMessage is the only method here that pushes it into
     * tvMessage.
     */
    public String message = "暂无数据";
    public DataLoadCallback retryListener = null;

    public EmptyViewManager(Context context, ViewGroup emptyViewContainer) {
        this.context = context;
        // attachToRoot is false, so the container only supplies layout params and emptyView has no
        // parent yet.
        this.emptyView = LayoutInflater.from(context).inflate(R.layout.layout_empty_view, emptyViewContainer, false);
        // Binding must follow inflation, because the bound fields are looked up inside emptyView
        // and stay null until this call.
        ButterKnife.bind(this, emptyView);
    }

    public final void hide() {
       llEmptyView.setVisibility(View.GONE);
    }

    public final void setMessage(String message) {
        this.message = message;
        tvMessage.setText(this.message);
    }

    @OnClick(R.id.tvRetry)
    void onClickRetry() {
        // retryListener starts as null, so retry taps are ignored until a caller assigns it.
        if(retryListener != null){
            retryListener.onLoaded();
        }
    }

}
