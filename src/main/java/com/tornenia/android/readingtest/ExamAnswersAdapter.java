/*
 * Feeds a ListView of answer choices. Each row takes its background, title colour, optional tag
 * image and description from an ExamAnswersDTO. The description goes through
 * ReadingTestUtils.parseEmphasizeResult, and each returned range is coloured with a ColorTagSpan
 * in the row's title colour. Rows reuse their views through a ViewHolder stored as the view's tag.
 */
package com.tornenia.android.readingtest;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.ui.ColorTagSpan;
import com.tornenia.android.readingtest.bean.EmphasizeResultDTO;
import com.tornenia.android.readingtest.bean.EmphasizeTagDTO;
import com.tornenia.android.readingtest.bean.ExamAnswersDTO;

import java.util.List;

public final class ExamAnswersAdapter extends BaseAdapter {
    private BaseActivity activity;
    /**
     * getCount and getView read this list directly without copying it, so it must not be null.
     */
    private List<ExamAnswersDTO> answers;
    private LayoutInflater inflater;

    private ListView listView;

    public ExamAnswersAdapter(BaseActivity activity, List<ExamAnswersDTO> answerDtoList, ListView listView) {
        this.activity = activity;
        answers = answerDtoList;
        inflater = LayoutInflater.from(activity);
        this.listView = listView;
    }

    @Override
    public int getCount() {
        return answers.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the DTO. Callers who need the answer must index the
        // list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view without a holder tag is inflated afresh rather than cast.
        if (convertView == null || convertView.getTag() == null) {
            convertView = inflater.inflate(R.layout.layout_reading_exam_answers, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        try {
            ExamAnswersDTO dto = answers.get(position);
            holder.llExamAnswers.setBackgroundResource(dto.getBgResId());
            // setTextColor takes a colour value, not a resource id, and the same value colours the
            // emphasis spans below.
            holder.tvTitle.setTextColor(dto.getTvTitleColorId());

            EmphasizeResultDTO emphasizeResultDTO = ReadingTestUtils.parseEmphasizeResult(dto.getDesc());
            SpannableStringBuilder builder = new SpannableStringBuilder(emphasizeResultDTO.getResult());

            if (emphasizeResultDTO.getEmphasizeTagDTOList() != null && emphasizeResultDTO.getEmphasizeTagDTOList().size() > 0) {
                for (EmphasizeTagDTO tmp : emphasizeResultDTO.getEmphasizeTagDTOList()) {
                    // Offsets come from the parsed result, and the exclusive-exclusive flag keeps
                    // text inserted at either edge of a range uncoloured.
                    builder.setSpan(new ColorTagSpan(activity, dto.getTvTitleColorId()), tmp.getStart(), tmp.getEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            holder.tvTitle.setText(builder);

            // The tag shows only when it is flagged and has a positive resource id. Otherwise it
            // is INVISIBLE, which keeps its layout space.
            if (dto.isShowTag() && dto.getTagResId() > 0) {
                holder.ivTag.setVisibility(View.VISIBLE);
                holder.ivTag.setImageResource(dto.getTagResId());
            } else {
                holder.ivTag.setVisibility(View.INVISIBLE);
            }
        } catch (Exception ex) {

        }

        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.llExamAnswers)
        LinearLayout llExamAnswers;

        @BindView(R.id.ivTag)
        ImageView ivTag;

        @BindView(R.id.tvTitle)
        TextView tvTitle;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }

}
