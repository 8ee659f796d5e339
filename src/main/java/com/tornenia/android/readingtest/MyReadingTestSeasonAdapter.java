/*
 * Renders reading-test season entries as list rows and routes taps to CommonFragmentActivity.
 * onCreateViewHolder inflates a row and its holder binds the views. onBindViewHolder then fills
 * cover, name, duration, scores, grade icon and three percentage bars from the item at that
 * position. It also attaches two click listeners that both pass the item's examination id, one for
 * the retry area and one for the whole row, differing only in the CommonFragmentType extra. Fields
 * that are null on the item are left unset, so a recycled row may still show values from an
 * earlier item.
 */
package com.tornenia.android.readingtest;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tornenia.android.R;
import com.tornenia.android.book.CoverImageSizer;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.util.ScreenUtils;
import com.tornenia.android.common.util.StringUtils;
import com.tornenia.android.readingtest.bean.MyReadingTestDTO;

import java.util.List;

public final class MyReadingTestSeasonAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    BaseActivity activity;
    /**
     * Held by reference as passed in, so its size is read afresh on every getItemCount call.
     */
    private List<MyReadingTestDTO> items;

    public MyReadingTestSeasonAdapter(BaseActivity activity, List<MyReadingTestDTO> items) {
        this.activity = activity;
        this.items = items;

        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SimpleViewHolder itemHolder = (SimpleViewHolder) holder;

        // Positions at or beyond the list size leave the holder untouched.
        if (position < this.items.size()) {
            final MyReadingTestDTO item = this.items.get(position);
            // image
            int coverHeight = CoverImageSizer.applyDefaultCoverSize(activity, 3, itemHolder.ivCover);
            String imageUrl = "";
            if (item.getBookCoverImage() != null) {
                imageUrl = item.getBookCoverImage();
            }
            activity.imageLoaderManager.imageLoader.displayImage(imageUrl, itemHolder.ivCover, activity.imageLoaderManager.displayOptions);
            itemHolder.tvTestName.setText(item.getExamName());

            // Puts the retry area 10 dp below the cover, e.g. a 300 px cover on a 3 px-per-dp
            // screen gives a 330 px top margin.
            int top = coverHeight + ScreenUtils.dpToPx(activity, 10);
            RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) itemHolder.llRetry.getLayoutParams();
            rl.setMargins(0, top, 0, 0);
            itemHolder.llRetry.setLayoutParams(rl);
            itemHolder.llRetry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // item is final and non-null here; the check that matters is the missing
                    // examination id, which makes the tap do nothing.
                    if (item == null || item.getExaminationId() == null) {
                        return;
                    }
                    Intent intent = new Intent(activity, CommonFragmentActivity.class);
                    intent.putExtra("CommonFragmentType", 3);
                    intent.putExtra("exam_id", item.getExaminationId());
                    activity.startActivity(intent);
                }
            });

            //测试总时长
            int timeNum;
            String timeStr = "";
            if (item.getTotalCost() != null) {
                // totalCost is read as milliseconds and truncated to whole seconds: 125000 gives
                // 125 s, shown as "2分5秒"; 120000 gives "2分" with no seconds part; exactly 60000 is
                // not over 60 and shows "60秒". A null cost shows an empty string.
                timeNum = item.getTotalCost().intValue() / 1000;
                if (timeNum > 60) {
                    timeStr = timeNum / 60 + "分";
                    int s = timeNum % 60;
                    if (s > 0)
                        timeStr += s + "秒";
                } else {
                    timeStr = timeNum + "秒";
                }
            }
            itemHolder.tvTestTime.setText(timeStr);
            //分数
            if (item.getScore() != null) {
                // When score is null the text view keeps whatever a previously bound item set.
                itemHolder.tvLastScore.setText(StringUtils.formatNumber(item.getScore().doubleValue()));
            }
            //综合分数
            if (item.getOverallPercent() != null) {
                itemHolder.tvOverallScore.setText(StringUtils.formatNumber(item.getOverallPercent().doubleValue()));
            }
            //等级评线
            int gradeLevelIcon;
            // Any grade other than S, A, B, C or D, including null, falls back to the S icon.
            if ("S".equals(item.getGradeLevel())) {
                gradeLevelIcon = R.mipmap.ic_score_level_s;
            } else if ("A".equals(item.getGradeLevel())) {
                gradeLevelIcon = R.mipmap.ic_score_level_a;
            } else if ("B".equals(item.getGradeLevel())) {
                gradeLevelIcon = R.mipmap.ic_score_level_b;
            } else if ("C".equals(item.getGradeLevel())) {
                gradeLevelIcon = R.mipmap.ic_score_level_c;
            } else if ("D".equals(item.getGradeLevel())) {
                gradeLevelIcon = R.mipmap.ic_score_level_d;
            } else {
                gradeLevelIcon = R.mipmap.ic_score_level_s;
            }
            itemHolder.ivScoreLevel.setImageResource(gradeLevelIcon);
            //测试3项指标
            if (item.getAccuracy() != null) {
                // The bar gets the truncated integer, e.g. 87.6 sets progress 87, while the label
                // shows the formatted full value with a percent sign.
                itemHolder.pbAccuracy.setProgress(item.getAccuracy().intValue());
                itemHolder.tvAccuracy.setText(StringUtils.formatNumber(item.getAccuracy().doubleValue()) + "%");
            }
            if (item.getMasterPercent() != null) {
                itemHolder.pbMaster.setProgress(item.getMasterPercent().intValue());
                itemHolder.tvMaster.setText(StringUtils.formatNumber(item.getMasterPercent().doubleValue()) + "%");
            }
            if (item.getQuestionCovered() != null) {
                itemHolder.pbQuestion.setProgress(item.getQuestionCovered().intValue());
                itemHolder.tvQuestion.setText(StringUtils.formatNumber(item.getQuestionCovered().doubleValue()) + "%");
            }

            // Replaces any listener left from a previous bind of this recycled row, so a tap
            // always uses the item bound last.
            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item == null || item.getExaminationId() == null) {
                        return;
                    }
                    Intent intent = new Intent(activity, CommonFragmentActivity.class);
                    intent.putExtra("CommonFragmentType", 12);
                    intent.putExtra("exam_id", item.getExaminationId());
                    activity.startActivity(intent);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.my_reading_test_season_item, parent, false);
        return new SimpleViewHolder(view);
    }

    /**
     * Non-static inner class whose annotated fields are filled by ButterKnife.bind in its
     * constructor, so they are usable as soon as onCreateViewHolder returns.
     */
    class SimpleViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivCover)
        ImageView ivCover;

        @BindView(R.id.tvTestName)
        TextView tvTestName;

        @BindView(R.id.tvTestTime)
        TextView tvTestTime;

        @BindView(R.id.tvLastScore)
        TextView tvLastScore;

        @BindView(R.id.tvOverallScore)
        TextView tvOverallScore;

        @BindView(R.id.ivScoreLevel)
        ImageView ivScoreLevel;

        @BindView(R.id.pbAccuracy)
        ProgressBar pbAccuracy;

        @BindView(R.id.tvAccuracy)
        TextView tvAccuracy;

        @BindView(R.id.pbMaster)
        ProgressBar pbMaster;

        @BindView(R.id.tvMaster)
        TextView tvMaster;

        @BindView(R.id.pbQuestion)
        ProgressBar pbQuestion;

        @BindView(R.id.tvQuestion)
        TextView tvQuestion;

        @BindView(R.id.llRetry)
        LinearLayout llRetry;

        public SimpleViewHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);
        }
    }
}
