/*
 * Connects ExamDescFragment to its inflated layout. ButterKnife.bind creates this object, and the
 * constructor looks up each required view by id and casts it into the fragment's field. For the
 * back, start, rule and rank views it also installs a click listener that calls the matching
 * handler. Those four views are kept in this object's own fields, so unbind can remove their
 * listeners after nulling the fragment's fields; target is nulled as well, so a second unbind
 * throws.
 */
package com.tornenia.android.readingtest;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import com.tornenia.android.R;

public class ExamDescFragment_ViewBinding implements Unbinder
{
    /**
     * Fragment that receives the views; null after unbind, which is how a repeated unbind is
     * detected.
     */
    private ExamDescFragment target;

    /**
     * The clickable views are kept here because unbind nulls the fragment's fields before it
     * removes the listeners.
     */
    private View iBtnBackView;

    private View tvStartView;

    private View tvSchoolExamRuleView;

    private View llRankView;

    @UiThread
    public ExamDescFragment_ViewBinding(final ExamDescFragment target, View source)
    {
        this.target = target;

        View view;
        //返回
        view = Utils.findRequiredView(source, R.id.iBtnBack, "field 'iBtnBack' and method 'onClickBack'");
        target.iBtnBack = Utils.castView(view, R.id.iBtnBack, "field 'iBtnBack'", ImageButton.class);
        iBtnBackView = view;
        // The debouncing listener drops taps that follow too quickly, which also keeps a double
        // tap on start from firing onClickStart twice.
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
        // 题数
        target.tvQuestionNum = Utils.findRequiredViewAsType(source, R.id.tvQuestionNum,
                "field 'tvQuestionNum'", TextView.class);
        // 答题时间
        target.tvQuestionTime = Utils.findRequiredViewAsType(source, R.id.tvQuestionTime,
                "field 'tvQuestionTime'", TextView.class);
        // 书籍列表
        target.gvBooks = Utils.findRequiredViewAsType(source, R.id.gvBooks, "field 'gvBooks'",
                GridView.class);
        // 整体布局滚动框
        target.svExamDesc = Utils.findRequiredViewAsType(source, R.id.svExamDesc, "field 'svExamDesc'",
                ScrollView.class);
        // 点击开始答题按钮
        view = Utils.findRequiredView(source, R.id.tvStart, "field 'tvStart' and method 'onClickStart'");
        target.tvStart = Utils.castView(view, R.id.tvStart, "field 'tvStart'", TextView.class);
        tvStartView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onClickStart();
            }
        });
        // 测评规则说明
        view = Utils.findRequiredView(source, R.id.tvSchoolExamRule, "field 'tvSchoolExamRule' and method 'onClickRule'");
        // The rule view is bound even when showExamInfo hides it, so it must still exist in the
        // layout.
        target.tvSchoolExamRule = Utils.castView(view, R.id.tvSchoolExamRule, "field 'tvSchoolExamRule'", TextView.class);
        tvSchoolExamRuleView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onClickRule();
            }
        });
        // 点击排行榜
        view = Utils.findRequiredView(source, R.id.llRank, "field 'llRank' and method 'onClickRank'");
        target.llRank = Utils.castView(view, R.id.llRank, "field 'llRank'", LinearLayout.class);
        llRankView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onClickRank();
            }
        });
    }

    @Override
    public void unbind() {
        ExamDescFragment target = this.target;
        // A second unbind throws, because the first one already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // All nine view fields set by the constructor are cleared; a newly bound field needs a
        // matching line here.
        target.iBtnBack = null;
        target.tvTitleName = null;
        target.tvQuestionNum = null;
        target.tvQuestionTime = null;
        target.gvBooks = null;
        target.svExamDesc = null;
        target.tvStart = null;
        target.tvSchoolExamRule = null;
        target.llRank = null;

        // Listeners are removed through the kept views, since the fragment's references are
        // already null.
        iBtnBackView.setOnClickListener(null);
        iBtnBackView = null;
        tvStartView.setOnClickListener(null);
        tvStartView = null;
        tvSchoolExamRuleView.setOnClickListener(null);
        tvSchoolExamRuleView = null;
        llRankView.setOnClickListener(null);
        llRankView = null;
    }
}
