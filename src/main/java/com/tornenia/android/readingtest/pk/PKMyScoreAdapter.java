/*
 * Feeds a ListView with the member's PK point records, one row per MemberPkScoreDTO showing its
 * name, formatted time and points. Rows are recycled through a ButterKnife-bound ViewHolder stored
 * in the view's tag. A null time or null point count shows as an empty string rather than failing.
 */
package com.tornenia.android.readingtest.pk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.util.StringUtils;
import com.tornenia.android.readingtest.pk.bean.MemberPkScoreDTO;

import java.util.Date;
import java.util.List;

/**
 * The member's PK point records: where the points came from, when, and how many.
 */
public final class PKMyScoreAdapter extends BaseAdapter {
    /**
     * The caller's list is used directly and must not be null.
     */
    private List<MemberPkScoreDTO> scores;
    private LayoutInflater inflater;

    public PKMyScoreAdapter(BaseActivity activity, List<MemberPkScoreDTO> scores) {
        this.scores = scores;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return scores.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the score record.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A reused view without a holder tag is inflated again, as a null view would be.
        if (convertView == null || convertView.getTag() == null) {
            convertView = inflater.inflate(R.layout.layout_pk_score_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MemberPkScoreDTO dto = scores.get(position);
        holder.tvScoreName.setText(dto.getName());
        // new Date(long) treats addTime as milliseconds since the epoch; a null addTime shows an
        // empty string instead of a date.
        holder.tvScoreTime.setText(dto.getAddTime() == null ? "" : StringUtils.formatDate(new Date(dto.getAddTime())));
        // The points get a plus sign: 5 is shown as "+5", and null is shown as "".
        holder.tvScoreValue.setText(dto.getPkPoint() == null ? "" : "+" + dto.getPkPoint());
        return convertView;
    }

    /**
     * Caches the three text views bound by ButterKnife for reuse when rows are recycled.
     */
    static class ViewHolder {
        @BindView(R.id.tvScoreName)
        TextView tvScoreName;

        @BindView(R.id.tvScoreTime)
        TextView tvScoreTime;

        @BindView(R.id.tvScoreValue)
        TextView tvScoreValue;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
