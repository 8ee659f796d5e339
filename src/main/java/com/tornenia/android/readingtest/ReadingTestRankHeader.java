/*
 * Fills a ranking header for one exam. The constructor inflates the layout and binds its widgets.
 * loadRankData then sends two GET requests, one for the exam's details and one for the user's
 * rank, and each reply updates the views on its own. The details reply stores examDetail, may seed
 * seasonCode from the previous-season code, and runs bindDetail to draw the cover, name and info
 * line. The rank reply writes tvRank and shows or hides the info line. Each accepted tap on the
 * season label flips seasonSelected, notifies seasonListener and asks for the rank again;
 * seasonType, seasonSelected and seasonCode together decide which ranking is requested.
 */
package com.tornenia.android.readingtest;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.tornenia.android.R;
import com.tornenia.android.book.CoverImageSizer;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.network.ResponseCallback;
import com.tornenia.android.common.ui.RoundImageView;
import com.tornenia.android.common.util.JsonUtils;
import com.tornenia.android.common.util.StringUtils;
import com.tornenia.android.readingtest.bean.ReadingTestRankDetailDTO;
import com.tornenia.android.readingtest.bean.SimpleBookDTO;
import com.tornenia.android.readingtest.bean.UserRankDTO;

/**
 * 排行头
 */
public class ReadingTestRankHeader {

    /**
     * Root of the header layout, inflated with no parent in the constructor; every bound widget
     * lives inside it.
     */
    View headerView;

    @BindView(R.id.rivCover)
    RoundImageView rivCover;//封面

    @BindView(R.id.tvExamName)
    TextView tvExamName;//试题名称

    @BindView(R.id.tvExamInfo)
    TextView tvExamInfo;//试题总数,最大用时,参加人数

    @BindView(R.id.tvRank)
    TextView tvRank;//排名

    /**
     * Under seasonType 1, bindDetail shows this only once seasonCode is non-empty; each accepted
     * tap swaps its label.
     */
    @BindView(R.id.tvSeasonRank)
    TextView tvSeasonRank;//赛季排行

    private BaseActivity activity;
    /**
     * Null until the examRankDetail reply succeeds; bindDetail draws nothing while it is null.
     */
    ReadingTestRankDetailDTO examDetail;
    /**
     * Latest rank reply, or null after a failed rank request.
     */
    UserRankDTO userRank;
    private int examId = 0;
    /**
     * False asks for the overall rank; true adds seasonCode to the rank request under seasonType
     * 1. Each accepted tap on tvSeasonRank flips it.
     */
    private boolean seasonSelected = false;
    /**
     * Season sent with the rank request; if it is still empty when details arrive under seasonType
     * 1, it takes the exam's previous-season code.
     */
    String seasonCode = null;
    /**
     * Time of the last accepted season tap, used by the one-second guard.
     */
    private long lastClickTime = 0;
    /**
     * Season mode: 1 sends seasonCode only while seasonSelected is true, 2 sends it whenever it is
     * non-empty, and any other value sends none.
     */
    int seasonType = 1;
    /**
     * Optional; receives the new selection, plus the season code when selecting and null when
     * deselecting.
     */
    OnResultListener seasonListener = null ;

    public ReadingTestRankHeader(BaseActivity act, int examId) {
        this.activity = act;
        this.examId = examId;
        this.headerView = LayoutInflater.from(this.activity).inflate(R.layout.layout_reading_test_rank_header, null);
        // Assigns the @BindView fields and the tvSeasonRank click handler, so it must run before
        // anything touches those widgets.
        ButterKnife.bind(this, headerView);
        // examDetail is still null here, so this call returns at once; the widgets fill in only
        // when loadRankData's detail reply arrives.
        bindDetail();
    }

    /**
     * 绑定试题详情
     */
    final void bindDetail() {
        if (this.examDetail == null)
            return;
        CoverImageSizer.applyDefaultCoverSize(this.activity, 3, this.rivCover);
        String coverUrl = "";
        // The cover comes from the first exam book; with no books the URL stays empty.
        if (this.examDetail.getExamBooks() != null && this.examDetail.getExamBooks().size() > 0) {
            coverUrl = this.examDetail.getExamBooks().get(0).getCoverImage();
        }
        //图书封面
        this.activity.imageLoaderManager.imageLoader.displayImage(coverUrl, rivCover, this.activity.imageLoaderManager.displayOptions);
        this.tvExamName.setText(examDetail.getExamName());
        String examInfo = "";
        // Each part of the info line is added only when its value is present, so a missing count
        // just drops that part.
        if (this.examDetail.getQuestionNum() != null) {
            examInfo += this.activity.getString(R.string.reading_test_rank_question_num) + examDetail.getQuestionNum() + "  ";
        }
        if (this.examDetail.getAnswerMaxCost() != null) {
            String maxTimeStr = this.examDetail.getAnswerMaxCost() + "秒";
            // Times over one minute become minutes plus seconds: 150 gives 2分30秒 and 120 gives
            // 2分钟, while exactly 60 is not over a minute and stays 60秒.
            if (this.examDetail.getAnswerMaxCost() > 60) {
                int minutes = this.examDetail.getAnswerMaxCost() / 60;
                int seconds = this.examDetail.getAnswerMaxCost() % 60;
                if (seconds > 0) {
                    maxTimeStr = minutes + "分" + seconds + "秒";
                } else {
                    maxTimeStr = minutes + "分钟";
                }
            } else {
                maxTimeStr = examDetail.getAnswerMaxCost() + "秒";
            }
            examInfo += this.activity.getString(R.string.reading_test_rank_max_time) + maxTimeStr + "  ";
        }
        if (this.examDetail.getExamUserCount() != null) {
            examInfo += this.activity.getString(R.string.reading_test_rank_user_count) + this.examDetail.getExamUserCount();
        }
        this.tvExamInfo.setText(examInfo);

        // Under seasonType 1 the season label appears only when there is a code to switch to;
        // other types leave its visibility as the layout set it.
        if (this.seasonType == 1) {
            if (StringUtils.isEmpty(this.seasonCode)) {
                tvSeasonRank.setVisibility(View.GONE);
            } else {
                tvSeasonRank.setVisibility(View.VISIBLE);
                tvSeasonRank.setText(this.activity.getString(R.string.read_test_rank_pre_season));
            }
        }

    }

