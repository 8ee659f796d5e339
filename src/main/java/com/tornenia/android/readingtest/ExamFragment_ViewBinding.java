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

import com.tornenia.android.R;
import com.tornenia.android.common.ui.RoundImageView;

/**
 * Wires ExamFragment's views by id, with click handlers only for back and next. Assignments are
 * direct, so each target field must be non-private and accept the class given.
 */
public class ExamFragment_ViewBinding implements Unbinder
{
    private ExamFragment target;

    private View iBtnBackView;

    private View tvNextView;

    /**
     * Marked to be constructed on the main thread.
     */
    @UiThread
    public ExamFragment_ViewBinding(final ExamFragment target, View source)
    {
        this.target = target;

        View view;
        // 返回
        view = butterknife.a.b.a(source, R.id.iBtnBack, "field 'iBtnBack' and method 'onClickBack'");
        target.iBtnBack = butterknife.a.b.b(view, R.id.iBtnBack, "field 'iBtnBack'", ImageButton.class);
        iBtnBackView = view;
        // Back taps call onClickBack on the fragment.
        view.setOnClickListener(new butterknife.a.a()
        {
            @Override
            public void a()
            {
                target.onClickBack();
            }
        });
        // 测评卷标题
        target.tvTitleName = butterknife.a.b.a(source, R.id.tvTitleName,
                "field 'tvTitleName'", TextView.class);
        // 倒计时时间
        target.tvTimeCount = butterknife.a.b.a(source, R.id.tvTimeCount,
                "field 'tvTimeCount'", TextView.class);
        // 答案选择布局
        target.llChoice = butterknife.a.b.a(source, R.id.llChoice, "field 'llChoice'",
                LinearLayout.class);
        // 题干
        target.tvQuestion = butterknife.a.b.a(source, R.id.tvQuestion,
                "field 'tvQuestion'", TextView.class);
        // 列表答案
        target.lvAnswers = butterknife.a.b.a(source, R.id.lvAnswers, "field 'lvAnswers'",
                ListView.class);
        // 填空布局
        target.llBlank = butterknife.a.b
                .a(source, R.id.llBlank, "field 'llBlank'", LinearLayout.class);
        // 题干
        target.tvBlankQuestion = butterknife.a.b.a(source, R.id.tvBlankQuestion,
                "field 'tvBlankQuestion'", TextView.class);
        // 网格答案
        target.gvBlankAnswers = butterknife.a.b.a(source, R.id.gvBlankAnswers,
                "field 'gvBlankAnswers'", GridView.class);
        // 当前题数
        target.tvNumberCount = butterknife.a.b.a(source, R.id.tvNumberCount,
                "field 'tvNumberCount'", TextView.class);
        // 下一题
        view = butterknife.a.b.a(source, R.id.tvNext, "field 'tvNext' and method 'onClickNext'");
        target.tvNext = butterknife.a.b.b(view, R.id.tvNext, "field 'tvNext'", TextView.class);
        // Kept like iBtnBackView; only these two views get click listeners.
        tvNextView = view;
        // Next taps call onClickNext. Renaming that method needs the same change here.
        view.setOnClickListener(new butterknife.a.a()
        {
            @Override
            public void a()
            {
                target.onClickNext();
            }
        });
        // From here on, bindings read ids named like their fields, except ivPicDesc.
        target.svExamInfo = butterknife.a.b.a(source, R.id.svExamInfo, "field 'svExamInfo'",
                ScrollView.class);
        target.rlAnswers = butterknife.a.b.a(source, R.id.rlAnswers, "field 'rlAnswers'",
                RelativeLayout.class);
        target.tvBlankRightAnswers = butterknife.a.b.a(source, R.id.tvBlankRightAnswers,
                "field 'tvBlankRightAnswers'", TextView.class);
        target.tvDesc = butterknife.a.b.a(source, R.id.tvDesc, "field 'tvDesc'",
                TextView.class);
        // Field ivPicDesc is read from id rivPicDesc as a RoundImageView, so the field's declared
        // type must accept that class.
        target.ivPicDesc = butterknife.a.b.a(source, R.id.rivPicDesc, "field 'ivPicDesc'",
                RoundImageView.class);
        target.ivGood = butterknife.a.b.a(source, R.id.ivGood, "field 'ivGood'",
                ImageView.class);
        target.gvPicAnswers = butterknife.a.b.a(source, R.id.gvPicAnswers,
                "field 'gvPicAnswers'", GridView.class);
    }
}
