/*
 * Shows one poem chosen by poemId: title, dynasty and writer, content, a mind map score, a
 * collapsible note and translation, and a mind map entry that opens CommonFragmentActivity type 4.
 * onCreateView binds the views, positions the header, sizes the mind map images on first draw and
 * requests the full poem detail. onResume requests it again but refreshes only the score, so
 * returning from the mind map shows the new score. Note and translation heights are measured once
 * per full load and stored. The more/less buttons then switch between these stored heights and
 * flip the expanded flags.
 */
package com.tornenia.android.poem;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.BaseFragment;
import com.tornenia.android.common.network.ResponseCallback;
import com.tornenia.android.common.network.bean.Response;
import com.tornenia.android.common.ui.ViewSizeUtil;
import com.tornenia.android.common.util.ImageUtil;
import com.tornenia.android.common.util.JsonUtils;
import com.tornenia.android.common.util.ScreenUtils;
import com.tornenia.android.common.util.StatusBarUtils;
import com.tornenia.android.common.util.StringUtils;
import com.tornenia.android.poem.bean.PoemDetailDTO;
import com.umeng.analytics.MobclickAgent;

public class PoemDetailFragment extends BaseFragment {
    View rootView;
    @BindView(R.id.iBtnBack)
    ImageButton iBtnBack;
    @BindView(R.id.ivHeadImage)
    ImageView ivHeadImage;
    @BindView(R.id.rlPoemTitle)
    RelativeLayout rlPoemTitle;
    @BindView(R.id.tvPoemTitle)
    TextView tvPoemTitle;
    @BindView(R.id.tvPoemAuthor)
    TextView tvPoemAuthor;
    @BindView(R.id.tvPoemContent)
    TextView tvPoemContent;
    @BindView(R.id.tvScore)
    TextView tvScore;
    @BindView(R.id.tvNote)
    TextView tvNote;
    @BindView(R.id.ivNoteMoreLess)
    ImageView ivNoteMoreLess;
    @BindView(R.id.tvTranslation)
    TextView tvTranslation;
    @BindView(R.id.ivTranslationMoreLess)
    ImageView ivTranslationMoreLess;
    @BindView(R.id.rlMindView)
    RelativeLayout rlMindView;
    @BindView(R.id.ivMindBg)
    ImageView ivMindBg;
    @BindView(R.id.ivGO)
    ImageView ivGO;

    /**
     * Assigned by CommonFragmentActivity from the poem_id extra; 0 means no request is sent and
     * the poem views are never filled.
     */
    int poemId = 0;

    /**
     * Replaced by every successful response, including the score-only refreshes.
     */
    private PoemDetailDTO poemDetail = null;

    /**
     * Both flags start true and each click toggles its flag, so the first click always applies
     * index 2 of the stored heights and shows the less icon.
     */
    private boolean noteExpanded = true;
    private boolean translationExpanded = true;

    /**
     * Arrays returned by ViewSizeUtil.measureTextLines: index 0 decides whether the toggle is
     * shown, index 1 is the starting height and index 2 is the height used on the first toggle.
     * They are null until a full load finishes, so earlier clicks are ignored.
     */
    private int[] noteHeights = null;
    private int[] translationHeights = null;

    @OnClick(R.id.iBtnBack)
    void onClickBack() {
        ((BaseActivity) getActivity()).finish();
    }

    @OnClick(R.id.rlMindView)
    void onClickMindView() {
        // The entry is active only for a positive mind map id; no mode extra is sent, so the host
        // uses its default mode 4.
        if (poemDetail != null && poemDetail.getMindMapId() != null && poemDetail.getMindMapId().intValue() > 0) {
            // Records an analytics event before opening the mind map.
            MobclickAgent.onEvent((BaseActivity) getActivity(), "poetry_mindmap");
            Intent intent = new Intent((BaseActivity) getActivity(), CommonFragmentActivity.class);
            intent.putExtra("CommonFragmentType", 4);
            intent.putExtra("mind_manager_id", poemDetail.getMindMapId());
            ((BaseActivity) getActivity()).startActivity(intent);
        }
    }

