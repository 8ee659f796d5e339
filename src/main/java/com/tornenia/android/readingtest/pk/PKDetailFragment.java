/*
 * Shows one PK arena, identified by the public pkInfoId, and lets the user start a match in it.
 * onCreateView sizes the header image, adds a layout check, and requests the arena details; when
 * the request succeeds, showPKDetail fills in the current member's info, the arena stats and the
 * start button state. Tapping start requests a match and opens CommonFragmentActivity with the
 * parsed PKMatchDTO. onPause and onResume switch the SoundManager music off and on, and onPause
 * also dismisses any loading dialog.
 */
package com.tornenia.android.readingtest.pk;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.ScrollingMovementMethod;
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

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tornenia.android.R;
import com.tornenia.android.sound.SoundManager;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.BaseFragment;
import com.tornenia.android.common.third.dialog.DialogFactory;
import com.tornenia.android.common.util.ScreenUtils;
import com.tornenia.android.common.util.StatusBarUtils;
import com.tornenia.android.common.util.StringUtils;
import com.tornenia.android.common.network.HttpClientWrapper;
import com.tornenia.android.common.network.ResponseCallback;
import com.tornenia.android.common.util.JsonUtils;
import com.tornenia.android.readingtest.CommonFragmentActivity;
import com.tornenia.android.readingtest.pk.bean.PKDetailDTO;
import com.tornenia.android.readingtest.pk.bean.PKMatchDTO;
import com.tornenia.android.startlogin.MemberStore;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * PK详情
 */
public class PKDetailFragment extends BaseFragment {

    View rootView;
    /**
     * Must be set before onCreateView runs. At 0 no detail request is sent and the screen keeps
     * its layout defaults.
     */
    public int pkInfoId = 0;
    /**
     * Stays null until the detail request succeeds. showPKDetail and onClickPreRank both return
     * early while it is null.
     */
    PKDetailDTO pkDetail;
    /**
     * Set once in onCreateView from the screen width.
     */
    int headImageHeight = 0;
    @BindView(R.id.iBtnBack)
    ImageButton iBtnBack;
    @BindView(R.id.tvPKDetailEnergy)
    TextView tvPKDetailEnergy;
    @BindView(R.id.tvPKDetailScore)
    TextView tvPKDetailScore;
    @BindView(R.id.ivPKRank)
    ImageView ivPKRank;
    @BindView(R.id.ivAvatar)
    CircleImageView ivAvatar;
    @BindView(R.id.tvMemberName)
    TextView tvMemberName;
    @BindView(R.id.tvSchoolName)
    TextView tvSchoolName;
    @BindView(R.id.tvPreRank)
    TextView tvPreRank;
    @BindView(R.id.ivPKHeadImage)
    ImageView ivPKHeadImage;
    @BindView(R.id.ivPKDetailTitle)
    ImageView ivPKDetailTitle;
    @BindView(R.id.tvEnergyPerTime)
    TextView tvEnergyPerTime;
    @BindView(R.id.tvRemainTime)
    TextView tvRemainTime;
    @BindView(R.id.rlDescContent)
    RelativeLayout rlDescContent;
    @BindView(R.id.tvContent)
    TextView tvContent;
    @BindView(R.id.tvLink)
    TextView tvLink;
    @BindView(R.id.ivPKBackground)
    ImageView ivPKBackground;
    @BindView(R.id.llPKDetailContent)
    LinearLayout llPKDetailContent;
    @BindView(R.id.rlPKDetailFrame)
    RelativeLayout rlPKDetailFrame;
    @BindView(R.id.rlBtnStartPK)
    RelativeLayout rlBtnStartPK;
    private SoundManager soundManager;
    Dialog dialog = null;

