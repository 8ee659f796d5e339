/*
 * Switches between a list and a separate empty view depending on whether the adapter has any
 * items. An observer on the current adapter recomputes visibility on changes, insertions and
 * removals. setAdapter and setEmptyView both recompute it too, so they can be called in either
 * order.
 */
package com.tornenia.android.common.ui.recycleview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * RecycleView的空数据设置
 */
public class EmptyRecyclerView extends RecyclerView {

    private View emptyView;

    public EmptyRecyclerView(Context context) {
        super(context);
    }

    public EmptyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    /**
     * One observer instance is unregistered from the previous adapter and registered on the new
     * one by setAdapter.
     */
    private final AdapterDataObserver
            adapterDataObserver = new AdapterDataObserver() {
        @Override
        public final void onChanged() {
            refreshEmptyState();
        }

        @Override
        public final void onItemRangeInserted(int positionStart, int itemCount) {
            refreshEmptyState();
        }

        @Override
        public final void onItemRangeRemoved(int positionStart, int itemCount) {
            refreshEmptyState();
        }
    };

    /**
     * Does nothing until both an empty view and an adapter exist; then exactly one of the two is
     * visible. Zero items shows the empty view and hides the list with GONE, otherwise the
     * reverse.
     */
    private void refreshEmptyState() {
        if (null != emptyView && null != getAdapter()) {
            boolean emptyViewVisible = getAdapter().getItemCount() == 0;
            emptyView.setVisibility(emptyViewVisible ? VISIBLE : GONE);
            setVisibility(emptyViewVisible ? GONE : VISIBLE);
        }
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter){
        // The old adapter is read before super.setAdapter replaces it, so the observer can still
        // be detached from it.
        final RecyclerView.Adapter oldAdapter = getAdapter();
        if (null != oldAdapter) {
            oldAdapter.unregisterAdapterDataObserver(adapterDataObserver);
        }
        super.setAdapter(adapter);
        if (null != adapter) {
            adapter.registerAdapterDataObserver(adapterDataObserver);
        }
        refreshEmptyState();
    }

    public void setEmptyView(final View emptyView) {
        this.emptyView = emptyView;
        refreshEmptyState();
    }

}
