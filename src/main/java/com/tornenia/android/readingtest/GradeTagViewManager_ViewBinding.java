/*
 * Assigns the tclGrade container of a GradeTagViewManager from its inflated layout and clears it
 * on unbind. The lookup throws if source has no TagContainerLayout with that id. A second unbind
 * throws IllegalStateException because the first one nulls target, and unbind leaves the manager's
 * other state untouched.
 */
package com.tornenia.android.readingtest;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tornenia.android.R;
import com.tornenia.android.common.third.tagcontainer.TagContainerLayout;

/**
 * Class Name   : GradeTagViewManager_ViewBinding.java
 * Description  : ButterKnife辅助类.
 */
public class GradeTagViewManager_ViewBinding implements Unbinder {
    private GradeTagViewManager target;

    @UiThread
    public GradeTagViewManager_ViewBinding(GradeTagViewManager target, View source) {
        this.target = target;
        target.tclGrade = Utils.findRequiredViewAsType(source, R.id.tclGrade, "field 'tclGrade'", TagContainerLayout.class);
    }

    @Override
    public void unbind() {
        GradeTagViewManager target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tclGrade = null;
    }
}
