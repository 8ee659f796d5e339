/*
 * Fills a RecyclerView with leaderboard rows, one for each ReadingTestRankDTO in the list passed
 * to the constructor. The adapter keeps that list reference and never changes it, so rows added or
 * removed by the caller appear only after a notify call. onCreateViewHolder inflates a row and
 * binds its views through SimpleViewHolder. onBindViewHolder then maps one DTO onto the row: a
 * rank badge or number from the position, an avatar loaded through the activity's image loader,
 * the name, school and class, the score, a letter grade with a coloured background, and three
 * percentage bars.
 */
package com.tornenia.android.readingtest;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.util.StringUtils;
import com.tornenia.android.readingtest.bean.ReadingTestRankDTO;
import com.tornenia.android.startlogin.MemberStore;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public final class ReadingTestRankAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;

    // 数据源
    private List<ReadingTestRankDTO> data;
    /**
     * Used both for inflating rows and for reaching imageLoaderManager when avatars are loaded.
     */
    private BaseActivity activity;


    public ReadingTestRankAdapter(BaseActivity activity, List<ReadingTestRankDTO> data) {
        this.activity = activity;
        this.data = data;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public final int getItemCount() {
        // The list must be non-null, because its size is read directly to give the row count.
        return data.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        SimpleViewHolder holder = (SimpleViewHolder) viewHolder;
        final ReadingTestRankDTO itemDTO = data.get(position);

        // Positions 3 and up keep this default drawable, but their logo is hidden below. For
        // example, position 0 gets the first badge, 1 the second, 2 the third, and position 5
        // shows the text "6" instead.
        int rankDrawable = R.mipmap.ic_reading_test_rank_third;
        if(position == 0){
            rankDrawable = R.mipmap.ic_reading_test_rank_first;
        } else if(position == 1){
            rankDrawable = R.mipmap.ic_reading_test_rank_second;
        } else if (position == 2){
            rankDrawable = R.mipmap.ic_reading_test_rank_third;
        }

        holder.ivRankLogo.setImageResource(rankDrawable);
        // Lower rows use INVISIBLE rather than GONE, so the logo still takes its space in the
        // layout and the rank number lines up with the badges above it.
        if(position < 3){
            holder.ivRankLogo.setVisibility(View.VISIBLE);
            holder.tvRankText.setVisibility(View.GONE);
        } else{
            holder.ivRankLogo.setVisibility(View.INVISIBLE);
            holder.tvRankText.setVisibility(View.VISIBLE);
        }
        // The rank comes from the list order, not from a DTO field, and is 1-based: position 4
        // shows "5". The text is set on every row, even the top three where it is hidden.
        holder.tvRankText.setText(""+(position + 1));

        // The options are rebuilt on each bind. The same placeholder appears while loading, for an
        // empty URI and on failure. Images are cached in memory and on disk and are sampled down
        // by powers of two.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.showImageOnLoading(R.mipmap.ic_pk_avatar);
        builder.showImageForEmptyUri(R.mipmap.ic_pk_avatar);
        builder.showImageOnFail(R.mipmap.ic_pk_avatar);
        builder.resetViewBeforeLoading(false);
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        builder.considerExifParams(false);
        builder.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2);
        DisplayImageOptions.Builder configuredBuilder = builder.bitmapConfig(Bitmap.Config.ARGB_8888);
        configuredBuilder.displayer(new SimpleBitmapDisplayer());
        DisplayImageOptions options = configuredBuilder.build();
        // The image loader fetches the avatar URL into the circular view using these options, so a
        // null or failed avatar falls back to the placeholder.
        activity.imageLoaderManager.imageLoader.displayImage(itemDTO.getAvatar(), holder.ivAvatar, options);

        // MemberStore.displayName receives both the student name and the mobile number and
        // produces the shown name from them.
        holder.tvMemberName.setText(MemberStore.displayName(itemDTO.getStudentName(), itemDTO.getMobileNo()));

        // School and class are shown or hidden together, decided only by the school name. The
        // class text is built from the grade and class names.
        if(!StringUtils.isEmpty(itemDTO.getSchoolName())){
            holder.tvSchoolName.setVisibility(View.VISIBLE);
            holder.tvClass.setVisibility(View.VISIBLE);

            holder.tvSchoolName.setText(itemDTO.getSchoolName());
            String className = MemberStore.formatGradeClass(itemDTO.getGradeName(), itemDTO.getClassName());
            holder.tvClass.setText(className);
        }else{
            holder.tvSchoolName.setVisibility(View.GONE);
            holder.tvClass.setVisibility(View.GONE);
        }


        // The score is set only when a percent is present.
        if(itemDTO.getOverallPercent() != null) {
            holder.tvOverallScore.setText(StringUtils.formatNumber(itemDTO.getOverallPercent().doubleValue()));
        }


        // The grade is compared after upper-casing, so "a" and "A" both pick the A background and
        // append the A word to the original letter. An unknown letter such as "E" gets the D
        // background with no word appended.
        if(!StringUtils.isEmpty(itemDTO.getGradeLevel())){
            int levelDrawable = 0;
            String levelStreng = itemDTO.getGradeLevel();

            if("S".equals(itemDTO.getGradeLevel().toUpperCase())){
                levelDrawable = R.drawable.layout_reading_test_rank_s;
                levelStreng += "极佳";
            } else if("A".equals(itemDTO.getGradeLevel().toUpperCase())){
                levelDrawable = R.drawable.layout_reading_test_rank_a;
                levelStreng += "优秀";
            } else if("B".equals(itemDTO.getGradeLevel().toUpperCase())){
                levelDrawable = R.drawable.layout_reading_test_rank_b;
                levelStreng += "良好";
            } else if("C".equals(itemDTO.getGradeLevel().toUpperCase())){
                levelDrawable = R.drawable.layout_reading_test_rank_c;
                levelStreng += "一般";
            } else if("D".equals(itemDTO.getGradeLevel().toUpperCase())){
                levelDrawable = R.drawable.layout_reading_test_rank_d;
                levelStreng += "欠佳";
            } else{
                levelDrawable = R.drawable.layout_reading_test_rank_d;
            }

            holder.tvLevel.setVisibility(View.VISIBLE);
            // Passing the range 0 to 1 with factor 1.4F targets the first character, which is the
            // grade letter.
            holder.tvLevel.setText(StringUtils.enlargeText(levelStreng, 0, 1, 1.4F));
            holder.tvLevel.setBackgroundResource(levelDrawable);
        }else{
            holder.tvLevel.setVisibility(View.GONE);
        }

        // Each bar takes the truncated int value while its text shows the formatted double plus
        // "%". For example, 87.6 sets progress 87 and text formatNumber(87.6)+"%". A null value
        // leaves both bar and text unchanged.
        if(itemDTO.getAccuracy() != null) {
            holder.pbAccuracy.setProgress(itemDTO.getAccuracy().intValue());
            holder.tvAccuracy.setText(StringUtils.formatNumber(itemDTO.getAccuracy().doubleValue()) + "%");
        }
        if(itemDTO.getMasterPercent() != null){
            holder.pbMaster.setProgress(itemDTO.getMasterPercent().intValue());
            holder.tvMaster.setText(StringUtils.formatNumber(itemDTO.getMasterPercent().doubleValue()) + "%");
        }
        if(itemDTO.getQuestionCovered() != null){
            holder.pbQuestion.setProgress(itemDTO.getQuestionCovered().intValue());
            holder.tvQuestion.setText(StringUtils.formatNumber(itemDTO.getQuestionCovered().doubleValue()) + "%");
        }

    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; the parent
        // is passed only for layout parameters.
        View view = inflater.inflate(R.layout.layout_reading_test_rank_item, parent, false);
        SimpleViewHolder holder = new SimpleViewHolder(view);
        return holder;
    }

    /**
     * Holds the views of one row; ButterKnife.bind fills every annotated field in the constructor,
     * so they are non-null once the holder is built.
     */
    class SimpleViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivRankLogo)
        ImageView ivRankLogo;
        @BindView(R.id.tvRankText)
        TextView tvRankText;

        @BindView(R.id.ivAvatar)
        CircleImageView ivAvatar;
        @BindView(R.id.tvMemberName)
        TextView tvMemberName;
        @BindView(R.id.tvSchoolName)
        TextView tvSchoolName;
        @BindView(R.id.tvClass)
        TextView tvClass;

        @BindView(R.id.tvOverallScore)
        TextView tvOverallScore;
        @BindView(R.id.tvLevel)
        TextView tvLevel;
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

        public SimpleViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
