/*
 * Renders the outcome of one finished PK match into the fragment_pk_result layout from the
 * pkResult field. That field has to be set before the view is created, because onCreateView reads
 * it once and binds nothing when it is null. The member's and the opponent's cards are filled from
 * the two PkMemberResultVO objects. The result code then picks which score, rank and styling
 * blocks are shown. The button handlers close the host activity, share, restart through
 * CommonFragmentActivity or open the rank dialog; each casts getActivity() to BaseActivity, so the
 * host must be one.
 */
package com.tornenia.android.readingtest.pk;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.BaseFragment;
import com.tornenia.android.common.util.ScreenUtils;
import com.tornenia.android.common.util.StringUtils;
import com.tornenia.android.readingtest.CommonFragmentActivity;
import com.tornenia.android.readingtest.pk.bean.PKMatchDTO;
import com.tornenia.android.readingtest.pk.bean.PkMemberResultVO;
import com.tornenia.android.readingtest.pk.bean.PkResultVO;
import com.tornenia.android.share.ShareHelper;
import com.tornenia.android.startlogin.MemberStore;

import de.hdodenhof.circleimageview.CircleImageView;

public class PKResultFragment extends BaseFragment {

    /**
     * All views below are bound by ButterKnife.bind in onCreateView and stay null until that call.
     */
    @BindView(R.id.iBtnBack)        ImageButton iBtnBack;
    @BindView(R.id.iBtnShare)       ImageButton iBtnShare;
    @BindView(R.id.ivAvatar)        CircleImageView ivAvatar;
    @BindView(R.id.tvMemberName)    TextView tvMemberName;
    @BindView(R.id.tvSchoolName)    TextView tvSchoolName;
    @BindView(R.id.tvMemberClass)   TextView tvMemberClass;
    @BindView(R.id.ivMemberRightNum)ImageView ivMemberRightNum;
    @BindView(R.id.tvMemberRightNum)TextView tvMemberRightNum;
    @BindView(R.id.ivMemberScore)   ImageView ivMemberScore;
    @BindView(R.id.tvMemberScore)   TextView tvMemberScore;
    @BindView(R.id.ivOpponentAvatar)CircleImageView ivOpponentAvatar;
    @BindView(R.id.tvOpponentName)  TextView tvOpponentName;
    @BindView(R.id.tvOpponentSchoolName)TextView tvOpponentSchoolName;
    @BindView(R.id.tvOpponentClass) TextView tvOpponentClass;
    @BindView(R.id.ivOpponentRightNum)ImageView ivOpponentRightNum;
    @BindView(R.id.tvOpponentRightNum)TextView tvOpponentRightNum;
    @BindView(R.id.ivOpponentScore) ImageView ivOpponentScore;
    @BindView(R.id.tvOpponentScore) TextView tvOpponentScore;
    @BindView(R.id.tvAddScore)      TextView tvAddScore;
    @BindView(R.id.tvRankTitle)     TextView tvRankTitle;
    @BindView(R.id.tvAddRank)       TextView tvAddRank;
    @BindView(R.id.tvMemberRank)    TextView tvMemberRank;
    @BindView(R.id.ivResultLogo)    ImageView ivResultLogo;
    @BindView(R.id.tvShare)         TextView tvShare;
    @BindView(R.id.tvRestart)       TextView tvRestart;
    @BindView(R.id.tvRankInfo)      TextView tvRankInfo;
    @BindView(R.id.rlAvatar)        RelativeLayout rlAvatar;
    @BindView(R.id.rlOpponentAvatar)       RelativeLayout rlOpponentAvatar;
    @BindView(R.id.llAddScore)     LinearLayout llAddScore;
    @BindView(R.id.rlMemberRank)    RelativeLayout rlMemberRank;
    @BindView(R.id.rlMemberWinner)       RelativeLayout rlMemberWinner;
    @BindView(R.id.rlOpponentWinner)       RelativeLayout rlOpponentWinner;
    @BindView(R.id.rlPkResult)       RelativeLayout rlPkResult;