    /**
     * 显示PK详情及当前用户信息
     */
    private void showPKDetail() {
        // Starts true. It is cleared if no tries remain or if the status is notStart or end.
        boolean canStart = true;
        // Returns before touching any view if the details or the current member are missing.
        if (pkDetail == null || MemberStore.currentMember == null) {
            return;
        }
        imageLoaderManager.imageLoader.displayImage(pkDetail.getHeadImage(), ivPKHeadImage,
                imageLoaderManager.headImageOptions);
        imageLoaderManager.imageLoader.displayImage(pkDetail.getBackground(), ivPKBackground,
                imageLoaderManager.bannerOptions);
        // The avatar is loaded only when its URL is non-empty. The options show ic_avatar while
        // loading, for an empty URI and on failure, and cache the image in memory and on disk.
        if (!StringUtils.isEmpty(MemberStore.currentMember.getAvatar())) {
            DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.mipmap.ic_avatar)
                    .showImageForEmptyUri(R.mipmap.ic_avatar)
                    .showImageOnFail(R.mipmap.ic_avatar)
                    .resetViewBeforeLoading(false)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(false)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                    .bitmapConfig(Bitmap.Config.ARGB_8888)
                    .displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer())
                    .build();
            imageLoaderManager.imageLoader.displayImage(MemberStore.currentMember.getAvatar(), ivAvatar, avatarOptions);
        }
        if (!StringUtils.isEmpty(MemberStore.currentMember.getNickName())) {
            tvMemberName.setText(MemberStore.currentMember.getNickName());
        } else {
            tvMemberName.setText(R.string.personal_no_nickname);
        }
        if (!StringUtils.isEmpty(MemberStore.currentMember.getSchoolName())) {
            tvSchoolName.setVisibility(View.VISIBLE);
            tvSchoolName.setText(MemberStore.currentMember.getSchoolName());
        } else {
            tvSchoolName.setVisibility(View.GONE);
        }
        // String concatenation turns the boxed values into text; a null value shows as the text
        // "null".
        tvPKDetailEnergy.setText("" + pkDetail.getEnergy());
        tvPKDetailScore.setText("" + pkDetail.getPkPoint());
        // With no description, the whole frame is hidden, including the link.
        if (StringUtils.isEmpty(pkDetail.getDescription())) {
            rlPKDetailFrame.setVisibility(View.GONE);
        } else {
            // The link is shown only when both its text and its URL are non-empty. A tap opens the
            // URL with ACTION_VIEW.
            if (!StringUtils.isEmpty(pkDetail.getAbstractStr()) && !StringUtils.isEmpty(pkDetail.getAbstractUrl())) {
                new StringBuilder("tvLink : ").append(pkDetail.getAbstractStr());
                tvLink.setText(pkDetail.getAbstractStr());
                tvLink.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(pkDetail.getAbstractUrl())));
                    }
                });
            }
            // The description is parsed as HTML. ScrollingMovementMethod lets long text scroll
            // inside the TextView.
            tvContent.setText(Html.fromHtml(pkDetail.getDescription()));
            tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        }
        tvEnergyPerTime.setText("" + pkDetail.getEnergyPerTime());

        // 剩余次数不多于5次时高亮显示
        String remainText = "";
        SpannableStringBuilder remainSpan;
        // A count of 0 or less disables start and leaves the text empty. A count from 1 to 5
        // builds the text, and a count above 5 or null leaves it empty. For 3, the text is
        // "今日剩余3次", 6 chars, and the highlight covers index 4 up to length-1 = 5, which is just
        // the digit between the 4-char prefix and "次".
        if (pkDetail.getRemaindNum() != null) {
            if (pkDetail.getRemaindNum() <= 0) {
                canStart = false;
                remainSpan = null;
            } else if (pkDetail.getRemaindNum() <= 5) {
                remainText = "今日剩余" + pkDetail.getRemaindNum() + "次";
                remainSpan = StringUtils.highlight(remainText, 4, remainText.length() - 1,
                        getResources().getColor(R.color.pk_result_win_score));
            } else {
                remainSpan = null;
            }
        } else {
            remainSpan = null;
        }
        // These two status strings disable start, whatever the remaining count.
        if ("notStart".equals(pkDetail.getStatus()) || "end".equals(pkDetail.getStatus())) {
            canStart = false;
        }
        // Grays out the button, the energy label and its icon, and makes the button unclickable.
        // setBounds is needed because setCompoundDrawables draws nothing without bounds.
        if (!canStart) {
            rlBtnStartPK.setBackgroundResource(R.drawable.btn_radius20_pk_start_gray);
            tvEnergyPerTime.setBackgroundResource(R.drawable.btn_pk_energy_gray_bg);
            Drawable drawable = ((BaseActivity) getActivity()).getResources()
                    .getDrawable(R.mipmap.ic_pk_detail_btn_logo_gray);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvEnergyPerTime.setCompoundDrawables(drawable, null, null, null);
            tvEnergyPerTime.setTextColor(getResources().getColor(R.color.pk_btn_start_text_grey));
            rlBtnStartPK.setClickable(false);
        }
        // When there is no highlight, an empty or plain builder is set, so the view is always
        // given a CharSequence.
        tvRemainTime.setText(remainSpan == null ? new SpannableStringBuilder(remainText) : remainSpan);
        // With no previous round id, tvPreRank is hidden and the remaining-count text is aligned
        // to the parent's right edge to take its place.
        if (pkDetail.getBygone() == null || pkDetail.getBygone() == 0) {
            tvPreRank.setVisibility(View.GONE);
            RelativeLayout.LayoutParams remainTimeParams = (RelativeLayout.LayoutParams) tvRemainTime.getLayoutParams();
            remainTimeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            tvRemainTime.setLayoutParams(remainTimeParams);
        }
    }

    @OnClick(R.id.iBtnBack)
    void onClickBack() {
        soundManager.playSound(SoundManager.SOUND_CLICK);
        ((BaseActivity) getActivity()).finish();
    }

    @OnClick(R.id.ivPKRank)
    void onClickPKRank() {
        soundManager.playSound(SoundManager.SOUND_CLICK);
        // Passes the current arena's pkInfoId to a new PKRankDialog; the dialog object is not
        // kept.
        new PKRankDialog((BaseActivity) getActivity(), pkInfoId);
    }

    @OnClick(R.id.tvPreRank)
    void onClickPreRank() {
        // Taps are ignored unless the details hold a previous round id above 0. That id is passed
        // instead of pkInfoId, and the dialog's tvPreRank is made visible.
        if (pkDetail == null || pkDetail.getBygone() == null || pkDetail.getBygone() <= 0) {
            return;
        }
        soundManager.playSound(SoundManager.SOUND_CLICK);
        PKRankDialog dialog = new PKRankDialog((BaseActivity) getActivity(), pkDetail.getBygone());
        dialog.tvPreRank.setVisibility(View.VISIBLE);
    }

    // 开始PK按钮上次点击时间
    private long lastClickTime = 0;

    @OnClick(R.id.rlBtnStartPK)
    void onClickStartPK() {
        // Taps within 2000 ms of the last accepted tap are ignored. The button also stays
        // unclickable until the request answers.
        if ((System.currentTimeMillis() - lastClickTime) > 2000) {
            soundManager.playSound(SoundManager.SOUND_CLICK);
            lastClickTime = System.currentTimeMillis();
            // Cleared here and set back in both the success and failure callbacks, so only one
            // match request runs at a time.
            rlBtnStartPK.setClickable(false);
            loadingDialog = DialogFactory.buildAnimationDialog((BaseActivity) getActivity(), "正在获取试卷信息",
                    null);
            loadingDialog.show();
            getActivity();
            RequestParams params = new RequestParams();
            new StringBuilder("requestPKMatchData pkInfoId ").append(pkInfoId);
            params.add("pkInfoId", pkInfoId + "");
            // Cancels every pending request on the shared client before sending this one.
            imageLoaderManager.httpClient.cancelAllRequests();
            imageLoaderManager.httpClient
                    .getWithParams("https://api.example/pk/detail", params, new ResponseCallback(this) {
                        @Override
                        public void onSuccessText(int statusCode, String responseBody) {
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            // The button is re-enabled even when the body is empty, and in that
                            // case no page opens.
                            rlBtnStartPK.setClickable(true);
                            // The body is the match found for this arena; the match page takes it.
                            if (!StringUtils.isEmpty(responseBody)) {
                                Intent intent = new Intent(getActivity(), CommonFragmentActivity.class);
                                // The page type 8 and the parsed match under pk_match_data are
                                // passed as extras to CommonFragmentActivity.
                                intent.putExtra("CommonFragmentType", 8);
                                intent.putExtra("pk_match_data", JsonUtils.fromJson(responseBody, PKMatchDTO.class));
                                startActivity(intent);
                            }
                        }

                        @Override
                        public void onFailureText(int statusCode, Throwable error, String content) {
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            rlBtnStartPK.setClickable(true);
                        }
                    });
        }
    }

    /**
     * A new dialog is created on each accepted tap. It is dismissed when the request answers or in
     * onPause.
     */
    Dialog loadingDialog = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_pk_detail, container, false);
        // Binding must run before any @BindView field is used below; every view access in this
        // class depends on it.
        ButterKnife.bind(this, rootView);
        soundManager = SoundManager.getInstance((BaseActivity) getActivity());

        // 重新设置ivPKHeadImage的高度为屏幕实际宽度*0.5333333数值比例
        headImageHeight = (int) (ScreenUtils.getScreenWidth(((BaseActivity) getActivity())) * 0.5333333333333333);
        ViewGroup.LayoutParams pkHeadImageParams = ivPKHeadImage.getLayoutParams();
        // For example, a screen 1080 px wide gives a header 576 px high.
        pkHeadImageParams.height = headImageHeight;
        ivPKHeadImage.setLayoutParams(pkHeadImageParams);

        // Runs before each draw. If the start button's top sits above the bottom of the
        // description block, so the two overlap, the content is laid out above the button.
        // Returning true lets the draw go ahead.
        llPKDetailContent.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                int top = rlBtnStartPK.getTop();
                if (top < rlDescContent.getBottom()) {
                    RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) llPKDetailContent.getLayoutParams();
                    contentParams.addRule(RelativeLayout.ABOVE, R.id.rlBtnStartPK);
                    llPKDetailContent.setLayoutParams(contentParams);
                }
                return true;
            }
        });

        StatusBarUtils.setStatusBarColor((BaseActivity) getActivity(), R.color.pk_home_bg);

        // Only the success callback is overridden here. An empty body leaves pkDetail null, and
        // showPKDetail is not called.
        if (pkInfoId != 0) {
            RequestParams params = new RequestParams();
            HttpClientWrapper httpClient = imageLoaderManager.httpClient;
            getActivity();
            httpClient.getWithParams("https://api.example/pk/get/" + pkInfoId, params,
                    new ResponseCallback(this) {
                        @Override
                        public void onSuccessText(int statusCode, String responseBody) {
                            if (!StringUtils.isEmpty(responseBody)) {
                                // Parsed with fastjson directly, while the match body goes through
                                // JsonUtils.
                                pkDetail = JSON.parseObject(responseBody, PKDetailDTO.class);
                                showPKDetail();
                            }
                        }
                    });
        }
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (soundManager != null) {
            soundManager.setMusicEnabled(false);
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        // Turns music back on, which undoes onPause.
        super.onResume();
        if (soundManager != null) {
            soundManager.setMusicEnabled(true);
        }
    }
}
