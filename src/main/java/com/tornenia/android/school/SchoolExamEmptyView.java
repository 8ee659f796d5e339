/*
 * Wraps an inflated empty-state layout whose tvEmpty text is shown or hidden together with the
 * root view.
 */
package com.tornenia.android.school;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.util.StringUtils;

/**
 * 学校竞赛列表的空状态View
 *
 */
public class SchoolExamEmptyView {

    @BindView(R.id.tvEmpty)
    TextView tvEmpty;
    View rootView;
    private BaseActivity activity;

    public SchoolExamEmptyView(BaseActivity activity) {
        this.activity = activity;

        rootView = LayoutInflater.from(activity).inflate(R.layout.layout_school_exam_empty, null);
        ButterKnife.bind(this, rootView);

    }

    /**
     * Both the text and the root are set to GONE, so neither takes space in the layout.
     */
    public final void hide() {
        tvEmpty.setVisibility(View.GONE);
        rootView.setVisibility(View.GONE);
    }

    /**
     * A message that StringUtils.isEmpty accepts leaves tvEmpty's current text in place, which is
     * the layout's own text on first use, yet the view still becomes visible.
     */
    public final void showMessage(String messsage) {
        if (!StringUtils.isEmpty(messsage)) {
            tvEmpty.setText(messsage);
        }
        tvEmpty.setVisibility(View.VISIBLE);
        rootView.setVisibility(View.VISIBLE);
    }

}
