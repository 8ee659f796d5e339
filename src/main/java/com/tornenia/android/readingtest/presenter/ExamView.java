/*
 * Screen callbacks that ReadingExamController drives. It calls the grading and button methods
 * directly while it checks and submits answers. Its loader listener forwards submit and score
 * outcomes to the result, error and loading methods.
 */
package com.tornenia.android.readingtest.presenter;

import com.tornenia.android.school.bean.SchoolExamResultDTO;

/**
 * 考试
 */
public interface ExamView<T> {

    void showSubmitError();

    void showResultError();

    void showTimeOut();

    void refreshBlankQuestion();

    void refreshAnswers();

    //显示答案
    void showRightAnswer(String rightAnswer);

    void refreshPicAnswers();

    //显示分数结果
    void showResult(SchoolExamResultDTO result);

    void onSubmitFailed(int errorCode);

    void showSubmitting();

    void refreshBlanks();

    void showNextQuestion();

    void showCombo(int comboCount);


    void updateCountdown(int leftSeconds);

    void hideLoading();

    void setButtonState(int buttonState);

    void showExamResult(Object result);

    void onResultFailed(int errorCode);

    void dismissLoading();
}
