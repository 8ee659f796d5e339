/*
 * Holds the state of one reading exam while it is taken and graded: the question list and index,
 * the user's option and blank answers, timing, the combo count, and a request that collects one
 * answer record per question. checkBlankAnswers grades the current fill-in question, records it
 * through saveAnswer, updates the view and ends with updateNextButton. updateNextButton picks the
 * button state from the question type, the answers and the elapsed seconds. recordTimeout adds an
 * empty record when time runs out. One of the two submit methods then sends the gathered request
 * as JSON, and the loader's outcomes come back through callback to view.
 */
package com.tornenia.android.readingtest.presenter;

import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.BaseFragment;
import com.tornenia.android.common.network.HttpClientWrapper;
import com.tornenia.android.common.util.JsonUtils;
import com.tornenia.android.common.util.StringUtils;
import com.tornenia.android.readingtest.bean.ExamAnswersDTO;
import com.tornenia.android.readingtest.bean.ExamBlankAnswersDTO;
import com.tornenia.android.readingtest.bean.ExamBlankConfuseWordDTO;
import com.tornenia.android.readingtest.bean.ExamQuestionDTO;
import com.tornenia.android.readingtest.bean.ReadingExamRequestDTO;
import com.tornenia.android.readingtest.bean.ReadingExamResultDTO;
import com.tornenia.android.readingtest.bean.ReadingTestDTO;
import com.tornenia.android.readingtest.bean.UserExamAnswerDTO;
import com.tornenia.android.readingtest.bean.UserExamDetail;
import com.tornenia.android.readingtest.loader.ExamResultLoader;
import com.tornenia.android.readingtest.loader.ExamResultCallback;
import com.tornenia.android.readingtest.loader.SchoolExamResultCallback;
import com.tornenia.android.readingtest.loader.ExamResultView;
import com.tornenia.android.school.bean.SchoolExamAnswerDTO;
import com.tornenia.android.school.bean.SchoolExamRequestDTO;
import com.tornenia.android.school.bean.SchoolExamResultDTO;

import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Controller for ExamView
 */
public final class ReadingExamController  {


    /**
     * The submit methods reach the fragment through requester.fragment, which the constructor
     * builds from this same value.
     */
    public BaseFragment fragment;
    /**
     * Collects one UserExamAnswerDTO per graded or timed-out question, in call order; both submit
     * methods serialize it, the school one after copying it.
     */
    public ReadingExamRequestDTO request = new ReadingExamRequestDTO();
    /**
     * Counts blank questions in a row where every compared blank was marked right; any other
     * outcome resets it to 0.
     */
    public int comboCount = 0;
    /**
     * Set by checkBlankAnswers and read by the fill-in branch of updateNextButton, where it tells
     * a checked question from one that is only filled in.
     */
    public boolean answered = false;

    /**
     * 开始答题时间
     */
    public long startTime = 0L;
    /** 已经做了题的时间 */
    public int costSeconds = 0;
    /**
     * Index into examDetail's question list; checkBlankAnswers and recordTimeout return early when
     * it is past the end, while updateNextButton reads that entry without a check.
     */
    public int questionIndex = 0;
    /**
     * Option answers of the current choice question; updateNextButton reads isCheck and isShowTag
     * on them.
     */
    public List<ExamAnswersDTO> answers = new ArrayList<ExamAnswersDTO>();
    /**
     * Blank answers of the current fill-in question, matched by position against the question's
     * right answers.
     */
    public List<ExamBlankAnswersDTO> blankAnswers = new ArrayList<ExamBlankAnswersDTO>();
    public List<ExamBlankConfuseWordDTO> confuseWords = new ArrayList<ExamBlankConfuseWordDTO>();

    /**
     * recordTimeout and updateNextButton read this without a null check, so it must be loaded
     * before either runs.
     */
    public UserExamDetail examDetail;
    private ExamResultLoader requester;
    public ReadingTestDTO test;
    /**
     * Countdown executor shut down by stopTimer; an executor that has been shut down accepts no
     * new tasks.
     */
    public ScheduledExecutorService timer;
    //提交结果获取监听

