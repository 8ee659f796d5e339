/*
 * Fills the tvLabel field of a FilterListViewAdapter.ViewHolder from its row view and clears it
 * again on unbind. findRequiredViewAsType throws if the row lacks a TextView with that id. Calling
 * unbind a second time throws IllegalStateException because target is already null.
 */
package com.tornenia.android.readingtest;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tornenia.android.R;

/**
 * Class Name   : FilterListViewAdapter$ViewHolder_ViewBinding.java
 * Description  : ButterKnife辅助类.
 */
public class FilterListViewAdapter$ViewHolder_ViewBinding implements Unbinder {
    private FilterListViewAdapter.ViewHolder target;

    @UiThread
    public FilterListViewAdapter$ViewHolder_ViewBinding(FilterListViewAdapter.ViewHolder target, View source) {
        this.target = target;
        target.tvLabel = Utils.findRequiredViewAsType(source, R.id.tvLabel, "field 'tvLabel'", TextView.class);
    }

    @Override
    public void unbind() {
        FilterListViewAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvLabel = null;
    }
}
