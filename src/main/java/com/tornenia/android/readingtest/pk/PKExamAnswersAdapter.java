/*
 * Feeds a ListView with one row per PK answer option, filling each row from a PKExamAnswersDTO.
 * For each row it sets the background and title, then shows the member's mark and the opponent's
 * mark independently. A mark is shown only when its flag is set and its resource id is positive.
 * Rows are recycled through a ButterKnife-bound ViewHolder kept in the view's tag.
 */
package com.tornenia.android.readingtest.pk;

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
import com.tornenia.android.readingtest.pk.bean.PKExamAnswersDTO;

import java.util.List;

/**
 * One row per answer option of a PK question: the member's mark on the right, the opponent's on
 * the left.
 */
public final class PKExamAnswersAdapter extends BaseAdapter {
    /**
     * The caller's list is used directly, so it must not be null and must not change size while
     * the ListView is showing it.
     */
    private List<PKExamAnswersDTO> answers;
    private LayoutInflater inflater;
    private ListView listView;

    public PKExamAnswersAdapter(BaseActivity activity, List<PKExamAnswersDTO> answers, ListView listView) {
        this.answers = answers;
        this.inflater = LayoutInflater.from(activity);
        this.listView = listView;
    }

    @Override
    public int getCount() {
        return answers.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the answer object; use
        // answers.get(position) to reach the DTO.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view without a tag has no holder to reuse, so it is inflated afresh just like
        // a null view.
        if (convertView == null || convertView.getTag() == null) {
            // Inflating with a null parent means the layout's root layout_ attributes are not
            // applied to the row.
            convertView = inflater.inflate(R.layout.layout_pk_exam_answers, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PKExamAnswersDTO dto = answers.get(position);
        holder.llExamAnswers.setBackgroundResource(dto.getBgResId());
        // TextView.setTextColor(int) takes a colour value, not a resource id, so the DTO must hold
        // a resolved colour.
        holder.tvTitle.setTextColor(dto.getTvTitleColorId());
        holder.tvTitle.setText(dto.getDesc());
        // A resource id of 0 or less counts as no image, even when the flag is set.
        if (dto.isShowTag() && dto.getTagResId() > 0) {
            holder.ivTag.setVisibility(View.VISIBLE);
            holder.ivTag.setImageResource(dto.getTagResId());
        } else {
            // INVISIBLE rather than GONE keeps the space the mark takes, so rows with and without
            // a mark line up.
            holder.ivTag.setVisibility(View.INVISIBLE);
        }
        // Handled independently of the member's mark, so either mark, both or neither can appear.
        if (dto.isShowOpponentTag() && dto.getTagOpponentResId() > 0) {
            holder.ivOpponentTag.setVisibility(View.VISIBLE);
            holder.ivOpponentTag.setImageResource(dto.getTagOpponentResId());
        } else {
            holder.ivOpponentTag.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    /**
     * Caches the four row views bound by ButterKnife, so a recycled row does not have to look them
     * up again.
     */
    static class ViewHolder {
        @BindView(R.id.llExamAnswers)
        LinearLayout llExamAnswers;

        @BindView(R.id.ivOpponentTag)
        ImageView ivOpponentTag;

        @BindView(R.id.tvTitle)
        TextView tvTitle;

        @BindView(R.id.ivTag)
        ImageView ivTag;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
