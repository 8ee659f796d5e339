/*
 * Builds the header view for the reading-test screen from the logged-in member's profile in
 * MemberStore. The constructor inflates the layout, binds the views, then fills the avatar,
 * nickname, test count, school and class. It also sizes the list background once both widths are
 * known. refresh re-requests the exam count, and a tap on the exam-list area opens the member's
 * exam list.
 */
package com.tornenia.android.readingtest;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.util.StringUtils;
import com.tornenia.android.startlogin.MemberStore;

@Deprecated
public class ReadingTestHeader {


    @BindView(R.id.ivMyListBg)
    ImageView ivMyListBg;
    @BindView(R.id.ivAvatar)
    ImageView ivAvatar;
    @BindView(R.id.tvMemberName)
    TextView tvMemberName;
    @BindView(R.id.tvSchoolName)
    TextView tvSchoolName;
    @BindView(R.id.tvClass)
    TextView tvClass;
    @BindView(R.id.tvMyTestCount)
    TextView tvMyTestCount;
    @BindView(R.id.llMyTestList)
    LinearLayout llMyTestList;



    /**
     * Used for inflation, image loading, resources and starting activities throughout the header's
     * lifetime.
     */
    BaseActivity activity;
    /**
     * The inflated root view, which the owner adds to its screen.
     */
    View headerView;

    /**
     * Both widths start at 0 and are filled by the one-shot pre-draw listeners below. A 0 width
     * means not measured yet.
     */
    private int listWidth = 0;
    private int bgWidth = 0;

    public ReadingTestHeader(BaseActivity activity) {
        this.activity = activity;
        headerView = LayoutInflater.from(activity).inflate(R.layout.layout_reading_test_header,
                null);
        // ButterKnife.bind fills the annotated fields from headerView through the generated
        // ReadingTestHeader_ViewBinding.
        ButterKnife.bind(this, headerView);

        // Without cached member info the views keep their layout defaults and no width listeners
        // are registered.
        if (MemberStore.currentCenterInfo != null) {
            //头像
            if (!StringUtils.isEmpty(MemberStore.currentCenterInfo.getAvatar())) {
                // The avatar placeholder covers loading, an empty address and failure. Images are
                // cached in memory and on disk and downsampled by powers of two.
                DisplayImageOptions.Builder defaultOptionsBuilder = new DisplayImageOptions.Builder();
                defaultOptionsBuilder.showImageOnLoading(R.mipmap.ic_avatar);
                defaultOptionsBuilder.showImageForEmptyUri(R.mipmap.ic_avatar);
                defaultOptionsBuilder.showImageOnFail(R.mipmap.ic_avatar);
                defaultOptionsBuilder.resetViewBeforeLoading(false);
                defaultOptionsBuilder.cacheInMemory(true);
                defaultOptionsBuilder.cacheOnDisk(true);
                defaultOptionsBuilder.considerExifParams(false);
                defaultOptionsBuilder.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2);
                defaultOptionsBuilder = defaultOptionsBuilder.bitmapConfig(Bitmap.Config.ARGB_8888);
                defaultOptionsBuilder.displayer(new SimpleBitmapDisplayer());

                DisplayImageOptions options = defaultOptionsBuilder.build();
                activity.imageLoaderManager.imageLoader.displayImage(MemberStore.currentCenterInfo.getAvatar(),
                        ivAvatar, options);
            }
            //用户名
            if (!StringUtils.isEmpty(MemberStore.currentCenterInfo.getNickName())) {
                tvMemberName.setText(MemberStore.currentCenterInfo.getNickName());
            } else {
                tvMemberName.setText(R.string.personal_no_nickname);
            }
            //我的考试数量
            tvMyTestCount.setText(MemberStore.readingTestCount + "");

            //学校、班级
            if (!StringUtils.isEmpty(MemberStore.currentCenterInfo.getSchoolName())) {
                tvSchoolName.setVisibility(View.VISIBLE);
                tvClass.setVisibility(View.VISIBLE);
                tvSchoolName.setText(MemberStore.currentCenterInfo.getSchoolName());
                // Grade and class are concatenated into one label, e.g. grade 3 and class 2 give
                // "3年级2班".
                String grade = MemberStore.currentCenterInfo.getGrade() + "年级" + MemberStore
                        .currentCenterInfo.getClazz() + "班";
                tvClass.setText(grade);
            } else {
                tvSchoolName.setVisibility(View.GONE);
                tvClass.setVisibility(View.GONE);

            }


            // The list and the background are measured in separate one-shot listeners whose order
            // is not fixed. Both run the same check, so whichever fires second sees both widths
            // and applies the margin.
            llMyTestList.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            // The listener removes itself first, so it runs on a single frame
                            // only.
                            llMyTestList.getViewTreeObserver().removeOnPreDrawListener(this);
                            listWidth = llMyTestList.getWidth();
                            // Only a background wider than the list is adjusted. Its right margin
                            // becomes listWidth minus bgWidth, e.g. 300 - 400 = -100.
                            if(listWidth > 0 && bgWidth > listWidth){
                                // The new params copy the existing ones so the background keeps
                                // its other layout settings.
                                RelativeLayout.LayoutParams params = new RelativeLayout
                                        .LayoutParams(ivMyListBg.getLayoutParams());
                                params.setMargins(0, 0, listWidth - bgWidth, 0);
                                ivMyListBg.setLayoutParams(params);
                            }
                            // Returning true lets the current frame draw.
                            return true;
                        }
                    });

            ivMyListBg.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            ivMyListBg.getViewTreeObserver().removeOnPreDrawListener(this);
                            bgWidth = ivMyListBg.getWidth();
                            if(listWidth > 0 && bgWidth > listWidth){
                                RelativeLayout.LayoutParams params = new RelativeLayout
                                        .LayoutParams(ivMyListBg.getLayoutParams());
                                params.setMargins(0, 0, listWidth - bgWidth, 0);
                                ivMyListBg.setLayoutParams(params);
                            }
                            return true;
                        }
                    });



        }

    }


    /**
     * Reloads the count of the member's tests into tvMyTestCount.
     */
    public void refresh() {
        // The GET carries no parameters, and handling of the response is left to
        // ExamCountCallback, which receives this header and the activity.
        activity.imageLoaderManager.httpClient.getWithParams("https://mapi.example/exam/countUserExam", new RequestParams(), new ExamCountCallback(this, activity));
    }

    /**
     * Bound to the rlExamList view by the generated binding. It opens CommonFragmentActivity with
     * fragment type 11.
     */
    @OnClick(R.id.rlExamList)
    void onClickMyList() {
        Intent intent = new Intent(activity, CommonFragmentActivity.class);
        intent.putExtra("CommonFragmentType", 11);
        activity.startActivity(intent);
    }

}