    /**
     * 请求用户排名
     */
    private void requestUserRank() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("examId", "" + examId);
        if (this.seasonType == 1) {
            if (this.seasonSelected && !StringUtils.isEmpty(this.seasonCode)) {
                requestParams.put("seasonCode", seasonCode);
            }
        } else if (this.seasonType == 2) {
            if (!StringUtils.isEmpty(this.seasonCode)) {
                requestParams.put("seasonCode", seasonCode);
            }
        }
        activity.imageLoaderManager.httpClient.getWithParams("https://api.service.example/exam/getUserRank", requestParams,
                new ResponseCallback(activity) {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccessText(int statusCode, String response) {
                        com.tornenia.android.common.network.bean.Response<UserRankDTO> res =
                                JsonUtils.fromJson(response, new TypeToken<com.tornenia.android.common.network.bean.Response<UserRankDTO>>() {
                                }.getType());
                        // Only a reply that Response.successData accepts changes the view;
                        // otherwise the previous rank text stays.
                        if (com.tornenia.android.common.network.bean.Response.successData(res)) {
                            userRank = res.getData();
                            String rank = activity.getString(R.string.reading_test_rank_value);
                            // A missing or non-positive rank means no result. For example, rank 3
                            // appends 第3名 after the label, and rank 0 appends 尚未参加测试.
                            if (userRank.getRank() != null && userRank.getRank() > 0) {
                                rank += "第" + userRank.getRank() + "名";
                            } else {
                                rank += "尚未参加测试";
                            }
                            tvRank.setText(rank);

                            // A season ranking hides the info line with INVISIBLE, which keeps its
                            // space: under type 1 only while selected, under type 2 always.
                            if (seasonType == 1) {
                                if (seasonSelected) {
                                    tvExamInfo.setVisibility(View.INVISIBLE);
                                } else {
                                    tvExamInfo.setVisibility(View.VISIBLE);
                                }
                            } else if (seasonType == 2) {
                                tvExamInfo.setVisibility(View.INVISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onFailureText(int statusCode, Throwable e, String errorResponse) {
                        new StringBuilder("requestUserRank onFailure ").append(e.getMessage());
                        // On failure the stored rank is dropped and the text falls back to the
                        // bare label.
                        userRank = null;
                        tvRank.setText(activity.getString(R.string.reading_test_rank_value));
                    }

                    @Override
                    public void onRequestFinished() {
                    }
                });
    }

    /**
     * 加载排行榜数据
     */
    public final void loadRankData() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("examId", "" + examId);
        // Both requests go out together, so the rank request is sent before this reply can set
        // seasonCode; with the starting unselected state under type 1, no code is sent anyway.
        activity.imageLoaderManager.httpClient.getWithParams("https://api.service.example/exam/examRankDetail", requestParams,
                new ResponseCallback(activity) {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccessText(int statusCode, String response) {
                        com.tornenia.android.common.network.bean.Response<ReadingTestRankDetailDTO> res =
                                JsonUtils.fromJson(response, new TypeToken<com.tornenia.android.common.network.bean.Response<ReadingTestRankDetailDTO>>() {
                                }.getType());
                        if (com.tornenia.android.common.network.bean.Response.successData(res)) {
                            examDetail = res.getData();
                            // The previous-season code is taken only when no code is set yet, so a
                            // code chosen earlier survives a reload.
                            if (seasonType == 1 && StringUtils.isEmpty(seasonCode)) {
                                seasonCode = examDetail.getPreSeasonCode();
                            }
                            // Redraws now that examDetail is set, which also reveals the season
                            // label if a code was just found.
                            bindDetail();
                        }
                    }

                    @Override
                    public void onFailureText(int statusCode, Throwable e, String errorResponse) {
                        new StringBuilder("requestReadingExamData onFailure ").append(e.getMessage());
                    }

                    @Override
                    public void onRequestFinished() {
                    }
                });

        requestUserRank();

    }

    @OnClick(R.id.tvSeasonRank)
    void onClickSeasonRank() {
        // Taps within one second of the last accepted one are ignored, so a quick double tap
        // cannot flip the selection twice.
        if (System.currentTimeMillis() - lastClickTime > 1000) {
            lastClickTime = System.currentTimeMillis();
            // Both branches update the label, notify the listener and then request the rank again
            // with the new selection.
            this.seasonSelected = !seasonSelected;
            if (!this.seasonSelected) {
                this.tvSeasonRank.setText(this.activity.getString(R.string.read_test_rank_pre_season));
                if(seasonListener!=null)
                    seasonListener.onResult(seasonSelected, null);

                requestUserRank();
            } else {
                this.tvSeasonRank.setText(this.activity.getString(R.string.read_test_rank_this_season));
                if(seasonListener!=null)
                    seasonListener.onResult(seasonSelected, this.seasonCode);

                requestUserRank();
            }
        }
    }
}
