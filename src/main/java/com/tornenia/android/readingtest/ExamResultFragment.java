/*
 * Shows the outcome of a finished reading exam. onCreateView inflates the result layout, binds its
 * views through ButterKnife, and then fills them from two fields. readingTest supplies the title
 * and the button wording; examResult supplies the score, the tip, the time, the grade and three
 * percentage bars. Each field is read only when it is non-null, so without it the matching views
 * keep their layout defaults. The start button's action depends on readingTest's type: type 2
 * closes the screen, and type 1 reopens the exam in CommonFragmentActivity and then closes this
 * one.
 */
package com.tornenia.android.readingtest;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.BaseFragment;
import com.tornenia.android.common.util.StatusBarUtils;
import com.tornenia.android.common.util.StringUtils;
import com.tornenia.android.readingtest.bean.ReadingExamResultDTO;
import com.tornenia.android.readingtest.bean.ReadingTestDTO;

public class ExamResultFragment extends BaseFragment {

    View rootView;

    /**
     * Source of the exam name and of the type code (1 or 2) that picks both the start button's
     * label and what a tap on it does.
     */
    ReadingTestDTO readingTest;

    /**
     * Scores and statistics for the page; when null, every result view keeps its layout default
     * and the status bar colour is left unchanged.
     */
    ReadingExamResultDTO examResult;

    @BindView(R.id.iBtnBack)
    ImageButton iBtnBack;

    @OnClick(R.id.iBtnBack)
    void onClickBack() {
        ((BaseActivity) getActivity()).finish();
    }

    @BindView(R.id.tvTitleName)
    TextView tvTitleName;

    @BindView(R.id.tvScore)
    TextView tvScore;

    @BindView(R.id.tvTips)
    TextView tvTips;

    @BindView(R.id.tvCostTime)
    TextView tvCostTime;

    @BindView(R.id.tvStart)
    TextView tvStart;

    @OnClick(R.id.tvStart)
    void onClickStart() {
        // A null readingTest, or any type other than 1 or 2, makes the tap do nothing.
        if (readingTest != null) {
            if (readingTest.getmReadingTestType() == 2) {
                ((BaseActivity) getActivity()).finish();
            } else if (readingTest.getmReadingTestType() == 1) {
                Intent intent = new Intent((BaseActivity) getActivity(), CommonFragmentActivity.class);
                // The extras pass page type 3 and this exam's DTO to CommonFragmentActivity;
                // finishing right after leaves the new screen in place of this result page.
                intent.putExtra("CommonFragmentType", 3);
                intent.putExtra("exam_dto", readingTest);
                ((BaseActivity) getActivity()).startActivity(intent);
                ((BaseActivity) getActivity()).finish();
            }

        }
    }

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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.fragment_reading_test_exam_success, container, false);
        // Binding has to come before any view field is touched below, because those fields stay
        // null until ButterKnife assigns them.
        ButterKnife.bind(this, rootView);

        if (readingTest != null) {
            tvTitleName.setText(readingTest.getExamName());
            // Only type 2 relabels the button; any other type keeps the layout's own text.
            if (readingTest.getmReadingTestType() == 2) {
                tvStart.setText(getString(R.string.school_exam_finish));
            }
        }

        if (examResult != null) {
            if (!StringUtils.isEmpty(examResult.getPageScore())) {
                tvScore.setText(examResult.getPageScore());
            }
            // The tip is picked by 10-point bands starting at 60. A null or non-numeric score
            // throws inside parseDouble and is swallowed, and a score above 100 matches no band,
            // so in both cases tvTips keeps its previous text. Example: "72.5" parses to 72.5 and
            // lands in the below-80 band.
            try {
                final double score = Double.parseDouble(examResult.getPageScore());
                if (score < 60) {
                    tvTips.setText("OhOh~失败了，我还会回来的！");
                } else if (score < 70) {
                    tvTips.setText("别浪，再来一次");
                } else if (score < 80) {
                    tvTips.setText("这次表现平平，下次加油");
                } else if (score < 90) {
                    tvTips.setText("稳住，我能行");
                } else if (score <= 100) {
                    tvTips.setText("我厉害起来，连我自己都怕");
                }
            } catch (Exception ignored) {
            }

            String costtime = "";
            if (examResult.getTotalCostTime() != null) {
                // The total is in milliseconds and is cut to whole seconds, and only totals over
                // 60 seconds are split into minutes and seconds. For example, 125000 ms gives 125
                // s, so m=2, s=5 and the text is 2分5秒; 120000 ms gives 2分; exactly 60000 ms stays
                // 60秒.
                int costSecond = examResult.getTotalCostTime() / 1000;
                if (costSecond > 60) {
                    int m = costSecond / 60;
                    int s = costSecond % 60;
                    if (s > 0) {
                        costtime = m + "分" + s + "秒";
                    } else {
                        costtime = m + "分";
                    }
                } else {
                    costtime = costSecond + "秒";
                }
            }
            // With a null total, the label is followed by an empty string.
            tvCostTime.setText(getString(R.string.reading_exam_result_time) + costtime);
            tvLevel.setText(examResult.getGradeLevel());

            if (examResult.getAccuracy() != null) {
                // The bar takes only the integer part (87.6 becomes 87), while the text beside it
                // shows the formatted value with a percent sign; the mastery and question-coverage
                // bars repeat this pattern.
                pbAccuracy.setProgress(examResult.getAccuracy().intValue());
                tvAccuracy.setText(StringUtils.formatNumber(examResult.getAccuracy()) + "%");
            }
            if (examResult.getMasterPercent() != null) {
                pbMaster.setProgress(examResult.getMasterPercent().intValue());
                tvMaster.setText(StringUtils.formatNumber(examResult.getMasterPercent()) + "%");
            }
            if (examResult.getQuestionCovered() != null) {
                pbQuestion.setProgress(examResult.getQuestionCovered().intValue());
                tvQuestion.setText(StringUtils.formatNumber(examResult.getQuestionCovered()) + "%");
            }

            // Reached only when examResult is present, so a page without results keeps the
            // previous status bar colour.
            StatusBarUtils.setStatusBarColor(((BaseActivity) getActivity()), R.color.reading_exam_bg);
        }
        return rootView;
    }
}
