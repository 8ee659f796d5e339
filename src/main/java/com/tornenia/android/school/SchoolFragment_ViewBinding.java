/*
 * Binds SchoolFragment's four view fields to views in the given root by ID, and nulls them again
 * on unbind.
 */
package com.tornenia.android.school;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tornenia.android.R;
import com.tornenia.android.common.ui.recycleview.CommonRecycleView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * 教育中心 SchoolFragment
 */

public class SchoolFragment_ViewBinding implements Unbinder {

    private SchoolFragment fragment;


    @UiThread
    public SchoolFragment_ViewBinding( SchoolFragment fragment, View source ) {
        this.fragment = fragment;

        // Each lookup finds the view by ID and casts it to the given type; the quoted text names
        // the field in the error raised when the view is missing or of the wrong type.
        fragment.llSchool = Utils.findRequiredViewAsType(source, R.id.llSchool, "field 'llSchool'", LinearLayout.class);
        fragment.mPtrFrame = Utils.findRequiredViewAsType(source, R.id.ptrFrame, "field 'mPtrFrame'", PtrClassicFrameLayout.class);
        fragment.rvExamList = Utils.findRequiredViewAsType(source, R.id.rvExamList, "field 'rvExamList'", CommonRecycleView.class);
        fragment.rlSchoolUnbind = Utils.findRequiredViewAsType(source, R.id.rlSchoolUnbind, "field 'rlSchoolUnbind'", RelativeLayout.class);
    }


    public void unbind () {
        SchoolFragment target = this.fragment;
        // The fragment reference is nulled on the first unbind, so a second call throws.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.fragment = null;

        // Nulling the fields stops the fragment from holding the views.
        target.llSchool = null;
        target.mPtrFrame = null;
        target.rvExamList = null;
        target.rlSchoolUnbind = null;
    }


}