    View rootView;

    /**
     * Result to display; onCreateView, onClickRestart and onClickRankInfo each check it for null
     * before use.
     */
    public PkResultVO pkResult;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_pk_result, container, false);
        ButterKnife.bind(this, rootView);

        // With no result, the inflated layout is returned with none of the text, images or
        // visibility below applied.
        if (pkResult != null) {
            // Measured sizes are zero before layout, so the resize waits for the first draw pass;
            // the listener then removes itself so it runs once instead of on every frame.
            ivResultLogo.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    //resize result logo
                    int height = ivResultLogo.getMeasuredHeight();
                    // The measured height is kept and the width is scaled by 337/397 with integer
                    // division; a measured width of 397 px gives 337 px, and 400 px gives 339 px
                    // after truncation.
                    int width = ivResultLogo.getMeasuredWidth() * 337 / 397;
                    ViewGroup.LayoutParams params = ivResultLogo.getLayoutParams();
                    params.width = width;
                    params.height = height;
                    ivResultLogo.setLayoutParams(params);
                    ivResultLogo.getViewTreeObserver().removeOnPreDrawListener(this);
                    // Returning true lets this frame draw; the new layout params request another
                    // layout pass.
                    return true;
                }
            });

            // One options object is shared by both avatars: ic_avatar stands in while loading, for
            // an empty URI and on failure, and images are cached in memory and on disk and
            // subsampled by powers of two.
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

            //bind member info
            PkMemberResultVO memberResultVO = pkResult.getMemberResultVO();
            if (memberResultVO != null) {
                // The avatar view is made visible only when a URL is present; otherwise its
                // visibility is left as the layout sets it.
                if(!StringUtils.isEmpty(memberResultVO.getAvatar())) {
                    imageLoaderManager.imageLoader.displayImage(memberResultVO.getAvatar(), ivAvatar, options);
                    ivAvatar.setVisibility(View.VISIBLE);
                }
                if (!StringUtils.isEmpty(memberResultVO.getName()))
                    tvMemberName.setText(memberResultVO.getName());
                else
                    tvMemberName.setText(R.string.pk_no_nickname);
                // With no school name, the layout's own text stays, unlike the name, which falls
                // back to pk_no_nickname.
                if (!StringUtils.isEmpty(memberResultVO.getSchoolName()))
                    tvSchoolName.setText(memberResultVO.getSchoolName());
                tvMemberClass.setText(MemberStore.formatGrade(memberResultVO.getGrade(), memberResultVO.getClazz()));
                tvMemberRightNum.setText(formatRightNum(memberResultVO.getrNum()));
                tvMemberScore.setText(formatScore(memberResultVO.getScore()));
            }
            //bind opponent info
            PkMemberResultVO pkMemberResultVO = pkResult.getPkMemberResultVO();
            if (pkMemberResultVO != null) {
                if(!StringUtils.isEmpty(pkMemberResultVO.getAvatar())) {
                    imageLoaderManager.imageLoader.displayImage(pkMemberResultVO.getAvatar(), ivOpponentAvatar, options);
                    ivOpponentAvatar.setVisibility(View.VISIBLE);
                }
                if (!StringUtils.isEmpty(pkMemberResultVO.getName()))
                    tvOpponentName.setText(pkMemberResultVO.getName());
                else
                    tvOpponentName.setText(R.string.pk_no_nickname);
                if (!StringUtils.isEmpty(pkMemberResultVO.getSchoolName()))
                    tvOpponentSchoolName.setText(pkMemberResultVO.getSchoolName());
                tvOpponentClass.setText(MemberStore.formatGrade(pkMemberResultVO.getGrade(), pkMemberResultVO.getClazz()));
                // For a robot opponent, school and class are hidden with INVISIBLE rather than
                // GONE, so they still take up their space in the card.
                if (PKMatchDTO.MEMBER_ROBOT.equals(pkResult.getmRobot())) {
                    tvOpponentSchoolName.setVisibility(View.INVISIBLE);
                    tvOpponentClass.setVisibility(View.INVISIBLE);
                }
                tvOpponentRightNum.setText(formatRightNum(pkMemberResultVO.getrNum()));
                tvOpponentScore.setText(formatScore(pkMemberResultVO.getScore()));
            }
            //bind add score
            if (PkResultVO.RESULT_WIN.equals(pkResult.getPkResult()) || PkResultVO.RESULT_DOGFALL.equals(pkResult.getPkResult())) {
                tvAddScore.setText("+" + pkResult.getIncPoint());
                // A null or non-positive rank change hides the rank figure; the title then stays
                // only when there is a sponsor.
                if (pkResult.getIncRanking() != null && pkResult.getIncRanking() > 0) {
                    String title = getString(R.string.pk_result_rank_inc);
                    // A sponsor replaces the pk_result_rank_inc title with the sponsor's name
                    // followed by a fixed suffix.
                    if (!StringUtils.isEmpty(pkResult.getSponsor()))
                        title = pkResult.getSponsor() + "排行榜上升至";
                    tvRankTitle.setText(title);
                    tvAddRank.setText(pkResult.getIncRanking()+"");
                } else {
                    if (!StringUtils.isEmpty(pkResult.getSponsor())) {
                        String title = pkResult.getSponsor() + "排行榜";
                        tvRankTitle.setText(title);
                    } else
                        tvRankTitle.setVisibility(View.GONE);
                    tvAddRank.setVisibility(View.GONE);
                }
                //bind member rank
                String rank = "第" + pkResult.getRanking() + "名";
                tvMemberRank.setText(StringUtils.enlargeText(rank, 1, rank.length() - 1, 1.8f));
            }
            //win
            if (PkResultVO.RESULT_WIN.equals(pkResult.getPkResult())) {
                rlMemberWinner.setVisibility(View.VISIBLE);
            }
            //平手 | 输
            else if (PkResultVO.RESULT_DOGFALL.equals(pkResult.getPkResult())) {
                //平手
                rlPkResult.setBackgroundColor(getResources().getColor(R.color.pk_result_dogfall_bg));
                ivResultLogo.setImageResource(R.mipmap.ic_pk_result_dogfall_logo);
                llAddScore.setBackgroundResource(R.drawable.layout_pk_result_dogfall_score);
                // tvAddRank keeps the visibility chosen above and only gets the draw background
                // here.
                tvAddRank.setBackgroundResource(R.mipmap.ic_pk_result_up_dogfall);
                ivMemberRightNum.setImageResource(R.mipmap.ic_pk_result_dogfall_rnum);
                ivMemberScore.setImageResource(R.mipmap.ic_pk_result_dogfall_score);
                ivOpponentRightNum.setImageResource(R.mipmap.ic_pk_result_dogfall_rnum);
                ivOpponentScore.setImageResource(R.mipmap.ic_pk_result_dogfall_score);
            } else if (PkResultVO.RESULT_LOSE.equals(pkResult.getPkResult())) {
                //输
                rlOpponentWinner.setVisibility(View.VISIBLE);
                rlPkResult.setBackgroundColor(getResources().getColor(R.color.pk_result_lose_bg));
                ivResultLogo.setImageResource(R.mipmap.ic_pk_result_lose_logo);
                llAddScore.setBackgroundResource(R.drawable.layout_pk_result_lose_score);
                tvAddRank.setVisibility(View.GONE);
                ivMemberRightNum.setImageResource(R.mipmap.ic_pk_result_lose_rnum);
                ivMemberScore.setImageResource(R.mipmap.ic_pk_result_lose_score);
                ivOpponentRightNum.setImageResource(R.mipmap.ic_pk_result_lose_rnum);
                ivOpponentScore.setImageResource(R.mipmap.ic_pk_result_lose_score);
                // On a loss, the gained-points block, the rank title and the member rank are
                // removed, and the tvRankInfo link is shown in their place.
                llAddScore.setVisibility(View.GONE);
                tvRankTitle.setVisibility(View.GONE);
                rlMemberRank.setVisibility(View.GONE);
                tvRankInfo.setVisibility(View.VISIBLE);
                // Both avatar containers get the same top margin from
                // ScreenUtils.scaleByDensity(40); the casts need a RelativeLayout parent, or a
                // ClassCastException is thrown.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rlAvatar.getLayoutParams();
                lp.topMargin = ScreenUtils.scaleByDensity((BaseActivity) getActivity(), 40);
                rlAvatar.setLayoutParams(lp);
                RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) rlOpponentAvatar.getLayoutParams();
                lp2.topMargin = ScreenUtils.scaleByDensity((BaseActivity) getActivity(), 40);
                rlOpponentAvatar.setLayoutParams(lp2);
                // The link text uses the sponsor name when there is one, otherwise a fixed
                // default.
                String rankInfo = "查看对战排行榜";
                if (!StringUtils.isEmpty(pkResult.getSponsor()))
                    rankInfo = "查看" + pkResult.getSponsor() + "排行榜";
                tvRankInfo.setText(rankInfo);
            }
        }
        return rootView;
    }

    /**
     * Builds a two-character prefix, the count and a one-character suffix, then enlarges from
     * index 2 to length - 1 by 1.8; for 15 the text has length 5 and the bounds are 2 and 4. A
     * null count is concatenated as the text null.
     */
    private static SpannableStringBuilder formatRightNum(Integer rightNum) {
        String info = "答对" + rightNum + "题";
        return StringUtils.enlargeText(info, 2, info.length() - 1, 1.8f);
    }

    /**
     * The score comes first, so the span starts at 0 and stops before the single trailing
     * character, scaled 1.6 rather than 1.8; for 120 the bounds are 0 and 3.
     */
    private static SpannableStringBuilder formatScore(Integer score) {
        String info = score + "分";
        return StringUtils.enlargeText(info, 0, info.length() - 1, 1.6f);
    }

    /**
     * Finishes the whole host activity rather than popping only this fragment.
     */
    @OnClick(R.id.iBtnBack)
    void onClickBack() {
        ((BaseActivity) getActivity()).finish();
    }

    /**
     * The toolbar share button and the tvShare text both go through share().
     */
    @OnClick(R.id.iBtnShare)
    void onClickBtnShare() {
        share();
    }

    @OnClick(R.id.tvShare)
    void onClickShare() {
        share();
    }

    private void share() {
        ShareHelper.shareScreen((BaseActivity) getActivity(), "");
    }

    /**
     * Runs only when a match id is known: it opens CommonFragmentActivity with fragment type 7 and
     * that id, then finishes this activity so Back does not return to the old result.
     */
    @OnClick(R.id.tvRestart)
    void onClickRestart() {
        if (pkResult != null && pkResult.getPkInfoId() != null) {
            Intent intent = new Intent((BaseActivity) getActivity(), CommonFragmentActivity.class);
            intent.putExtra("CommonFragmentType", 7);
            intent.putExtra("pk_detail_id", pkResult.getPkInfoId());
            ((BaseActivity) getActivity()).startActivity(intent);
            ((BaseActivity) getActivity()).finish();
        }
    }

    /**
     * Nothing happens without a match id; the dialog object is created and not kept here.
     */
    @OnClick(R.id.tvRankInfo)
    void onClickRankInfo() {
        if (pkResult != null && pkResult.getPkInfoId() != null) {
            new PKRankDialog((BaseActivity) getActivity(), pkResult.getPkInfoId());
        }
    }
}