    ExamResultView<ReadingExamResultDTO> callback = new ExamResultView<ReadingExamResultDTO>() {
        // Listener given to the loader that forwards each outcome to view; view is read each time
        // a method runs, so it must be assigned before a submit result arrives.
        @Override
        public void hideLoading() {
            view.hideLoading();
        }

        @Override
        public void showEmptyResult() {
            view.showResultError();
        }

        @Override
        public void showResult(SchoolExamResultDTO result) {
            view.showResult(result);
        }

        // The loader's error code is passed to onSubmitFailed unchanged.
        @Override
        public void showError(int scoreNum) {
            view.onSubmitFailed(scoreNum);
        }

        @Override
        public void appendData(Object obj) {
            view.showExamResult(obj);
        }

        @Override
        public void notifyDataChanged() {
            view.dismissLoading();
        }

        // The position argument is handed to onResultFailed as its error code.
        @Override
        public void removeItem(int position) {
            view.onResultFailed(position);
        }

        // The school-exam empty case maps to showSubmitError, not showResultError.
        @Override
        public void showSchoolEmptyResult() {
            view.showSubmitError();
        }
    };

    /**
     * Assigned by the caller after construction; the grading, button and submit methods all call
     * it.
     */
    public ExamView view;

    public ReadingExamController(BaseFragment fragment) {
        this.fragment = fragment;
        // The loader gets callback, so submit responses reach view; the submit methods also take
        // the HTTP client and activity from this loader's fragment.
        requester = new ExamResultLoader(fragment, callback);
    }


    /**
     * Grades the current fill-in question: blanks are compared to right answers by position, up to
     * the shorter of the two lists, so with three blanks and two right answers the third blank is
     * skipped. A non-empty word equal to its right answer is marked right; empty words are saved
     * as "" and are not marked here.
     */
    public void checkBlankAnswers() {
        boolean wrongAll;
        // Ends the scheduled countdown before grading begins.
        stopTimer();
        answered = true;
        // answered is set before this return, so it is already true for updateNextButton even
        // when no question is checked.
        if (examDetail == null || questionIndex >= examDetail.getUserExamQuestionDetailList().size())
            return;
        ExamQuestionDTO exam = examDetail.getUserExamQuestionDetailList().get(questionIndex);
        List<String> result = new ArrayList<>();
        int length = blankAnswers.size();
        if (length > exam.getRightAnswers().size()) {
            length = exam.getRightAnswers().size();
        }
        // Stays true only if every compared blank reports isResult: words "a","b" against right
        // answers "a","b" mark both, raise the combo from 2 to 3 and save ["a","b"].
        wrongAll = true;
        // With no blanks or no right answers the loop does not run, wrongAll stays true and the
        // combo still increases.
        for (int i = 0; i < length; i++) {
            ExamBlankAnswersDTO blankAnswer = blankAnswers.get(i);
            if (StringUtils.isEmpty(blankAnswer.getWord())) {
                result.add("");
            } else {
                if (blankAnswer.getWord().equals(
                        exam.getRightAnswers().get(i))) {
                    blankAnswer.setResult(true);
                }
                result.add(blankAnswer.getWord());
            }

            if (!blankAnswer.isResult()) {
                wrongAll = false;
            }
        }
        if (wrongAll) {
            increaseCombo();
        } else {
            comboCount = 0;
        }
        view.refreshBlankQuestion();

        // Each checked confuse word takes the right or wrong result of the blank at its
        // blankPosition; positions outside blankAnswers are skipped.
        for (ExamBlankConfuseWordDTO word : confuseWords) {
            if (word.isCheck()) {
                if (word.getBlankPosition() >= 0
                        && word.getBlankPosition() < blankAnswers.size()) {
                    boolean right =
                            blankAnswers.get(word.getBlankPosition())
                                    .isResult();
                    word.setResult(right);
                }
            }
        }
        view.refreshBlanks();
        // Appends this question's record to request; result holds one entry per compared blank.
        saveAnswer(exam.getUserExamQuestionId(), result);
        view.showCombo(comboCount);
        // Right answers are joined with no separator, so "a" and "b" are shown as "ab".
        if (examDetail.getShowAnswer()) {
            String answer = "";
            for (String word : exam.getRightAnswers()) {
                answer += word;
            }
            view.showRightAnswer(answer);
        }
        // Runs with answered already true, so a fill-in question that has a placed word moves to
        // state 3 or 4.
        updateNextButton();
    }

