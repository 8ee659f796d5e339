/*
 * Inflates the school header layout, binds its avatar and text views, and fills them from the
 * member's class info. setMemberInfo stores the info, loads the logged-in member's avatar, and
 * shows name, school, grade and class. The edit-school button opens CommonFragmentActivity with
 * type 1, but only once stored info carries a school ID, so it does nothing before setMemberInfo.
 */
package com.tornenia.android.school;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.util.StringUtils;
import com.tornenia.android.school.bean.MemberClazzInfo;
import com.tornenia.android.startlogin.MemberStore;

import de.hdodenhof.circleimageview.CircleImageView;

public class SchoolHeaderManager {

    BaseActivity activity;

    View headerView;

    @BindView(R.id.ivAvatar)
    CircleImageView ivAvatar;
    @BindView(R.id.tvMemberName)
    TextView tvMemberName;
    @BindView(R.id.tvSchoolName)
    TextView tvSchoolName;
    @BindView(R.id.tvClass)
    TextView tvClass;

    MemberClazzInfo memberInfo = null;

    public SchoolHeaderManager(BaseActivity activity) {
        this.activity = activity;
        // Inflated with a null parent; the fragment adds this view to the exam list as a header.
        headerView = LayoutInflater.from(activity).inflate(R.layout.layout_school_header, null);
        ButterKnife.bind(this, headerView);
    }

    @OnClick(R.id.iBtnEditSchool)
    void onClickEditSchool() {
        if(memberInfo != null && memberInfo.getSchoolId() != null) {
            Intent i = new Intent(activity,
                    CommonFragmentActivity.class);
            // The fragment type value 1 travels as an extra under the key "CommonFragmentType".
            i.putExtra("CommonFragmentType", 1);
            activity.startActivity(i);
        }
    }

    /**
     * Expects non-null memberInfo and a logged-in member, since both are dereferenced;
     * SchoolFragment calls it only after checking both.
     */
    protected void setMemberInfo(MemberClazzInfo memberInfo) {
        this.memberInfo = memberInfo;

        // With an empty avatar URL no load starts and the view keeps its current image.
        if (!StringUtils.isEmpty(MemberStore.currentCenterInfo.getAvatar())) {//头像
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            // The default avatar shows while loading, for an empty URI and on failure; images are
            // cached in memory and on disk and downsampled by powers of two.
            builder.showImageOnLoading(R.mipmap.ic_avatar);
            builder.showImageForEmptyUri(R.mipmap.ic_avatar);
            builder.showImageOnFail(R.mipmap.ic_avatar);
            builder.resetViewBeforeLoading(false);
            builder.cacheInMemory(true);
            builder.cacheOnDisk(true);
            builder.considerExifParams(false);
            builder.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2);
            DisplayImageOptions.Builder cas = builder.bitmapConfig(Bitmap.Config.ARGB_8888);
            cas.displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer());
            DisplayImageOptions bitmapDisplayer = cas.build();
            activity.imageLoaderManager.imageLoader.displayImage(MemberStore.currentCenterInfo.getAvatar(), ivAvatar,bitmapDisplayer);
        }

        if (!StringUtils.isEmpty(memberInfo.getName())) {
            tvMemberName.setText(memberInfo.getName());
        }
        else {
            // An empty name falls back to the no-nickname string.
            tvMemberName.setText(R.string.personal_no_nickname);
        }

        if (!StringUtils.isEmpty(memberInfo.getSchoolName())) {
            tvSchoolName.setVisibility(View.VISIBLE);
            tvClass.setVisibility(View.VISIBLE);
            tvSchoolName.setText(memberInfo.getSchoolName());
            // Both grade and class are needed; for example grade 3 and class 2 give "3年级2班", and
            // if either is missing the class line is hidden.
            if(memberInfo.getGrade() != null && memberInfo.getClazz() != null){
                String mclazz = memberInfo.getGrade()+"年级"+memberInfo.getClazz()+"班";
                tvClass.setText(mclazz);
            }
            else {
                tvClass.setVisibility(View.GONE);
            }

        } else {
            // Without a school name both the school and class lines are hidden.
            tvSchoolName.setVisibility(View.GONE);
            tvClass.setVisibility(View.GONE);
        }

    }
}
