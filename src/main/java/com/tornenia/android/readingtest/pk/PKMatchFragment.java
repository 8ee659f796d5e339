/*
 * Shows the player's own profile on a match screen, then after a random wait of 1.5 to 3 seconds
 * reveals the opponent from the same matchDTO and runs a short scale animation on the VS logo.
 * onCreateView fills the player's avatar, name and school line, gets the shared SoundManager and
 * posts the reveal on handler. showOpponent later fills the opponent's views, plays the match
 * sound and starts the animation. When the animation ends, the exam screen opens with the same
 * matchDTO and this activity finishes, so matchDTO must be set before the view is created.
 */
package com.tornenia.android.readingtest.pk;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.tornenia.android.common.util.StatusBarUtils;
import com.tornenia.android.common.util.StringUtils;
import com.tornenia.android.readingtest.CommonFragmentActivity;
import com.tornenia.android.readingtest.pk.bean.MemberClazzInfoDTO;
import com.tornenia.android.readingtest.pk.bean.PKMatchDTO;
import com.tornenia.android.sound.SoundManager;
import com.tornenia.android.startlogin.MemberStore;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Random;

public class PKMatchFragment extends BaseFragment {
    /**
     * Inflated layout returned from onCreateView; every bound view below lives inside it.
     */
    View rootView;

    /**
     * Must be set before onCreateView runs. If it is null, no member views are filled, soundManager
     * stays null and the opponent reveal is never scheduled.
     */
    public PKMatchDTO matchDTO;

    @BindView(R.id.ivAvatar)
    CircleImageView ivAvatar;

    @BindView(R.id.tvMemberName)
    TextView tvMemberName;

    @BindView(R.id.tvSchoolName)
    TextView tvSchoolName;

    @BindView(R.id.tvOpponentSchoolName)
    TextView tvOpponentSchoolName;

    @BindView(R.id.iBtnBack)
    ImageButton iBtnBack;

    @BindView(R.id.tvMatch)
    TextView tvMatch;

    @BindView(R.id.ivOpponentAvatar)
    CircleImageView ivOpponentAvatar;

    @BindView(R.id.tvOpponentMemberName)
    TextView tvOpponentMemberName;

    @BindView(R.id.ivMatchVSLogo)
    ImageView ivMatchVSLogo;

    /**
     * Uses the looper of the thread that creates the fragment, and the delayed reveal is posted
     * here. No call removes the posted callback, which is why showOpponent checks isAdded.
     */
    Handler handler = new Handler();
    /**
     * Set in onCreateView only when matchDTO is present. showOpponent uses it without a null
     * check, which holds because the reveal is scheduled only in that same branch.
     */
    SoundManager soundManager;