    /**
     * Records an empty answer with the whole limit as cost, in milliseconds like saveAnswer: a
     * 60 second limit gives 60000.
     */
    public void recordTimeout(int limit) {
        // Returns without recording when the index is past the last question.
        if (questionIndex >= examDetail.getUserExamQuestionDetailList().size())
            return;
        ExamQuestionDTO question = examDetail.getUserExamQuestionDetailList().get(questionIndex);
        UserExamAnswerDTO answer = new UserExamAnswerDTO();
        answer.setCostTime(limit * 1000);
        answer.setUserQuestionId(question.getUserExamQuestionId());
        // The answer list is empty rather than null.
        answer.setUserAnswers(new ArrayList<String>());
        request.getUserQuestionAnswers().add(answer);
    }

    public void saveAnswer(int questionID, List<String> answer) {
        UserExamAnswerDTO answerDTO = new UserExamAnswerDTO();
        // Cost is wall-clock milliseconds since startTime, cast to int: a startTime 1500 ms in the
        // past gives 1500, and a negative difference from a clock set back is clamped to 0.
        int costTime = (int) (System.currentTimeMillis() - startTime);
        if (costTime < 0) {
            costTime = 0;
        }
        answerDTO.setCostTime(costTime);
        answerDTO.setUserQuestionId(questionID);
        answerDTO.setUserAnswers(answer);
        request.getUserQuestionAnswers().add(answerDTO);
    }

    //提交答案并获取得分
    public void submitReadingExam() {
        // Shows the submitting state, then posts request as UTF-8 JSON; ExamResultCallback hands
        // the response to requester, which was built with callback.
        view.showSubmitting();
        String json = JsonUtils.toJson(request);
        StringEntity entity = new StringEntity(json, "utf-8");
        HttpClientWrapper httpClient = requester.fragment.imageLoaderManager.httpClient;
        BaseActivity activity = (BaseActivity) requester.fragment.getActivity();
        requester.fragment.getActivity();
        httpClient.postEntity(activity, "https://mapi.example/exam/getScoreWithAll", entity, "application/json",
                new ExamResultCallback(requester, requester.fragment));
    }

    /**
     * 校本试卷，发布答案
     */
    public void submitSchoolExam() {
        // Copies request into the school request shape; a null request leaves schoolRequest null
        // for serialization, and an empty answer list leaves the school answers unset.
        SchoolExamRequestDTO schoolRequest = null;
        view.showSubmitting();
        ReadingExamRequestDTO examRequest = request;
        if (examRequest != null) {
            schoolRequest = new SchoolExamRequestDTO();
            schoolRequest.setUserExamId(examRequest.getUserExamId());
            if (examRequest.getUserQuestionAnswers() != null && examRequest.getUserQuestionAnswers().size() > 0) {
                // Answers go into a HashSet, so their order in the body follows hashing rather
                // than answer order, and records equal under SchoolExamAnswerDTO's equals collapse
                // into one.
                Set<SchoolExamAnswerDTO> schoolAnswers = new HashSet<>();
                for (UserExamAnswerDTO answer : examRequest.getUserQuestionAnswers()) {
                    SchoolExamAnswerDTO schoolAnswer;
                    // A null record becomes a null element, and a HashSet keeps at most one.
                    if (answer == null) {
                        schoolAnswer = null;
                    } else {
                        schoolAnswer = new SchoolExamAnswerDTO();
                        schoolAnswer.setCostTime(answer.getCostTime());
                        schoolAnswer.setUserQuestionId(answer.getUserQuestionId());
                        schoolAnswer.setUserAnswers(answer.getUserAnswers());
                    }
                    schoolAnswers.add(schoolAnswer);
                }
                schoolRequest.setUserQuestionAnswers(schoolAnswers);
            }
        }
        String json = JsonUtils.toJson(schoolRequest);
        StringEntity entity = new StringEntity(json, "utf-8");
        HttpClientWrapper httpClient = requester.fragment.imageLoaderManager.httpClient;
        BaseActivity activity = (BaseActivity) requester.fragment.getActivity();
        requester.fragment.getActivity();
        httpClient.postEntity(activity, "https://usl.example/uslapi/uslapi/v3/eg/c", entity, "application/json",
                new SchoolExamResultCallback(requester, requester.fragment));
    }

