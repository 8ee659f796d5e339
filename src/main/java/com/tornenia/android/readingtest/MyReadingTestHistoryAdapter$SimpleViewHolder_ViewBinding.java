/*
 * Binds the seven row views of MyReadingTestHistoryAdapter.SimpleViewHolder from an inflated
 * history row and clears them on unbind. The views are the cover image, test name, last-change
 * time, test count, average time, score and level icon. Each lookup throws if the row layout lacks
 * that id or holds a view of another type, so a layout change shows up when the holder is created
 * rather than when a row is bound. A second unbind call throws IllegalStateException.
 */
package com.tornenia.android.readingtest;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tornenia.android.R;

/**
 * Class Name   : MyReadingTestHistoryAdapter$SimpleViewHolder_ViewBinding.java
 * Description  : ButterKnife辅助类.
 */
public class MyReadingTestHistoryAdapter$SimpleViewHolder_ViewBinding implements Unbinder {
    private MyReadingTestHistoryAdapter.SimpleViewHolder target;

    @UiThread
    public MyReadingTestHistoryAdapter$SimpleViewHolder_ViewBinding(MyReadingTestHistoryAdapter.SimpleViewHolder target, View source) {
        this.target = target;

        // The class passed for each lookup has to match the type declared on the holder field,
        // because the returned view is assigned to that field directly.
        target.ivCover = Utils.findRequiredViewAsType(source, R.id.ivCover, "field 'ivCover'", ImageView.class);
        target.tvTestName = Utils.findRequiredViewAsType(source, R.id.tvTestName, "field 'tvTestName'", TextView.class);
        target.tvLastModifyTime = Utils.findRequiredViewAsType(source, R.id.tvLastModifyTime, "field 'tvLastModifyTime'", TextView.class);
        target.tvTestCount = Utils.findRequiredViewAsType(source, R.id.tvTestCount, "field 'tvTestCount'", TextView.class);
        target.tvAvgTestTime = Utils.findRequiredViewAsType(source, R.id.tvAvgTestTime, "field 'tvAvgTestTime'", TextView.class);
        target.tvScore = Utils.findRequiredViewAsType(source, R.id.tvScore, "field 'tvScore'", TextView.class);
        target.ivScoreLevel = Utils.findRequiredViewAsType(source , R.id.ivScoreLevel, "field 'ivScoreLevel'", ImageView.class);
    }

    @Override
    public void unbind() {
        MyReadingTestHistoryAdapter.SimpleViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivCover = null;
        target.tvTestName = null;
        target.tvLastModifyTime = null;
        target.tvTestCount = null;
        target.tvAvgTestTime = null;
        target.tvScore = null;
        target.ivScoreLevel = null;
    }
}