    @OnClick(R.id.ivNoteMoreLess)
    void onClickNoteMoreLess() {
        if (noteHeights != null && noteHeights.length > 0) {
            if (noteExpanded) {
                ivNoteMoreLess.setImageResource(R.mipmap.btn_poem_text_less);
                tvNote.setHeight(noteHeights[2]);
            } else {
                ivNoteMoreLess.setImageResource(R.mipmap.btn_poem_text_more);
                tvNote.setHeight(noteHeights[1]);
            }
            noteExpanded = !noteExpanded;
        }
    }

    @OnClick(R.id.ivTranslationMoreLess)
    void onClickTranslationMoreLess() {
        if (translationHeights != null && translationHeights.length > 2) {
            if (translationExpanded) {
                ivTranslationMoreLess.setImageResource(R.mipmap.btn_poem_text_less);
                tvTranslation.setHeight(translationHeights[2]);
            } else {
                ivTranslationMoreLess.setImageResource(R.mipmap.btn_poem_text_more);
                tvTranslation.setHeight(translationHeights[1]);
            }
            translationExpanded = !translationExpanded;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_poem_detail, container, false);
        ButterKnife.bind(this, rootView);
        // When the header image takes the background, the back button is pushed down by the status
        // bar height through its top margin.
        if (applyImageBackground(ivHeadImage, R.mipmap.layout_poem_detail_header_bg)) {
            int statusBarHeight = StatusBarUtils.getStatusBarHeight((BaseActivity) getActivity());
            ((RelativeLayout.LayoutParams) iBtnBack.getLayoutParams()).setMargins(0, statusBarHeight, 0, 0);
        }


        // The sizes depend on ivHeadImage's laid-out width, so they wait for the first pre-draw;
        // the listener removes itself so it runs once, and returning true lets that frame draw.
        ivHeadImage.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                initMindViewLayout();
                ivHeadImage.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
        fetchPoemDetail(false);
        return rootView;
    }

    /**
     * Scales the mind map background to the header width, keeping the bitmap's aspect ratio, then
     * sizes the square go icon by a ratio. For a 750x300 background and a 1080 px wide header, the
     * height is 300/750*1080 = 432. The ratio is ivMindBg's current width over 750, so at a width
     * of 1080 a 60 px icon gets ratio 1.44 and becomes 86 px.
     */
    private void initMindViewLayout() {
        BitmapFactory.Options options = ImageUtil.getBitmapOptions((BaseActivity) getActivity(), R.mipmap.layout_poem_detail_mind_bg);
        int mindBgHeight = (int) (options.outHeight * 1.0 / options.outWidth * ivHeadImage.getWidth());
        ScreenUtils.setRelativeLayoutSize(ivHeadImage.getWidth(), mindBgHeight, ivMindBg);
        double radio = ivMindBg.getWidth() * 1.0 / options.outWidth;
        options = ImageUtil.getBitmapOptions((BaseActivity) getActivity(), R.mipmap.layout_poem_detail_mind_go);
        int goSize = (int) (options.outWidth * radio);
        ScreenUtils.setRelativeLayoutSize(goSize, goSize, ivGO);
    }

