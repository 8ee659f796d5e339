package com.tornenia.android.readingtest.presenter;

import com.tornenia.android.common.DataAdapter;
import com.tornenia.android.school.bean.SchoolExamResultDTO;

/**
 * 考试
 */
public interface ExamView<T> extends DataAdapter {

    /**
     * Callbacks in this view are invoked by the exam controller and its result listener.
     */
    void showSubmitting();

    void showLoading();

    void hideKeyboard();

    void clearSelection();

    void showProgress();

    //显示答案
    void showRightAnswer(String rightAnswer);

    void clearBlanks();

    //显示分数结果
    void showResult(SchoolExamResultDTO result);

    void showScore(int score);

    void hideSubmitting();

    void refreshBlanks();

    void resetInput();

    void showWrongCount(int wrongCount);


    void updateCountdown(int leftSeconds);

    void hideLoading();

    /**
     * Takes 1 to 4: unanswered, can check, next question, last question.
     */
    void setButtonState(int buttonState);
}
