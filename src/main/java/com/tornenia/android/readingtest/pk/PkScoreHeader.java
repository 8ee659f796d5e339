/*
 * Builds the summary row shown above the PK score list. The constructor inflates the header layout
 * and binds its views, and bindData copies the member's avatar, name, school, class and point
 * total from scoreData. The owner sets scoreData and then calls bindData; the call from the
 * constructor does nothing because scoreData is still null there.
 */
package com.tornenia.android.readingtest.pk;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.util.StringUtils;
import com.tornenia.android.readingtest.pk.bean.MemberPkScoreMainDTO;
import com.tornenia.android.startlogin.MemberStore;

public class PkScoreHeader {

    @BindView(R.id.ivAvatar)        ImageView ivAvatar;
    @BindView(R.id.tvMemberName)    TextView tvMemberName;
    @BindView(R.id.tvSchoolName)    TextView tvSchoolName;
    @BindView(R.id.tvClass)         TextView tvClass;
    @BindView(R.id.tvMemberTotalScore)       TextView tvMemberTotalScore;

    private BaseActivity activity;

    /**
     * Inflated without a parent, so the owner has to add it to its own list.
     */
    View headerView;

    /**
     * Set by the owner before bindData; while it is null, bindData leaves every view unchanged.
     */
    MemberPkScoreMainDTO scoreData;

    public PkScoreHeader(BaseActivity activity){
        this.activity = activity;
        headerView = LayoutInflater.from(this.activity).inflate(R.layout.layout_pk_score_list_header, null);
        ButterKnife.bind(this, headerView);
        bindData();
    }

    public void bindData() {
        if (scoreData != null) {
            // The avatar is requested only for a non-empty URL, with ic_avatar shown while loading
            // and on failure; the options are rebuilt on each call.
            if(!StringUtils.isEmpty(this.scoreData.getAvatar())) {
                DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
                builder.showImageOnLoading(R.mipmap.ic_avatar);
                builder.showImageForEmptyUri(R.mipmap.ic_avatar);
                builder.showImageOnFail(R.mipmap.ic_avatar);
                builder.resetViewBeforeLoading(false);
                builder.cacheInMemory(true);
                builder.cacheOnDisk(true);
                builder.considerExifParams(false);
                builder.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2);
                DisplayImageOptions.Builder configured = builder.bitmapConfig(Bitmap.Config.ARGB_8888);
                configured.displayer(new SimpleBitmapDisplayer());
                DisplayImageOptions options = configured.build();
                activity.imageLoaderManager.imageLoader.displayImage(this.scoreData.getAvatar(), ivAvatar, options);
            }
            if (!StringUtils.isEmpty(this.scoreData.getName()))
                this.tvMemberName.setText(this.scoreData.getName());
            else
                this.tvMemberName.setText(R.string.personal_no_nickname);
            // School and class are shown or hidden together based on the school name alone, so a
            // class without a school is not shown.
            if (!StringUtils.isEmpty(this.scoreData.getSchoolName())) {
                this.tvSchoolName.setVisibility(View.VISIBLE);
                this.tvClass.setVisibility(View.VISIBLE);
                this.tvSchoolName.setText(this.scoreData.getSchoolName());
                String mClass = MemberStore.formatGrade(scoreData.getGrade(), scoreData.getClazz());
                this.tvClass.setText(mClass);
            } else {
                this.tvSchoolName.setVisibility(View.GONE);
                this.tvClass.setVisibility(View.GONE);
            }

            // Concatenating with an empty string makes setText receive text rather than an int,
            // which it would treat as a resource id.
            this.tvMemberTotalScore.setText(scoreData.getPkPoint()+"");
        }
    }
}