    public void updateNextButton() {
        boolean lastQuestion;
        // lastQuestion is true when questionIndex is the final entry: with 5 questions, index 4
        // leads to state 4 and index 3 to state 3. examDetail, test and a valid index are all
        // required here.
        if (questionIndex + 1 >= examDetail.getUserExamQuestionDetailList().size()) {
            lastQuestion = true;
        } else {
            lastQuestion = false;
        }
        // 1 未作答, 2 可检查答案, 3 下一题, 4 最后一题
        int buttonState = 1;

        ExamQuestionDTO question = examDetail.getUserExamQuestionDetailList().get(questionIndex);

        // Types 1, 4, 6 and 8 go to the else branch, where any checked option or reaching the cost
        // limit enables next or last.
        if (1 != question.getQuestionType() &&
                4 != question.getQuestionType() &&
                6 != question.getQuestionType() &&
                8 != question.getQuestionType()) {
            // Types 2, 5, 7 and 9 need a checked option and a shown tag for next or last. A
            // checked option without tags gives 2, the check state. With nothing checked, reaching
            // the limit still enables next or last.
            if (2 == question.getQuestionType() ||
                    5 == question.getQuestionType() ||
                    7 == question.getQuestionType() ||
                    9 == question.getQuestionType()) {
                boolean hasAnswer = false;
                boolean hasoptions = false;
                for (ExamAnswersDTO answerView : answers) {
                    if (answerView.isCheck()) {
                        hasAnswer = true;
                    }
                    if (answerView.isShowTag()) {
                        hasoptions = true;
                    }
                }
                if (hasAnswer) {
                    if (hasoptions) {
                        if (lastQuestion) {
                            buttonState = 4;
                        } else {
                            buttonState = 3;
                        }
                    } else {
                        buttonState = 2;
                    }
                } else if (costSeconds >= test.getAnswerMaxCost()) {
                    if (lastQuestion) {
                        buttonState = 4;
                    } else {
                        buttonState = 3;
                    }
                }
            } else if (3 == question.getQuestionType()) {
                //填空问题

                boolean hasoption = false;
                // A blank holding a confuse word (position 0 or more) means a word was placed, and
                // answered then decides between 2 and next or last; with no placed word only the
                // time limit advances.
                for (ExamBlankAnswersDTO answers : blankAnswers) {

                    if (answers.getConfuseWordPosition() >= 0) {
                        hasoption = true;
                    }
                }

                if (hasoption) {
                    if (answered) {
                        if (lastQuestion) {
                            buttonState = 4;
                        } else {
                            buttonState = 3;
                        }
                    } else {
                        buttonState = 2;
                    }
                } else {
                    if (costSeconds >= test.getAnswerMaxCost()) {
                        if (lastQuestion) {
                            buttonState = 4;
                        } else {
                            buttonState = 3;
                        }
                    }
                }
            }
        } else {
            boolean hasAnswer = false;
            for (ExamAnswersDTO answerView : answers) {
                if (answerView.isCheck()) {
                    hasAnswer = true;
                }
            }
            if (hasAnswer || costSeconds >= test.getAnswerMaxCost()) {
                if (lastQuestion) {
                    buttonState = 4;
                } else {
                    buttonState = 3;
                }
            }
        }
        // Any other question type keeps state 1.
        view.setButtonState(buttonState);
    }

    public void increaseCombo() {
        comboCount++;
    }

    public void stopTimer() {
        // Acts only on a live executor; shutdownNow also attempts to interrupt a running countdown
        // task.
        if (timer != null && !timer.isShutdown()) {
            timer.shutdownNow();
        }
    }
}