    /**
     * Shows the matched opponent and starts the VS logo animation.
     */
    private void showOpponent() {
        // The reveal comes from a delayed callback and may fire after the fragment has left its
        // activity; then no view, sound or next screen is touched.
        if (isAdded()) {
            MemberClazzInfoDTO pkMemberClazzInfoDTO = matchDTO.getPkMemberClazzInfo();
            // The match sound plays even when the opponent info is missing, and before any view
            // changes.
            soundManager.playSound(SoundManager.SOUND_MATCH);
            if (pkMemberClazzInfoDTO != null) {
                // The avatar view is made visible only when a URL exists; otherwise it keeps the
                // visibility the layout gives it.
                if (!StringUtils.isEmpty(pkMemberClazzInfoDTO.getAvatar())) {
                    new StringBuilder(" pk avatar ").append(pkMemberClazzInfoDTO.getAvatar());
                    // These are the same options as for the player's avatar: the default avatar
                    // image covers loading, an empty URL and failure; results are cached in memory
                    // and on disk; the bitmap is downsampled by powers of two in full ARGB_8888
                    // colour.
                    DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
                    optionsBuilder.showImageOnLoading(R.mipmap.ic_avatar);
                    optionsBuilder.showImageForEmptyUri(R.mipmap.ic_avatar);
                    optionsBuilder.showImageOnFail(R.mipmap.ic_avatar);
                    optionsBuilder.resetViewBeforeLoading(false);
                    optionsBuilder.cacheInMemory(true);
                    optionsBuilder.cacheOnDisk(true);
                    optionsBuilder.considerExifParams(false);
                    optionsBuilder.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2);
                    optionsBuilder = optionsBuilder.bitmapConfig(Bitmap.Config.ARGB_8888);
                    optionsBuilder.displayer(new SimpleBitmapDisplayer());
                    DisplayImageOptions options_ad = optionsBuilder.build();
                    imageLoaderManager.imageLoader.displayImage(pkMemberClazzInfoDTO.getAvatar(), ivOpponentAvatar, options_ad);
                    ivOpponentAvatar.setVisibility(View.VISIBLE);
                }

                // A missing name falls back to a fixed string resource rather than keeping the
                // layout's text.
                if(!StringUtils.isEmpty(pkMemberClazzInfoDTO.getName())){
                    tvOpponentMemberName.setText(pkMemberClazzInfoDTO.getName());
                }
                else{
                    tvOpponentMemberName.setText(R.string.pk_no_nickname);
                }

                if(!StringUtils.isEmpty(pkMemberClazzInfoDTO.getSchoolName())){
                    tvOpponentSchoolName.setVisibility(View.VISIBLE);
                    String schoolName = pkMemberClazzInfoDTO.getSchoolName();
                    // formatGrade's result is appended after a space only when it is non-empty.
                    // For example, school S and grade text G give "S G", while an empty result
                    // leaves just S.
                    String gradeInfo = MemberStore.formatGrade(pkMemberClazzInfoDTO.getGrade(), pkMemberClazzInfoDTO.getClazz());
                    if(!StringUtils.isEmpty(gradeInfo)){
                        schoolName += " "+gradeInfo;
                    }
                    tvOpponentSchoolName.setText(schoolName);
                }
                else{
                    tvOpponentSchoolName.setVisibility(View.GONE);
                }

                // A robot opponent never shows a school line; this overrides the VISIBLE set just
                // above even when a school name was sent.
                if (PKMatchDTO.MEMBER_ROBOT.equals(matchDTO.getRobot())) {
                    tvOpponentSchoolName.setVisibility(View.GONE);
                }
            }
            // The waiting text becomes INVISIBLE rather than GONE, so it keeps its space in the
            // layout.
            tvMatch.setVisibility(View.INVISIBLE);
            ivMatchVSLogo.setVisibility(View.VISIBLE);
            // Shrinks the logo from 120% to normal size over one second. With this constructor the
            // pivot 50, 50 is in absolute pixels from the view's top-left corner, not its centre.
            ScaleAnimation animation = new ScaleAnimation(1.2F, 1.0F, 1.2F, 1.0F, 50.0F, 50.0F);
            animation.setDuration(1000L);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The reveal is done: the duel itself starts on the exam page.
                    if (!isAdded() || getActivity().isFinishing()) {
                        return;
                    }
                    Intent intent = new Intent(getActivity(), CommonFragmentActivity.class);
                    // The value 9 under CommonFragmentType and the whole matchDTO under
                    // pk_match_data are the only extras passed on. Passing the object as an extra
                    // requires it to be Parcelable or Serializable.
                    intent.putExtra("CommonFragmentType", 9);
                    intent.putExtra("pk_match_data", matchDTO);
                    startActivity(intent);
                    // Finishing here removes the match screen from the back stack, so leaving the
                    // exam does not return to it.
                    getActivity().finish();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            ivMatchVSLogo.startAnimation(animation);
        }
    }

    /**
     * Back closes the host activity. A reveal still pending is then stopped by the isAdded check
     * or, at the latest, by the isFinishing check before the exam screen would open.
     */
    @OnClick(R.id.iBtnBack)
    void onClickBack(){
        ((BaseActivity)getActivity()).finish();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_reading_match, container, false);
        // Binding must happen before any view field is used below.
        ButterKnife.bind(this, rootView);

        if(matchDTO!=null){
            soundManager = SoundManager.getInstance((BaseActivity) getActivity());

            // The player's own info is optional. Without it, the player's views keep their layout
            // defaults, but the opponent reveal is still scheduled.
            MemberClazzInfoDTO memberClazzInfoDTO = matchDTO.getMemberClazzInfo();
            if(memberClazzInfoDTO!=null){
                if(!StringUtils.isEmpty(memberClazzInfoDTO.getAvatar())){
                    DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
                    optionsBuilder.showImageOnLoading(R.mipmap.ic_avatar);
                    optionsBuilder.showImageForEmptyUri(R.mipmap.ic_avatar);
                    optionsBuilder.showImageOnFail(R.mipmap.ic_avatar);
                    optionsBuilder.resetViewBeforeLoading(false);
                    optionsBuilder.cacheInMemory(true);
                    optionsBuilder.cacheOnDisk(true);
                    optionsBuilder.considerExifParams(false);
                    optionsBuilder.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2);
                    optionsBuilder = optionsBuilder.bitmapConfig(Bitmap.Config.ARGB_8888);
                    optionsBuilder.displayer(new SimpleBitmapDisplayer());
                    DisplayImageOptions options_ad = optionsBuilder.build();
                    imageLoaderManager.imageLoader.displayImage(memberClazzInfoDTO.getAvatar(), ivAvatar, options_ad);
                    ivAvatar.setVisibility(View.VISIBLE);
                }

                if(!StringUtils.isEmpty(memberClazzInfoDTO.getName())){
                    tvMemberName.setText(memberClazzInfoDTO.getName());
                }
                else{
                    tvMemberName.setText(R.string.personal_no_nickname);
                }

                if(!StringUtils.isEmpty(memberClazzInfoDTO.getSchoolName())){
                    tvSchoolName.setVisibility(View.VISIBLE);
                    String schoolName = memberClazzInfoDTO.getSchoolName();
                    String gradeInfo = MemberStore.formatGrade(memberClazzInfoDTO.getGrade(), memberClazzInfoDTO.getClazz());
                    if(!StringUtils.isEmpty(gradeInfo)){
                        schoolName += " "+gradeInfo;
                    }
                    tvSchoolName.setText(schoolName);
                }
                else{
                    tvSchoolName.setVisibility(View.GONE);
                }
            }
            // nextInt(1500) returns 0 to 1499, so the delay is 1501 to 3000 ms. For example, a
            // draw of 400 gives 2600 ms.
            long delayedTimestamp = 3000 - new Random().nextInt(1500);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showOpponent();
                }
            }, delayedTimestamp);
            // The status bar colour changes only when there is match data to show.
            StatusBarUtils.setStatusBarColor((BaseActivity) getActivity(), R.color.pk_desc_pre_rank);
        }

        return rootView;
    }
}
