/*
 * Connects ExamResultFragment to its inflated layout. The constructor looks up each view by id,
 * stores it in the matching field of the fragment, and installs click listeners on the back and
 * start buttons; unbind reverses all of this. The two clickable views are also kept here so that
 * unbind can detach their listeners. An instance is meant for the UI thread and can be unbound
 * only once.
 */
package com.tornenia.android.readingtest;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tornenia.android.R;

/**
 * Class Name   : ExamResultFragment_ViewBinding.java
 * Description  : ButterKnife辅助类.
 */
public class ExamResultFragment_ViewBinding  implements Unbinder {

    /**
     * Cleared by unbind; a null value marks this binding as already released.
     */
    private ExamResultFragment target;

    private View backView;
    private View startView;

    @UiThread
    public ExamResultFragment_ViewBinding(final ExamResultFragment target, View source) {
        this.target = target;

        // findRequiredView throws if the id is absent from source, naming the field and method in
        // its message, so a layout missing any of these views fails here rather than on first use.
        View view;
        view = Utils.findRequiredView(source, R.id.iBtnBack, "field 'iBtnBack' and method 'onClickBack'");
        target.iBtnBack = Utils.castView(view, R.id.iBtnBack, "field 'iBtnBack'", ImageButton.class);
        backView = view;
        // DebouncingOnClickListener ignores further taps until the main thread has processed the
        // one it already accepted, so a quick double tap calls onClickBack once.
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBack();
            }
        });
        target.tvTitleName = Utils.findRequiredViewAsType(source , R.id.tvTitleName, "field 'tvTitleName'", TextView.class);
        target.tvScore = Utils.findRequiredViewAsType(source , R.id.tvScore, "field 'tvScore'", TextView.class);
        target.tvTips = Utils.findRequiredViewAsType(source , R.id.tvTips, "field 'tvTips'", TextView.class);
        target.tvCostTime = Utils.findRequiredViewAsType(source , R.id.tvCostTime, "field 'tvCostTime'", TextView.class);
        // tvStart is looked up the same way as iBtnBack because it needs both a field and a click
        // handler.
        view = Utils.findRequiredView(source, R.id.tvStart, "field 'tvStart' and method 'onClickStart'");
        target.tvStart = Utils.castView(view, R.id.tvStart, "field 'tvStart'", TextView.class);
        startView = view;
        startView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickStart();
            }
        });

        target.tvLevel = Utils.findRequiredViewAsType(source , R.id.tvLevel, "field 'tvLevel'", TextView.class);

        target.pbAccuracy = Utils.findRequiredViewAsType(source , R.id.pbAccuracy, "field 'pbAccuracy'", ProgressBar.class);
        target.tvAccuracy = Utils.findRequiredViewAsType(source , R.id.tvAccuracy, "field 'tvAccuracy'", TextView.class);

        target.pbMaster = Utils.findRequiredViewAsType(source , R.id.pbMaster, "field 'pbMaster'", ProgressBar.class);
        target.tvMaster = Utils.findRequiredViewAsType(source , R.id.tvMaster, "field 'tvMaster'", TextView.class);

        target.pbQuestion = Utils.findRequiredViewAsType(source , R.id.pbQuestion, "field 'pbQuestion'", ProgressBar.class);
        target.tvQuestion = Utils.findRequiredViewAsType(source , R.id.tvQuestion, "field 'tvQuestion'", TextView.class);
    }

    @Override
    public void unbind() {
        ExamResultFragment target = this.target;
        // A second call throws, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iBtnBack = null;
        target.tvTitleName = null;
        target.tvScore = null;
        target.tvTips = null;
        target.tvCostTime = null;
        target.tvStart = null;
        target.tvLevel = null;
        target.pbAccuracy = null;
        target.tvAccuracy = null;
        target.pbMaster = null;
        target.tvMaster = null;
        target.pbQuestion = null;
        target.tvQuestion = null;

        // Listeners are removed from the views themselves, so the views stop holding the anonymous
        // listeners that point back to the fragment.
        backView.setOnClickListener(null);
        backView = null;
        startView.setOnClickListener(null);
        startView = null;
    }
}
