/*
 * Fills the container, tag image and title fields of an ExamAnswersAdapter.ViewHolder from the row
 * view by id, using ButterKnife's required lookups, which throw with the field name if a view is
 * absent or mistyped. unbind nulls the three fields and drops the holder reference. A repeated
 * unbind raises IllegalStateException.
 */
package com.tornenia.android.readingtest;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tornenia.android.R;

public class ExamAnswersAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ExamAnswersAdapter.ViewHolder target;

    @UiThread
    public ExamAnswersAdapter$ViewHolder_ViewBinding(ExamAnswersAdapter.ViewHolder target, View source) {
        this.target = target;

        target.llExamAnswers = Utils.findRequiredViewAsType(source, R.id.llExamAnswers, "field 'llExamAnswers'", LinearLayout.class);
        target.ivTag = Utils.findRequiredViewAsType(source, R.id.ivTag, "field 'ivTag'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ExamAnswersAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling the target first marks the binding as released, which the check above depends
        // on.
        this.target = null;

        target.llExamAnswers = null;
        target.ivTag = null;
        target.tvTitle = null;
    }
}
