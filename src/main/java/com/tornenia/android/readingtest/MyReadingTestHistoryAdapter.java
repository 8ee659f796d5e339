/*
 * Feeds a RecyclerView with one card per past reading test. onCreateViewHolder inflates the
 * history row and SimpleViewHolder binds its views. onBindViewHolder then fills them from the
 * MyReadingTestHistoryDTO at that position: cover image, name, last-change date, test count,
 * average time, score and a letter-grade icon. Tapping a card whose DTO has an exam id and a
 * season code opens CommonFragmentActivity on that exam. The list is stored as the caller passed
 * it, so later changes to it appear once the adapter is notified.
 */
package com.tornenia.android.readingtest;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tornenia.android.R;
import com.tornenia.android.book.CoverImageSizer;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.util.StringUtils;
import com.tornenia.android.readingtest.bean.MyReadingTestHistoryDTO;

import java.util.Date;
import java.util.List;

public final class MyReadingTestHistoryAdapter extends RecyclerView.Adapter {

    /**
     * Must be non-null, because getItemCount reads its size directly.
     */
    private List<MyReadingTestHistoryDTO> items;

    private LayoutInflater inflater;

    /**
     * Serves as the context for inflation, strings and navigation, and as the owner of the image
     * loader used for covers.
     */
    BaseActivity activity;

    public MyReadingTestHistoryAdapter(final BaseActivity activity, final List<MyReadingTestHistoryDTO> data) {
        this.activity = activity;
        this.items = data;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SimpleViewHolder viewHolder = (SimpleViewHolder) holder;
        // A position past the end leaves the holder as it is.
        if (position < items.size()) {
            final MyReadingTestHistoryDTO dto = items.get(position);
            CoverImageSizer.applyDefaultCoverSize(activity, 3, viewHolder.ivCover);
            // A null cover URL becomes an empty string before it reaches the image loader.
            String icon = dto.getCoverImage() == null ? "" : dto.getCoverImage();
            activity.imageLoaderManager.imageLoader.displayImage(icon, viewHolder.ivCover, activity.imageLoaderManager.displayOptions);
            viewHolder.tvTestName.setText(dto.getExamName());

            if (dto.getModifyTime() != null) {
                // new Date takes getModifyTime as epoch milliseconds.
                viewHolder.tvLastModifyTime.setText(activity.getString(R.string.my_reading_test_modify_time) + " " + StringUtils.formatDate(new Date(dto.getModifyTime())));
            }

            String costtime = "";
            if (dto.getAvgTestTime() != null) {
                // The average is in milliseconds and is formatted the same way as on the exam
                // result screen. For example, 95000 ms gives 95 s, so 1分35秒; 40000 ms gives 40秒; a
                // null average leaves only the label.
                int costSecond = dto.getAvgTestTime() / 1000;
                if (costSecond > 60) {
                    int m = costSecond / 60;
                    int s = costSecond % 60;
                    if (s > 0) {
                        costtime = m + "分" + s + "秒";
                    } else {
                        costtime = m + "分";
                    }
                } else {
                    costtime = costSecond + "秒";
                }
            }
            viewHolder.tvAvgTestTime.setText(activity.getString(R.string.my_reading_test_avg_time) + " " + costtime);

            if (dto.getTestCnt() != null) {
                viewHolder.tvTestCount.setText(activity.getString(R.string.my_reading_test_count) + " " + dto.getTestCnt());
            }

            if (dto.getOverallPercent() != null) {
                viewHolder.tvScore.setText(activity.getString(R.string.my_reading_test_score) + " " + StringUtils.formatNumber(dto.getOverallPercent()));
            }
            // The S icon is both the first case and the starting value, so a null or unknown grade
            // such as "E" also shows S.
            int levelIcon = R.mipmap.ic_score_level_s;
            if ("S".equals(dto.getGradeLevel())) {
                levelIcon = R.mipmap.ic_score_level_s;
            } else if ("A".equals(dto.getGradeLevel())) {
                levelIcon = R.mipmap.ic_score_level_a;
            } else if ("B".equals(dto.getGradeLevel())) {
                levelIcon = R.mipmap.ic_score_level_b;
            } else if ("C".equals(dto.getGradeLevel())) {
                levelIcon = R.mipmap.ic_score_level_c;
            } else if ("D".equals(dto.getGradeLevel())) {
                levelIcon = R.mipmap.ic_score_level_d;
            }

            viewHolder.ivScoreLevel.setImageResource(levelIcon);

            // The listener is replaced on every bind and captures this row's dto, so a recycled
            // view opens the entry it currently shows.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rows without an exam id or a season code ignore taps.
                    if (dto.getExamId() != null && !StringUtils.isEmpty(dto.getSeasonCode())) {
                        Intent intent = new Intent(activity, CommonFragmentActivity.class);
                        // Page type 12, the exam id and the season code are passed to
                        // CommonFragmentActivity.
                        intent.putExtra("CommonFragmentType", 12);
                        intent.putExtra("exam_id", dto.getExamId());
                        intent.putExtra("exam_season_code", dto.getSeasonCode());
                        activity.startActivity(intent);
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // parent supplies the layout params, while attachToRoot false leaves the attaching to the
        // RecyclerView.
        View v = inflater.inflate(R.layout.my_reading_test_history_item, parent, false);
        return new SimpleViewHolder(v);
    }

    /**
     * Its view fields are filled by ButterKnife in the constructor, and each instance stays tied
     * to one row view for its lifetime.
     */
    class SimpleViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivCover)
        ImageView ivCover;

        @BindView(R.id.tvTestName)
        TextView tvTestName;

        @BindView(R.id.tvLastModifyTime)
        TextView tvLastModifyTime;

        @BindView(R.id.tvTestCount)
        TextView tvTestCount;

        @BindView(R.id.tvAvgTestTime)
        TextView tvAvgTestTime;

        @BindView(R.id.tvScore)
        TextView tvScore;

        @BindView(R.id.ivScoreLevel)
        ImageView ivScoreLevel;


        public SimpleViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
