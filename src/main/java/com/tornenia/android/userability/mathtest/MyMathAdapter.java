/*
 * Binds the member's past rapid-calculation exams to list rows built from one reused layout. Each
 * bind overwrites all four texts, so a recycled row never keeps values from its previous exam.
 */
package com.tornenia.android.userability.mathtest;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.util.StringUtils;
import com.tornenia.android.userability.mathtest.bean.UserExamDTO;

import java.util.Date;
import java.util.List;

/**
 * Rows of the member's rapid-calculation results: title, date, right answers and score.
 */
public final class MyMathAdapter extends BaseAdapter {
    private BaseActivity activity;
    private List<UserExamDTO> exams;
    private LayoutInflater inflater;

    public MyMathAdapter(BaseActivity activity, List<UserExamDTO> exams) {
        this.activity = activity;
        this.exams = exams;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return exams.size();
    }

    @Override
    public Object getItem(int position) {
        return exams.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.my_math_item, parent, false);
        }
        UserExamDTO exam = exams.get(position);
        ((TextView) convertView.findViewById(R.id.tvTitle)).setText(exam.getTitle());
        ((TextView) convertView.findViewById(R.id.tvDate)).setText(
                exam.getCreateTime() == null ? "" : StringUtils.formatDate(new Date(exam.getCreateTime())));
        ((TextView) convertView.findViewById(R.id.tvRightCount)).setText(
                activity.getString(R.string.math_right_count, exam.getRightCount(), exam.getTotalCount()));
        ((TextView) convertView.findViewById(R.id.tvScore)).setText(exam.getScore() + activity.getString(R.string.math_score_unit));
        return convertView;
    }
}
