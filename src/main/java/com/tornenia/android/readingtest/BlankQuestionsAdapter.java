/*
 * Adapter for the candidate words of a fill-in-the-blank question, with one view per
 * ExamBlankConfuseWordDTO. Each view shows the word. A checked word gets a purple background and
 * white text; an unchecked one gets a gray outline and black text. The adapter keeps the caller's
 * list and only reads each word's check flag while drawing. After a flag changes, the views update
 * only when the adapter is notified and redraws.
 */
package com.tornenia.android.readingtest;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.readingtest.bean.ExamBlankConfuseWordDTO;

import java.util.List;

/**
 * The words offered for a fill-in-the-blank question; a word placed in a blank shows as chosen.
 */
public final class BlankQuestionsAdapter extends BaseAdapter {
    private BaseActivity activity;
    private List<ExamBlankConfuseWordDTO> words;
    private LayoutInflater inflater;

    public BlankQuestionsAdapter(BaseActivity activity, List<ExamBlankConfuseWordDTO> words) {
        this.activity = activity;
        this.words = words;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return words.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the word, so callers look the word up in their own list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A view is reused only if it carries a ViewHolder tag. Otherwise a new one is inflated
        // with no parent, so the layout's root layout params are not applied.
        if (convertView == null || convertView.getTag() == null) {
            convertView = inflater.inflate(R.layout.layout_reading_exam_answers, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ExamBlankConfuseWordDTO word = words.get(position);
        holder.tvTitle.setText(word.getConfuseWord());
        // Both branches set the background and the text color, because a reused view would
        // otherwise keep the look of the word it showed before.
        if (word.isCheck()) {
            holder.llExamAnswers.setBackgroundResource(R.drawable.btn_radius20_bg_purple);
            holder.tvTitle.setTextColor(activity.getResources().getColor(R.color.white));
        } else {
            holder.llExamAnswers.setBackgroundResource(R.drawable.btn_radius20_line_gray);
            holder.tvTitle.setTextColor(activity.getResources().getColor(R.color.text_black));
        }
        return convertView;
    }

    /**
     * ButterKnife binds the two views once, when the view is inflated; later binds reuse the
     * holder.
     */
    static class ViewHolder {
        @BindView(R.id.llExamAnswers)
        LinearLayout llExamAnswers;

        @BindView(R.id.tvTitle)
        TextView tvTitle;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