    // With scoreOnly set, only the mind map score is refreshed; otherwise the whole poem is shown.
    private void fetchPoemDetail(final boolean scoreOnly) {
        // Responses arrive through ResponseCallback, and its handlers update the views directly.
        if (poemId != 0) {
            RequestParams params = new RequestParams();
            imageLoaderManager.httpClient.getWithParams("https://api.readingapp.example/exam/poetry/get/" + poemId, params, new ResponseCallback(this) {
                @Override
                public void onSuccessText(int i, String response) {
                    Response r = JsonUtils.fromJson(response, new TypeToken<Response<PoemDetailDTO>>() {
                    }.getType());
                    if (Response.successData(r)) {
                        poemDetail = (PoemDetailDTO) r.getData();
                        // Score-only refresh: a null or negative score shows 0, and every other
                        // view stays as it was.
                        if (scoreOnly) {
                            if (poemDetail.getMindMapScore() != null && poemDetail.getMindMapScore() >= 0) {
                                tvScore.setText(poemDetail.getMindMapScore() + "");
                            } else {
                                tvScore.setText("0");
                            }
                        } else if (poemDetail != null) {
                            tvPoemTitle.setText(poemDetail.getTitle());
                            String poemAuthor = "";
                            if (!StringUtils.isEmpty(poemDetail.getDynasty())) {
                                // A dynasty that already contains a bracket is used as is;
                                // otherwise it is wrapped, so Tang becomes [Tang], and the writer
                                // is then appended with no space.
                                if (poemDetail.getDynasty().contains("[")) {
                                    poemAuthor += poemDetail.getDynasty();
                                } else {
                                    poemAuthor += "[" + poemDetail.getDynasty() + "]";
                                }
                            }
                            if (!StringUtils.isEmpty(poemDetail.getWriter())) {
                                poemAuthor += poemDetail.getWriter();
                            }
                            tvPoemAuthor.setText(poemAuthor);
                            tvPoemContent.setText(poemDetail.getContent());
                            if (poemDetail.getMindMapScore() != null && poemDetail.getMindMapScore() >= 0) {
                                tvScore.setText(poemDetail.getMindMapScore() + "");
                            } else {
                                tvScore.setText("0");
                            }
                            // No mind map means the whole entry is hidden; otherwise the sizes are
                            // recalculated on the next pre-draw of ivMindBg.
                            if (poemDetail.getMindMapId() == null || poemDetail.getMindMapId() == 0) {
                                rlMindView.setVisibility(View.GONE);
                            } else {
                                ivMindBg.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                                    @Override
                                    public boolean onPreDraw() {
                                        // The listener is removed first so the sizing runs only
                                        // once, even though it changes the layout.
                                        ivMindBg.getViewTreeObserver().removeOnPreDrawListener(this);
                                        BitmapFactory.Options options = ImageUtil.getBitmapOptions((BaseActivity) getActivity(), R.mipmap.layout_poem_detail_mind_bg);
                                        int bgWidth = ivMindBg.getWidth();
                                        int bgHeight = (int) (options.outHeight * 1.0 / options.outWidth * bgWidth);
                                        ScreenUtils.setRelativeLayoutSize(bgWidth, bgHeight, ivMindBg);

                                        BitmapFactory.Options goOptions = ImageUtil.getBitmapOptions((BaseActivity) getActivity(), R.mipmap.layout_poem_detail_mind_go);
                                        // The icon ratio divides by the background bitmap's width,
                                        // the same rule initMindViewLayout uses.
                                        double radio = ivMindBg.getWidth() * 1.0 / options.outWidth;
                                        int goSize = (int) (goOptions.outWidth * radio);
                                        ScreenUtils.setRelativeLayoutSize(goSize, goSize, ivGO);
                                        return true;
                                    }
                                });
                            }
                            // Text is measured at the screen width less 30 + 30 scaled by density,
                            // with 3 passed as the line count; on a 1080 px screen where 60 scales
                            // to 180 px, this gives 900 px.
                            int screenWidth = ScreenUtils.getScreenWidth((BaseActivity) getActivity()) - ScreenUtils.scaleByDensity((BaseActivity) getActivity(), 30 + 30);
                            noteHeights = ViewSizeUtil.measureTextLines(tvNote, poemDetail.getNote(), screenWidth, 3);
                            tvNote.setText(poemDetail.getNote());
                            // A positive index 0 starts the text at index 1's height with the
                            // toggle visible; otherwise the toggle is hidden and the text keeps
                            // its natural height.
                            if (noteHeights[0] > 0) {
                                tvNote.setHeight(noteHeights[1]);
                            } else {
                                ivNoteMoreLess.setVisibility(View.GONE);
                            }
                            translationHeights = ViewSizeUtil.measureTextLines(tvTranslation, poemDetail.getTranslation(), screenWidth, 3);
                            tvTranslation.setText(poemDetail.getTranslation());
                            if (translationHeights[0] > 0) {
                                tvTranslation.setHeight(translationHeights[1]);
                            } else {
                                ivTranslationMoreLess.setVisibility(View.GONE);
                            }
                        }
                    }
                }

                // Failures are ignored, and whatever content is shown stays.
                @Override
                public void onFailureText(int i, Throwable throwable, String s) {

                }

                @Override
                public void onRequestFinished() {

                }

                @Override
                public void onStart() {
                    super.onStart();
                }
            });
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // On first display this request runs alongside the full one sent from onCreateView.
        fetchPoemDetail(true);
    }

}
