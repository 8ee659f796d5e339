/*
 * Binds the llExamAnswers container and tvTitle text of a BlankQuestionsAdapter.ViewHolder by id
 * through ButterKnife's required lookups, which throw if a view is absent or of the wrong type.
 * unbind clears both fields again.
 */
package com.tornenia.android.readingtest;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tornenia.android.R;

public class BlankQuestionsAdapter$ViewHolder_ViewBinding implements Unbinder {
    private BlankQuestionsAdapter.ViewHolder target;

    @UiThread
    public BlankQuestionsAdapter$ViewHolder_ViewBinding(BlankQuestionsAdapter.ViewHolder target, View source) {
        this.target = target;

        target.llExamAnswers = Utils.findRequiredViewAsType(source, R.id.llExamAnswers, "field 'llExamAnswers'", LinearLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BlankQuestionsAdapter.ViewHolder target = this.target;
        // A second unbind fails fast instead of nulling an already released holder.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llExamAnswers = null;
        target.tvTitle = null;
    }
}
