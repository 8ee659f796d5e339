/*
 * Connects ExamFragment to its layout. Each required view is found by id and cast into the
 * fragment field of the given type. Only the back and next views get debounced click listeners,
 * which call onClickBack and onClickNext. unbind clears every field the constructor set, removes
 * both listeners and nulls target, so calling it again throws.
 */
package com.tornenia.android.readingtest;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import com.tornenia.android.R;
import com.tornenia.android.common.ui.RoundImageView;

public class ExamFragment_ViewBinding implements Unbinder
{
    /**
     * Fragment whose view fields are filled; set to null by unbind.
     */
    private ExamFragment target;

    /**
     * Kept only so unbind can remove the listener after the fragment's field has been nulled.
     */
    private View iBtnBackView;

    private View tvNextView;

    @UiThread
    public ExamFragment_ViewBinding(final ExamFragment target, View source)
    {
        this.target = target;

        View view;
        // 返回
        view = Utils.findRequiredView(source, R.id.iBtnBack, "field 'iBtnBack' and method 'onClickBack'");
        target.iBtnBack = Utils.castView(view, R.id.iBtnBack, "field 'iBtnBack'", ImageButton.class);
        iBtnBackView = view;
        // The debounced listener drops a quick second tap instead of running onClickBack twice.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onClickBack();
            }
        });
        // 测评卷标题
        target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tvTitleName,
                "field 'tvTitleName'", TextView.class);
        // 倒计时时间
        target.tvTimeCount = Utils.findRequiredViewAsType(source, R.id.tvTimeCount,
                "field 'tvTimeCount'", TextView.class);
        // 答案选择布局
        target.llChoice = Utils.findRequiredViewAsType(source, R.id.llChoice, "field 'llChoice'",
                LinearLayout.class);
        // 题干
        target.tvQuestion = Utils.findRequiredViewAsType(source, R.id.tvQuestion,
                "field 'tvQuestion'", TextView.class);
        // 列表答案
        target.lvAnswers = Utils.findRequiredViewAsType(source, R.id.lvAnswers, "field 'lvAnswers'",
                ListView.class);
        // 填空布局
        target.llBlank = Utils
                .findRequiredViewAsType(source, R.id.llBlank, "field 'llBlank'", LinearLayout.class);
        // 题干
        target.tvBlankQuestion = Utils.findRequiredViewAsType(source, R.id.tvBlankQuestion,
                "field 'tvBlankQuestion'", TextView.class);
        // 网格答案
        target.gvBlankAnswers = Utils.findRequiredViewAsType(source, R.id.gvBlankAnswers,
                "field 'gvBlankAnswers'", GridView.class);
        // 当前题数
        target.tvNumberCount = Utils.findRequiredViewAsType(source, R.id.tvNumberCount,
                "field 'tvNumberCount'", TextView.class);
        // 下一题
        view = Utils.findRequiredView(source, R.id.tvNext, "field 'tvNext' and method 'onClickNext'");
        target.tvNext = Utils.castView(view, R.id.tvNext, "field 'tvNext'", TextView.class);
        tvNextView = view;
        // Next is the other clickable view; rapid repeated taps on it are dropped instead of each
        // calling onClickNext.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onClickNext();
            }
        });
        // The remaining views have no click handler; they are only looked up and cast.
        target.svExamInfo = Utils.findRequiredViewAsType(source, R.id.svExamInfo, "field 'svExamInfo'",
                ScrollView.class);
        target.rlAnswers = Utils.findRequiredViewAsType(source, R.id.rlAnswers, "field 'rlAnswers'",
                RelativeLayout.class);
        target.tvBlankRightAnswers = Utils.findRequiredViewAsType(source, R.id.tvBlankRightAnswers,
                "field 'tvBlankRightAnswers'", TextView.class);
        target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tvDesc, "field 'tvDesc'",
                TextView.class);
        // The field ivPicDesc is filled from the id rivPicDesc as a RoundImageView, so the view
        // with that id must be a RoundImageView or the cast fails.
        target.ivPicDesc = Utils.findRequiredViewAsType(source, R.id.rivPicDesc, "field 'ivPicDesc'",
                RoundImageView.class);
        target.ivGood = Utils.findRequiredViewAsType(source, R.id.ivGood, "field 'ivGood'",
                ImageView.class);
        target.gvPicAnswers = Utils.findRequiredViewAsType(source, R.id.gvPicAnswers,
                "field 'gvPicAnswers'", GridView.class);
    }

    @Override
    public void unbind() {
        ExamFragment target = this.target;
        // target becomes null once the bindings are cleared, so this detects a repeated unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // All eighteen fields set in the constructor are nulled here; a newly bound field needs a
        // matching line.
        target.iBtnBack = null;
        target.tvTitleName = null;
        target.tvTimeCount = null;
        target.llChoice = null;
        target.tvQuestion = null;
        target.lvAnswers = null;
        target.llBlank = null;
        target.tvBlankQuestion = null;
        target.gvBlankAnswers = null;
        target.tvNumberCount = null;
        target.tvNext = null;
        target.svExamInfo = null;
        target.rlAnswers = null;
        target.tvBlankRightAnswers = null;
        target.tvDesc = null;
        target.ivPicDesc = null;
        target.ivGood = null;
        target.gvPicAnswers = null;

        // Listeners are removed after the fields, through the views kept in this object, since the
        // fragment's references are already null.
        iBtnBackView.setOnClickListener(null);
        iBtnBackView = null;
        tvNextView.setOnClickListener(null);
        tvNextView = null;
    }
}
