/*
 * Runs one timed exam on screen, one question at a time from controller.examDetail. It takes taps
 * on text options, picture options or blank-filling words, marks them, and moves on or submits.
 * State is shared both ways: the fragment reads and writes the controller's answers, blankAnswers,
 * confuseWords, questionIndex, costSeconds, comboCount and answered fields. The controller reports
 * back through examCallback, which onCreateView installs as controller.view. refreshQuestion
 * rebuilds each question and restarts a one-second countdown. onClickNext decides whether a tap
 * checks, advances or submits, and timer-driven updates reach the views through the handler field.
 */
package com.tornenia.android.readingtest;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.BaseFragment;
import com.tornenia.android.common.ui.RoundImageView;
import com.tornenia.android.common.third.dialog.DialogCallback;
import com.tornenia.android.common.third.dialog.DialogFactory;
import com.tornenia.android.common.util.GridViewUtils;
import com.tornenia.android.common.util.ScreenUtils;
import com.tornenia.android.common.util.StatusBarUtils;
import com.tornenia.android.common.util.StringUtils;
import com.tornenia.android.readingtest.presenter.CountdownTask;
import com.tornenia.android.readingtest.presenter.ExamView;
import com.tornenia.android.readingtest.presenter.ReadingExamController;
import com.tornenia.android.readingtest.bean.AnswerDTO;
import com.tornenia.android.readingtest.bean.BlankResultDTO;
import com.tornenia.android.readingtest.bean.ExamAnswersDTO;
import com.tornenia.android.readingtest.bean.ExamBlankAnswersDTO;
import com.tornenia.android.readingtest.bean.ExamBlankConfuseWordDTO;
import com.tornenia.android.readingtest.bean.ExamBlankQuestionParam;
import com.tornenia.android.readingtest.bean.ExamQuestionDTO;
import com.tornenia.android.readingtest.bean.ReadingExamResultDTO;
import com.tornenia.android.school.bean.SchoolExamResultDTO;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Keeps only views, adapters, the current dialog and the parsed blank text; all exam progress
 * lives in controller, so anything that must survive between questions belongs there.
 */
public class ExamFragment extends BaseFragment {

    @BindView(R.id.tvNumberCount)
    TextView tvNumberCount;
    @BindView(R.id.tvTimeCount)
    TextView tvTimeCount;
    @BindView(R.id.tvQuestion)
    TextView tvQuestion;
    @BindView(R.id.tvDesc)
    TextView tvDesc;
    /**
     * The single action button: its text and background come from setButtonState codes through
     * handler, and from WaitingTextAnimator after error code 503.
     */
    @BindView(R.id.tvNext)
    TextView tvNext;
    @BindView(R.id.tvBlankQuestion)
    TextView tvBlankQuestion;
    @BindView(R.id.tvBlankRightAnswers)
    TextView tvBlankRightAnswers;
    @BindView(R.id.tvTitleName)
    TextView tvTitleName;
    @BindView(R.id.llChoice)
    LinearLayout llChoice;
    @BindView(R.id.llBlank)
    LinearLayout llBlank;
    /**
     * Adapter over controller.answers for the text option list. The same list object also backs
     * picAnswersAdapter, so refreshQuestion refills one list and only the view made visible for
     * the question type shows it.
     */
    private ExamAnswersAdapter answersAdapter;
    /**
     * Adapter over controller.confuseWords, the word choices of a blank question; its item
     * positions are the values stored into each blank's confuseWordPosition.
     */
    private BlankQuestionsAdapter blankAdapter;
    @BindView(R.id.lvAnswers)
    ListView lvAnswers;
    @BindView(R.id.gvBlankAnswers)
    GridView gvBlankAnswers;
    @BindView(R.id.gvPicAnswers)
    GridView gvPicAnswers;
    /**
     * Panel holding the right blank answers; refreshQuestion hides it when a blank question is
     * shown, and showRightAnswer reveals it with the text.
     */
    @BindView(R.id.rlAnswers)
    RelativeLayout rlAnswers;
    @BindView(R.id.svExamInfo)
    ScrollView svExamInfo;
    @BindView(R.id.rivPicDesc)
    RoundImageView ivPicDesc;
    @BindView(R.id.iBtnBack)
    ImageButton iBtnBack;
    /**
     * Combo badge; refreshQuestion hides it for every new question and showCombo sets it after an
     * answer is marked.
     */
    @BindView(R.id.ivGood)
    ImageView ivGood;
    private PicAnswersAdapter picAnswersAdapter;
    /**
     * Single dialog slot reused by confirmExit and showResultErrorDialog; dismissDialog closes
     * whatever it holds before confirmExit builds a new one.
     */
    Dialog         dialog     = null;
    /**
     * Built with this fragment so the controller can reach getActivity; its view callback is only
     * set in onCreateView, so controller calls that report back must come after that.
     */
    ReadingExamController controller = new ReadingExamController(this);
    /**
     * Display text of the current blank question as returned by parseBlankResult;
     * setupBlankQuestion redraws from it every time a blank changes.
     */
    private String question;
    View rootView;

    @OnClick(R.id.iBtnBack)
    void onClickBack() {
        confirmExit();
    }

    /**
     * Handles the one button that checks, advances or submits. The current question and the
     * controller's answer state are first reduced to a nextAction code, then acted on, so the same
     * tap means "check" the first time and "next" the second. Nothing happens once questionIndex
     * has run past the list or examDetail is null.
     */
    @OnClick(R.id.tvNext)
    void onClickNext() {
        ReadingExamController examController = this.controller;
        if (examController.examDetail != null
                && examController.questionIndex < examController.examDetail.getUserExamQuestionDetailList().size()) {
            ExamQuestionDTO examQuestion = examController.examDetail.getUserExamQuestionDetailList().get(examController.questionIndex);
            // 0: nothing, 2: next question, 3: check multiple choice, 4: check blanks
            int nextAction;
            // Types 1, 4, 6 and 8 are marked and saved on the option tap itself, so a checked
            // option means the answer is done and the tap moves on. With nothing checked, it moves
            // on only once costSeconds reaches the limit; with a 30-second limit, that is at
            // costSeconds 30.
            if (1 == examQuestion.getQuestionType() || 4 == examQuestion.getQuestionType()
                    || 6 == examQuestion.getQuestionType() || 8 == examQuestion.getQuestionType()) {
                boolean checked = false;
                for (ExamAnswersDTO answer : examController.answers) {
                    // Any checked option sets checked; a later unchecked option never clears it
                    // again.
                    checked = answer.isCheck() ? true : checked;
                }
                if (checked || examController.costSeconds >= examController.test.getAnswerMaxCost()) {
                    nextAction = 2;
                } else {
                    nextAction = 0;
                }
            } else if (2 == examQuestion.getQuestionType() || 5 == examQuestion.getQuestionType()
                    || 7 == examQuestion.getQuestionType() || 9 == examQuestion.getQuestionType()) {
                // Types 2, 5, 7 and 9 allow toggling several options. showTag is set only by the
                // check in case 3, so the first tap with a selection checks (3) and the next one,
                // now seeing showTag, advances (2).
                boolean showTag = false;
                boolean checked = false;
                for (ExamAnswersDTO answer : examController.answers) {
                    if (answer.isCheck()) {
                        checked = true;
                    }
                    showTag = answer.isShowTag() ? true : showTag;
                }
                if (checked) {
                    nextAction = showTag ? 2 : 3;
                } else if (examController.costSeconds >= examController.test.getAnswerMaxCost()) {
                    nextAction = 2;
                } else {
                    nextAction = 0;
                }
            } else if (3 == examQuestion.getQuestionType()) {
                // Type 3 counts as filled when at least one blank holds a word, not all of them;
                // answered then decides between checking the blanks (4) and advancing (2).
                boolean filled = false;
                for (ExamBlankAnswersDTO blankAnswer : examController.blankAnswers) {
                    filled = blankAnswer.getConfuseWordPosition() >= 0 ? true : filled;
                }
                if (filled) {
                    nextAction = examController.answered ? 2 : 4;
                } else if (examController.costSeconds >= examController.test.getAnswerMaxCost()) {
                    nextAction = 2;
                } else {
                    nextAction = 0;
                }
            } else {
                nextAction = 0;
            }
            switch (nextAction) {
                case 2:
                    // questionIndex is raised before the end test, so after the last question it
                    // equals the list size; handleResultFailed relies on this and steps it back by
                    // one.
                    examController.questionIndex++;
                    if (examController.questionIndex == examController.examDetail.getUserExamQuestionDetailList().size()) {
                        // getmReadingTestType picks the submit call: 1 uses submitReadingExam, 2
                        // uses submitSchoolExam; any other value submits nothing but still stops
                        // the timer.
                        if (examController.test.getmReadingTestType() == 1) {
                            examController.submitReadingExam();
                        } else if (examController.test.getmReadingTestType() == 2) {
                            examController.submitSchoolExam();
                        }
                        examController.stopTimer();
                        break;
                    }
                    // Reset before showNextQuestion so the next question starts with the full time
                    // limit; refreshQuestion then restarts the countdown.
                    examController.costSeconds = 0;
                    examController.view.showNextQuestion();
                    break;
                case 3:
                    {
                        // Stopping the timer first keeps the clock from reaching the limit while
                        // the options are being marked.
                        examController.stopTimer();
                        List<String> checkedTags = new ArrayList<>();
                        if (examController.examDetail != null
                                && examController.questionIndex < examController.examDetail.getUserExamQuestionDetailList().size()) {
                            ExamQuestionDTO currentQuestion = examController.examDetail.getUserExamQuestionDetailList().get(examController.questionIndex);
                            boolean allRight = true;
                            // Each option falls into one of four cases against the right answers.
                            // Example with right answers A and C, and A and B checked: A is
                            // checked and right, B checked and wrong, C unchecked but right, D
                            // neither. Only A and D count as right, so allRight ends false, the
                            // combo resets and checkedTags is [A, B].
                            for (ExamAnswersDTO answer : examController.answers) {
                                boolean isRightAnswer = false;
                                // Linear scan of the right-answer tags; isRightAnswer stays true
                                // once any tag equals this option's tag.
                                for (String rightAnswer : currentQuestion.getRightAnswers()) {
                                    isRightAnswer = answer.getTag().equals(rightAnswer) ? true : isRightAnswer;
                                }
                                BaseActivity activity = (BaseActivity) examController.fragment.getActivity();
                                boolean answerRight;
                                if (answer.isCheck() && isRightAnswer) {
                                    if (2 == currentQuestion.getQuestionType() || 5 == currentQuestion.getQuestionType()
                                            || 7 == currentQuestion.getQuestionType()) {
                                        answer.setBgResId(R.drawable.btn_radius20_bg_green);
                                        answer.setTagResId(R.mipmap.ic_reading_exam_right);
                                    } else if (9 == currentQuestion.getQuestionType()) {
                                        answer.setBgResId(R.drawable.layout_pic_answers_right);
                                        answer.setTagResId(R.mipmap.ic_reading_exam_pic_right);
                                    }
                                    answer.setTvTitleColorId(activity.getResources().getColor(R.color.white));
                                    answer.setShowTag(true);
                                    answerRight = true;
                                } else if (answer.isCheck() && !isRightAnswer) {
                                    if (2 == currentQuestion.getQuestionType() || 5 == currentQuestion.getQuestionType()
                                            || 7 == currentQuestion.getQuestionType()) {
                                        answer.setBgResId(R.drawable.btn_radius20_bg_wrong);
                                        answer.setTagResId(R.mipmap.ic_reading_exam_wrong);
                                    } else if (9 == currentQuestion.getQuestionType()) {
                                        answer.setBgResId(R.drawable.layout_pic_answers_wrong);
                                        answer.setTagResId(R.mipmap.ic_reading_exam_pic_wrong);
                                    }
                                    answer.setTvTitleColorId(activity.getResources().getColor(R.color.white));
                                    answer.setShowTag(true);
                                    answerRight = false;
                                } else if (!answer.isCheck() && isRightAnswer) {
                                    if (2 == currentQuestion.getQuestionType() || 5 == currentQuestion.getQuestionType()
                                            || 7 == currentQuestion.getQuestionType()) {
                                        answer.setBgResId(R.drawable.btn_radius20_bg_orange);
                                        answer.setTagResId(R.mipmap.ic_reading_exam_forgot);
                                    } else if (9 == currentQuestion.getQuestionType()) {
                                        answer.setBgResId(R.drawable.layout_pic_answers_yellow);
                                    }
                                    answer.setTvTitleColorId(activity.getResources().getColor(R.color.white));
                                    answer.setShowTag(true);
                                    answerRight = false;
                                } else {
                                    answerRight = true;
                                }
                                // One wrong case turns allRight false for the rest of the loop, so
                                // the question counts as right only when the checked set equals
                                // the right-answer set.
                                allRight = !answerRight ? false : allRight;
                                if (answer.isCheck()) {
                                    checkedTags.add(answer.getTag());
                                }
                            }
                            // Only the adapter of the visible view is refreshed: the text list for
                            // 2, 5 and 7, the picture grid for 9.
                            if (2 == currentQuestion.getQuestionType() || 5 == currentQuestion.getQuestionType()
                                    || 7 == currentQuestion.getQuestionType()) {
                                examController.view.refreshAnswers();
                            } else if (9 == currentQuestion.getQuestionType()) {
                                examController.view.refreshPicAnswers();
                            }
                            if (allRight) {
                                examController.increaseCombo();
                            } else {
                                examController.comboCount = 0;
                            }
                            // checkedTags follows the current, shuffled option order; saveAnswer
                            // receives them with the question's user exam question id.
                            examController.saveAnswer(currentQuestion.getUserExamQuestionId(), checkedTags);
                            examController.view.showCombo(examController.comboCount);
                            // Runs after marking so the button can reflect that showTag is now set
                            // on the marked options.
                            examController.updateNextButton();
                        }
                        break;
                    }
                case 4:
                    // Checking the blanks, and whatever it does to answered, is left entirely to
                    // the controller.
                    examController.checkBlankAnswers();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Asks before leaving. If at least one question has been passed, every question from the
     * current one to the end is recorded through recordTimeout(0) and the exam is submitted. On
     * the first question the activity just finishes and nothing is submitted.
     */
    public void confirmExit() {
        // The dialog needs an attached activity, so nothing happens while the fragment is
        // detached.
        if(isAdded()) {
            // Closes any open dialog first so the slot only ever refers to the new one.
            dismissDialog();
            dialog = DialogFactory.buildSimpleCheckDialog((BaseActivity) getActivity(), "您还未完成全部测试\r\n中途退出将提交当前成绩", "退出", new
                    DialogCallback() {
                        @Override
                        public void onConfirm() {
                            dismissDialog();
                            ReadingExamController examController = controller;
                            if (examController.questionIndex > 0) {
                                // 剩余题目记为未作答后提交
                                while (examController.questionIndex < examController.examDetail.getUserExamQuestionDetailList().size()) {
                                    examController.recordTimeout(0);
                                    examController.questionIndex++;
                                }
                                if (examController.test.getmReadingTestType() == 1) {
                                    examController.submitReadingExam();
                                } else if (examController.test.getmReadingTestType() == 2) {
                                    examController.submitSchoolExam();
                                }
                            } else {
                                ((BaseActivity) examController.fragment.getActivity()).finish();
                            }
                        }

                        @Override
                        public void onCancel() {
                            dismissDialog();
                        }
                    });
            dialog.show();
        }
    }

    /**
     * Cancels only a dialog that is still showing; the field keeps its reference either way.
     */
    private void dismissDialog() {
        if(dialog != null) {
            if(dialog.isShowing()) {
                dialog.cancel();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_reading_test_exam, container, false);
        ButterKnife.bind(this, rootView);
        // Must come before any controller call that reports back, since every controller callback
        // goes through controller.view.
        controller.view = examCallback;
        if (controller.test != null) {
            tvTitleName.setText(controller.test.getExamName());
        }
        // 可选答案
        answersAdapter = new ExamAnswersAdapter((BaseActivity) getActivity(), controller.answers, lvAnswers);
        lvAnswers.setAdapter(answersAdapter);
        // Text options: out-of-range positions are ignored, and a tap at or past the time limit
        // only shows the timeout toast. Otherwise single-select or multi-select rules apply by
        // question type.
        lvAnswers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < 0 || position >= controller.answers.size()) {
                    return;
                }
                ReadingExamController examController = controller;
                // The timeout test comes first, so no option can change after the limit;
                // onClickNext then lets the question advance by time.
                if (examController.costSeconds >= examController.test.getAnswerMaxCost()) {
                    examController.view.showTimeOut();
                } else if (examController.examDetail != null && examController.examDetail.getUserExamQuestionDetailList() != null
                        && examController.questionIndex < examController.examDetail.getUserExamQuestionDetailList().size()) {
                    ExamQuestionDTO examQuestion = examController.examDetail.getUserExamQuestionDetailList().get(examController.questionIndex);
                    ExamAnswersDTO selected = examController.answers.get(position);
                    if (1 == examQuestion.getQuestionType() || 4 == examQuestion.getQuestionType()
                            || 6 == examQuestion.getQuestionType()) {
                        // 单选题只能作答一次
                        boolean checked = false;
                        for (ExamAnswersDTO answer : examController.answers) {
                            checked = answer.isCheck() ? true : checked;
                        }
                        if (checked) {
                            return;
                        }
                        selected.setCheck(true);
                        // Single-select compares only against the first right answer. A correct
                        // tap grows the combo; a wrong one resets it and, when getShowAnswer is
                        // true, also marks the option whose tag matches.
                        if (selected.getTag().equals(examQuestion.getRightAnswers().get(0))) {
                            ReadingTestUtils.markAnswer((BaseActivity) examController.fragment.getActivity(), selected, true);
                            examController.increaseCombo();
                        } else {
                            examController.comboCount = 0;
                            ReadingTestUtils.markAnswer((BaseActivity) examController.fragment.getActivity(), selected, false);
                            if (examController.examDetail.getShowAnswer()) {
                                for (ExamAnswersDTO answer : examController.answers) {
                                    if (answer.getTag().equals(examQuestion.getRightAnswers().get(0))) {
                                        ReadingTestUtils.markAnswer((BaseActivity) examController.fragment.getActivity(), answer, true);
                                    }
                                }
                            }
                        }
                        // Stopped before saving, as the answer is final once one option is
                        // checked.
                        examController.stopTimer();
                        List<String> tags = new ArrayList<>();
                        tags.add(selected.getTag());
                        examController.saveAnswer(examQuestion.getUserExamQuestionId(), tags);
                        examController.view.showCombo(examController.comboCount);
                    } else if (2 == examQuestion.getQuestionType() || 5 == examQuestion.getQuestionType()
                            || 7 == examQuestion.getQuestionType()) {
                        // 多选题在显示结果后不可再修改
                        boolean showTag = false;
                        for (ExamAnswersDTO answer : examController.answers) {
                            showTag = answer.isShowTag() ? true : showTag;
                        }
                        if (showTag) {
                            return;
                        }
                        BaseActivity activity = (BaseActivity) examController.fragment.getActivity();
                        // Toggles the option: checked gets the purple background and white title,
                        // unchecked goes back to the gray outline and black title. showTag stays
                        // false so onClickNext still sees a pending check.
                        selected.setCheck(!selected.isCheck());
                        if (selected.isCheck()) {
                            selected.setBgResId(R.drawable.btn_radius20_bg_purple);
                            selected.setTvTitleColorId(activity.getResources().getColor(R.color.white));
                            selected.setShowTag(false);
                        } else {
                            selected.setBgResId(R.drawable.btn_radius20_line_gray);
                            selected.setTvTitleColorId(activity.getResources().getColor(R.color.text_black));
                            selected.setShowTag(false);
                        }
                    }
                    // Runs for every tap that passes the guards, including types this listener
                    // does not style, which then only redraw.
                    examController.updateNextButton();
                    examController.view.refreshAnswers();
                }
            }
        });
        // 可选填空答案
        blankAdapter = new BlankQuestionsAdapter((BaseActivity) getActivity(), controller.confuseWords);
        gvBlankAnswers.setAdapter(blankAdapter);
        gvBlankAnswers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position >= controller.confuseWords.size()) {
                    return;
                }
                ReadingExamController examController = controller;
                if (examController.costSeconds >= examController.test.getAnswerMaxCost()) {
                    // Once the blanks are checked (answered true), word taps do nothing.
                    examController.view.showTimeOut();
                } else if (!examController.answered) {
                    // 找到第一个还未填写的空
                    int blankIndex = -1;
                    // Blanks fill in order: the word goes into the first blank whose
                    // confuseWordPosition is still negative. Example: positions [2, -1, -1] and a
                    // tap on word 4 fill blank 1, giving [2, 4, -1]. With every blank filled,
                    // blankIndex stays -1 and the tap is ignored.
                    for (int index = 0; index < examController.blankAnswers.size(); index++) {
                        if (examController.blankAnswers.get(index).getConfuseWordPosition() < 0) {
                            blankIndex = index;
                            break;
                        }
                    }
                    if (blankIndex != -1) {
                        ExamBlankConfuseWordDTO confuseWord = examController.confuseWords.get(position);
                        // A word already placed is ignored, so each word fills at most one blank.
                        // blankPosition records which blank, so clearing that blank can free the
                        // word again.
                        if (!confuseWord.isCheck()) {
                            confuseWord.setCheck(true);
                            confuseWord.setBlankPosition(blankIndex);
                            // refreshBlanks redraws the word grid; refreshBlankQuestion redraws
                            // the sentence through setupBlankQuestion.
                            examController.view.refreshBlanks();
                            ExamBlankAnswersDTO blankAnswer = examController.blankAnswers.get(blankIndex);
                            blankAnswer.setConfuseWordPosition(position);
                            blankAnswer.setWord(confuseWord.getConfuseWord());
                            examController.view.refreshBlankQuestion();
                            examController.updateNextButton();
                        }
                    }
                }
            }
        });
        // 图片答案
        picAnswersAdapter = new PicAnswersAdapter((BaseActivity) getActivity(), controller.answers);
        gvPicAnswers.setAdapter(picAnswersAdapter);
        // Picture options mirror the text list. Type 8 is answered once through markPicAnswer;
        // type 9 toggles like types 2, 5 and 7 and waits for the check in onClickNext.
        gvPicAnswers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < 0 || position >= controller.answers.size()) {
                    return;
                }
                ReadingExamController examController = controller;
                if (examController.costSeconds >= examController.test.getAnswerMaxCost()) {
                    examController.view.showTimeOut();
                } else if (examController.examDetail != null && examController.examDetail.getUserExamQuestionDetailList() != null
                        && examController.questionIndex < examController.examDetail.getUserExamQuestionDetailList().size()) {
                    ExamQuestionDTO examQuestion = examController.examDetail.getUserExamQuestionDetailList().get(examController.questionIndex);
                    ExamAnswersDTO selected = examController.answers.get(position);
                    if (8 == examQuestion.getQuestionType()) {
                        boolean checked = false;
                        for (ExamAnswersDTO answer : examController.answers) {
                            checked = answer.isCheck() ? true : checked;
                        }
                        if (checked) {
                            return;
                        }
                        selected.setCheck(true);
                        if (selected.getTag().equals(examQuestion.getRightAnswers().get(0))) {
                            ReadingTestUtils.markPicAnswer(selected, true);
                            examController.increaseCombo();
                        } else {
                            examController.comboCount = 0;
                            ReadingTestUtils.markPicAnswer(selected, false);
                            if (examController.examDetail.getShowAnswer()) {
                                for (ExamAnswersDTO answer : examController.answers) {
                                    if (answer.getTag().equals(examQuestion.getRightAnswers().get(0))) {
                                        ReadingTestUtils.markPicAnswer(answer, true);
                                    }
                                }
                            }
                        }
                        examController.stopTimer();
                        List<String> tags = new ArrayList<>();
                        tags.add(selected.getTag());
                        examController.saveAnswer(examQuestion.getUserExamQuestionId(), tags);
                        examController.view.showCombo(examController.comboCount);
                    } else if (9 == examQuestion.getQuestionType()) {
                        boolean showTag = false;
                        for (ExamAnswersDTO answer : examController.answers) {
                            showTag = answer.isShowTag() ? true : showTag;
                        }
                        if (showTag) {
                            return;
                        }
                        BaseActivity activity = (BaseActivity) examController.fragment.getActivity();
                        selected.setCheck(!selected.isCheck());
                        if (selected.isCheck()) {
                            // Picture options use the layout_pic_answers drawables for selected
                            // and cleared states instead of the button drawables.
                            selected.setBgResId(R.drawable.layout_pic_answers_selected);
                            selected.setTvTitleColorId(activity.getResources().getColor(R.color.white));
                            selected.setShowTag(false);
                        } else {
                            selected.setBgResId(R.drawable.layout_pic_answers_white);
                            selected.setTvTitleColorId(activity.getResources().getColor(R.color.text_black));
                            selected.setShowTag(false);
                        }
                    }
                    examController.updateNextButton();
                    examController.view.refreshPicAnswers();
                }
            }
        });
        StatusBarUtils.setStatusBarColor((BaseActivity) getActivity(), R.color.reading_exam_bg);
        // Only with exam data: the request gets this exam's id and an empty answer set. The
        // question at controller.questionIndex is then shown and the scroll view returns to the
        // top.
        if (controller.examDetail!=null) {
            ReadingExamController examController = controller;
            examController.request.setUserExamId(controller.examDetail.getUserExamId());
            examController.request.setUserQuestionAnswers(new HashSet<>());
            refreshQuestion();
            svExamInfo.smoothScrollTo(0, 0);
        }
        return rootView;
    }

    /**
     * Rebuilds the screen for the question at controller.questionIndex. It shows the layout for
     * its type, refills the shared lists from the question's data, resets the counter and time
     * display, and starts a new countdown. Called from onCreateView and through showNextQuestion;
     * with the index past the end, it only hides ivGood.
     */
    private void refreshQuestion() {
        if(isAdded() && controller.examDetail!=null && controller.test!=null) {
            ivGood.setVisibility(View.GONE);
            if (controller.examDetail.getUserExamQuestionDetailList()!=null && controller.examDetail.getUserExamQuestionDetailList().size()>0 &&
                    controller.questionIndex < controller.examDetail.getUserExamQuestionDetailList().size()) {
                ExamQuestionDTO examQuestion = controller.examDetail.getUserExamQuestionDetailList().get(controller.questionIndex);

                //选择题
                if (1 == examQuestion.getQuestionType() ||
                        2 == examQuestion.getQuestionType() ||
                        4 == examQuestion.getQuestionType() ||
                        5 == examQuestion.getQuestionType() ||
                        6 == examQuestion.getQuestionType() ||
                        7 == examQuestion.getQuestionType()) {
                    // Text-option types: the list is shown and the picture grid hidden, and
                    // llBlank goes away.
                    llChoice.setVisibility(View.VISIBLE);
                    gvPicAnswers.setVisibility(View.GONE);
                    lvAnswers.setVisibility(View.VISIBLE);
                    llBlank.setVisibility(View.GONE);
                    tvQuestion.setText(ReadingTestUtils.buildTypedText((BaseActivity) getActivity(), examQuestion.getQuestionType(), examQuestion.getQuestionName()));
                    // Types 1, 2, 4 and 5 show getQuestionDesc as text; types 6 and 7 treat it as
                    // an image URI loaded into ivPicDesc.
                    if (1 == examQuestion.getQuestionType() ||
                            2 == examQuestion.getQuestionType() ||
                            4 == examQuestion.getQuestionType() ||
                            5 == examQuestion.getQuestionType()) {
                        if (StringUtils.isEmpty(examQuestion.getQuestionDesc())) {
                            tvDesc.setVisibility(View.GONE);
                        } else {
                            tvDesc.setText(examQuestion.getQuestionDesc());
                            tvDesc.setVisibility(View.VISIBLE);
                        }
                        ivPicDesc.setVisibility(View.GONE);
                    } else if (6 == examQuestion.getQuestionType() ||
                            7 == examQuestion.getQuestionType()) {
                        tvDesc.setVisibility(View.GONE);
                        if (StringUtils.isEmpty(examQuestion.getQuestionDesc())) {
                            ivPicDesc.setVisibility(View.GONE);
                        } else {
                            ivPicDesc.setVisibility(View.VISIBLE);
                            // Universal Image Loader loads asynchronously, so the listener sizes
                            // and sets the bitmap only if the fragment is still attached when
                            // loading completes.
                            imageLoaderManager.imageLoader.displayImage(examQuestion.getQuestionDesc(), ivPicDesc, imageLoaderManager.displayOptions, new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                                    if (null != bitmap && isAdded()) {
                                        StringBuilder logBuilder = new StringBuilder();
                                        logBuilder.append("loadedImage height: ").append(bitmap.getHeight());
                                        logBuilder.append("loadedImage width: ").append(bitmap.getWidth());
                                        // Fits the image into the screen width less 70 dp.
                                        // Landscape or square images take that full width;
                                        // portrait ones take it as their height. Example with 870
                                        // px available: a 600×400 image becomes 870×580, and a
                                        // 400×600 image becomes 580×870.
                                        int iWidth = ScreenUtils.getScreenWidth((BaseActivity) getActivity()) - ScreenUtils.scaleByDensity((BaseActivity) getActivity(), 70);
                                        int iHeight = 0;
                                        if (bitmap.getWidth() >= bitmap.getHeight()) {
                                            iHeight = (int) (((double) iWidth / (double) bitmap.getWidth()) * (double) bitmap.getHeight());
                                        } else {
                                            iHeight = iWidth;
                                            iWidth = (int) (((double) iHeight / (double) bitmap.getHeight()) * (double) bitmap.getWidth());
                                        }
                                        logBuilder.append("resizeLLImageView iWidth: ").append(iWidth).append(" iHeight : ").append(iHeight);
                                        ScreenUtils.setLinearLayoutSize(iWidth, iHeight, ivPicDesc);
                                        ivPicDesc.setImageBitmap(bitmap);
                                    }
                                }
                            });
                        }
                    }
                    List<AnswerDTO> answers = examQuestion.getAnswers();
                    // The options are rebuilt from the question and shuffled each time, so
                    // positions differ between showings; correctness is decided by tag, not by
                    // position.
                    controller.answers.clear();
                    for (AnswerDTO answerDTO : answers) {
                        ExamAnswersDTO examAnswersDTO = ReadingTestUtils.createAnswer((BaseActivity) getActivity(), answerDTO, false);
                        controller.answers.add(examAnswersDTO);
                    }
                    Collections.shuffle(controller.answers);
                    answersAdapter.notifyDataSetChanged();
                    // The list height is set from the screen width less 40 dp and the adapter's
                    // rows.
                    int iWidth = ScreenUtils.getScreenWidth((BaseActivity) getActivity()) - ScreenUtils.scaleByDensity((BaseActivity) getActivity(), 40);
                    getActivity();
                    GridViewUtils.setListViewHeight(lvAnswers, iWidth, answersAdapter);
                } else if (8 == examQuestion.getQuestionType() ||
                        9 == examQuestion.getQuestionType()) {
                    llChoice.setVisibility(View.VISIBLE);
                    gvPicAnswers.setVisibility(View.VISIBLE);
                    lvAnswers.setVisibility(View.GONE);
                    llBlank.setVisibility(View.GONE);
                    tvQuestion.setText(ReadingTestUtils.buildTypedText((BaseActivity) getActivity(), examQuestion.getQuestionType(), examQuestion.getQuestionName()));
                    if (StringUtils.isEmpty(examQuestion.getQuestionDesc())) {
                        tvDesc.setVisibility(View.GONE);
                    } else {
                        tvDesc.setText(examQuestion.getQuestionDesc());
                        tvDesc.setVisibility(View.VISIBLE);
                    }
                    ivPicDesc.setVisibility(View.GONE);
                    List<AnswerDTO> answers = examQuestion.getAnswers();
                    controller.answers.clear();
                    for (AnswerDTO answerDTO : answers) {
                        // createAnswer gets true here, and false for the text options.
                        ExamAnswersDTO examAnswersDTO = ReadingTestUtils.createAnswer((BaseActivity) getActivity(), answerDTO, true);
                        controller.answers.add(examAnswersDTO);
                    }
                    Collections.shuffle(controller.answers);
                    // Pairs neighbours after the shuffle, giving each the other's desc as
                    // otherPicUrl. With five options the pairs are 0–1 and 2–3; option 4 has no
                    // partner and keeps the value createAnswer gave it.
                    for (int i = 0; (i + 1) < controller.answers.size(); i = i + 2) {
                        ExamAnswersDTO one = controller.answers.get(i);
                        ExamAnswersDTO two = controller.answers.get(i + 1);
                        one.setOtherPicUrl(two.getDesc());
                        two.setOtherPicUrl(one.getDesc());
                    }
                    picAnswersAdapter.notifyDataSetChanged();
                    GridViewUtils.setGridViewHeight(gvPicAnswers);
                } else if (3 == examQuestion.getQuestionType()) {
                    llChoice.setVisibility(View.GONE);
                    llBlank.setVisibility(View.VISIBLE);
                    // Hides the right-answer panel that showRightAnswer may have shown for an
                    // earlier blank question.
                    rlAnswers.setVisibility(View.GONE);
                    gvPicAnswers.setVisibility(View.GONE);
                    // A new blank question starts unchecked, so blank taps and word taps are
                    // accepted again.
                    controller.answered = false;
                    // parseBlankResult yields the display text and one entry per blank; both are
                    // kept for the redraws that follow each change.
                    BlankResultDTO blankResultDTO = ReadingTestUtils.parseBlankResult((BaseActivity) getActivity(), true, examQuestion.getQuestionName());
                    controller.blankAnswers.clear();
                    controller.blankAnswers.addAll(blankResultDTO.getExamBlankAnswersDTOList());
                    question = blankResultDTO.getResult();
                    setupBlankQuestion();
                    // Words are new objects with no check mark, so no word counts as placed.
                    controller.confuseWords.clear();
                    for (String word : examQuestion.getConfuseWordList()) {
                        ExamBlankConfuseWordDTO confuseWord = new ExamBlankConfuseWordDTO();
                        confuseWord.setConfuseWord(word);
                        controller.confuseWords.add(confuseWord);
                    }
                    blankAdapter.notifyDataSetChanged();
                    GridViewUtils.setGridViewHeight(gvBlankAnswers);
                }
                // The counter is one-based: index 0 of 10 questions reads "1/10".
                tvNumberCount.setText(controller.questionIndex + 1 + "/" + controller.examDetail.getUserExamQuestionDetailList().size());
                controller.startTime = System.currentTimeMillis();
                // The clock starts at the full limit; later values arrive through updateCountdown.
                updateTimeCount(controller.test.getAnswerMaxCost());
                controller.updateNextButton();
                // 重新开始每秒一次的计时
                ReadingExamController examController = controller;
                // The old executor is stopped first so only one countdown runs. The new one runs a
                // CountdownTask holding the controller every second, starting one second from now.
                examController.stopTimer();
                examController.timer = Executors.newSingleThreadScheduledExecutor();
                examController.timer.scheduleAtFixedRate(new CountdownTask(examController), 1L, 1L, TimeUnit.SECONDS);
            }
        }
    }

    /**
     * Redraws the blank sentence from question and controller.blankAnswers. ExamBlankQuestionParam
     * carries colour sets for an empty blank, a filled blank, a right blank and a wrong blank, and
     * showBlankResult is taken from controller.answered. The touch listener is attached again on
     * every redraw.
     */
    private void setupBlankQuestion() { // 设置填空题
        TextView blankQuestionView = this.tvBlankQuestion;
        BaseActivity activity = (BaseActivity) getActivity();
        List<ExamBlankAnswersDTO> blankAnswers = controller.blankAnswers;
        boolean answered = controller.answered;
        String questionText = this.question;
        ExamBlankQuestionParam param = new ExamBlankQuestionParam();
        param.setExamBlankAnswersDTOList(blankAnswers);
        param.setQuestion(questionText);
        param.setShowBlankResult(answered);
        param.setRadius(6);
        Resources resources = activity.getResources();
        param.setBgColor(resources.getColor(R.color.reading_exam_blank_select));
        param.setBorderColor(resources.getColor(R.color.reading_exam_blank_select_border));
        param.setTextColor(resources.getColor(R.color.reading_exam_blank_select));
        param.setSelectBgColor(resources.getColor(R.color.reading_exam_blank_select));
        param.setSelectBorderColor(resources.getColor(R.color.reading_exam_blank_select_border));
        param.setSelectTextColor(resources.getColor(R.color.text_green));
        param.setRightBgColor(resources.getColor(R.color.text_green));
        param.setRightBorderColor(resources.getColor(R.color.text_green));
        param.setRightTextColor(resources.getColor(R.color.white));
        param.setWrongBgColor(resources.getColor(R.color.reading_exam_wrong));
        param.setWrongBorderColor(resources.getColor(R.color.reading_exam_wrong));
        param.setWrongTextColor(resources.getColor(R.color.white));
        blankQuestionView.setText(ReadingTestUtils.buildBlankSpans(activity, param));
        tvBlankQuestion.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only a touch-down counts. clearBlankAtPoint frees the blank at the touch point and
                // returns true when something changed.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ReadingExamController examController = controller;
                    float x = event.getX();
                    float y = event.getY();
                    BlankQuestionsAdapter adapter = blankAdapter;
                    // Same timeout guard as the option taps; once answered is true, touches no
                    // longer clear blanks.
                    if (examController.costSeconds >= examController.test.getAnswerMaxCost()) {
                        examController.view.showTimeOut();
                    } else if (!examController.answered
                            && ReadingTestUtils.clearBlankAtPoint(examController.blankAnswers, x, y, adapter, examController.confuseWords)) {
                        examController.view.refreshBlankQuestion();
                        examController.updateNextButton();
                    }
                }
                // Returning false leaves the event unconsumed, so the TextView still handles it.
                return false;
            }
        });
    }

    /**
     * Called after a failed submit. Both submit paths leave questionIndex equal to the question
     * count, so the decrement returns to the last question and a later tap on tvNext can submit
     * again. Error code 503 locks the button for a random 2000–2999 ms while WaitingTextAnimator
     * runs; other codes only show a toast.
     */
    private void handleResultFailed(int errorCode) {
        controller.questionIndex--;
        if (errorCode == 503) {
            // nextInt(1000) gives 0 to 999, so timeout lies between 2000 and 2999.
            int timeout = new Random().nextInt(1000) + 2000;
            tvNext.setEnabled(false);
            tvNext.setText(getString(R.string.school_exam_waiting));
            tvNext.setBackgroundResource(R.drawable.btn_radius20_line_gray);
            WaitingTextAnimator animator = new WaitingTextAnimator(timeout, 0);
            // The first animation step runs 300 ms after the button is locked.
            tvNext.postDelayed(animator, 300);
        } else {
            Toast.makeText((BaseActivity) getActivity(), getString(R.string.reading_exam_result_time_out), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Confirm opens CommonFragmentActivity with CommonFragmentType 3 and the exam when
     * controller.test exists, then finishes this activity. Cancel only closes the dialog and
     * leaves the exam open.
     */
    private void showResultErrorDialog() {
        dialog = DialogFactory.buildMessageDialog((BaseActivity) getActivity(), getString(R.string.reading_exam_result_error), new DialogCallback() {
            @Override
            public void onConfirm() {
                if (controller.test != null) {
                    Intent intent = new Intent((BaseActivity) getActivity(), CommonFragmentActivity.class);
                    intent.putExtra("CommonFragmentType", 3);
                    intent.putExtra("exam_dto", controller.test);
                    ((BaseActivity) getActivity()).startActivity(intent);
                }
                ((BaseActivity) getActivity()).finish();
                dialog.cancel();
            }

            @Override
            public void onCancel() {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the countdown so the executor no longer drives callbacks into views that have been
        // torn down.
        controller.stopTimer();
    }

    /**
     * 处理更新考试
     */
    ExamView<ReadingExamResultDTO> examCallback = new ExamView<ReadingExamResultDTO>() {
        @Override
        public void showResultError() {
            showResultErrorDialog();
        }

        @Override
        public void onResultFailed(int errorCode) {
            handleResultFailed(errorCode);
        }

        @Override
        public void showResult(SchoolExamResultDTO resultDTO) {
            // Copies seven fields of the school result into a ReadingExamResultDTO, so it opens
            // the same result screen, CommonFragmentType 5, that showExamResult uses. A null
            // result passes a null exam_result extra.
            Intent intent = new Intent((BaseActivity) getActivity(), CommonFragmentActivity.class);
            intent.putExtra("CommonFragmentType", 5);
            intent.putExtra("exam_dto", controller.test);
            ReadingExamResultDTO readingExamResultDTO = null;
            if (resultDTO != null) {
                readingExamResultDTO = new ReadingExamResultDTO();
                readingExamResultDTO.setUserExamId(resultDTO.getUserExamId());
                readingExamResultDTO.setAccuracy(resultDTO.getAccuracy());
                readingExamResultDTO.setGradeLevel(resultDTO.getGradeLevel());
                readingExamResultDTO.setMasterPercent(resultDTO.getMasterPercent());
                readingExamResultDTO.setPageScore(resultDTO.getPageScore());
                readingExamResultDTO.setTotalCostTime(resultDTO.getTotalCostTime());
                readingExamResultDTO.setQuestionCovered(resultDTO.getQuestionCovered());
            }
            intent.putExtra("exam_result", readingExamResultDTO);
            ((BaseActivity) getActivity()).startActivity(intent);
            ((BaseActivity) getActivity()).finish();
        }

        @Override
        public void showExamResult(Object result) {
            // The result must be a ReadingExamResultDTO, since it is cast before going into the
            // intent.
            Intent intent = new Intent((BaseActivity) getActivity(), CommonFragmentActivity.class);
            intent.putExtra("CommonFragmentType", 5);
            intent.putExtra("exam_dto", controller.test);
            intent.putExtra("exam_result", (ReadingExamResultDTO) result);
            ((BaseActivity) getActivity()).startActivity(intent);
            ((BaseActivity) getActivity()).finish();
        }

        @Override
        public void showRightAnswer(String rightAnswer) {
            tvBlankRightAnswers.setText(rightAnswer);
            rlAnswers.setVisibility(View.VISIBLE);
        }

        @Override
        public void hideLoading() {
            // Sends message 902 to dialogHandler; dismissLoading sends the same message.
            dialogHandler.sendEmptyMessage(902);
        }

        @Override
        public void onSubmitFailed(int errorCode) {
            handleResultFailed(errorCode);
        }

        @Override
        public void showSubmitError() {
            showResultErrorDialog();
        }

        @Override
        public void updateCountdown(int seconds) {
            // Routed through handler instead of touching tvTimeCount directly, so the text change
            // runs on the handler's looper thread, whichever thread calls this.
            Message message = new Message();
            message.what = 1;
            message.arg1 = seconds;
            handler.sendMessage(message);
        }

        @Override
        public void showSubmitting() {
            Message message = null;
            message = new Message();
            // Hands the progress text to dialogHandler as the object of message 901.
            message.what = 901;
            message.obj = "正在提交试卷...";
            dialogHandler.sendMessage(message);
        }

        @Override
        public void setButtonState(int stateCode) {
            // Same route through handler as updateCountdown, with the state code in arg1.
            Message message = new Message();
            message.what = 2;
            message.arg1 = stateCode;
            handler.sendMessage(message);
        }

        @Override
        public void showTimeOut() {
            Toast.makeText((BaseActivity)getActivity(), getString(R.string.reading_exam_time_out), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void showCombo(int comboCount) {
            // Badge by streak: 5 or more shows the excellent image, 3 or 4 the good image,
            // anything lower hides it. For example, a fourth right answer in a row shows good and
            // the fifth shows excellent.
            if (comboCount >= 5) {
                ivGood.setVisibility(View.VISIBLE);
                ivGood.setImageResource(R.mipmap.ic_reading_exam_excellent);
            } else{
                if(comboCount>=3) {
                    ivGood.setVisibility(View.VISIBLE);
                    ivGood.setImageResource(R.mipmap.ic_reading_exam_good);
                } else
                    ivGood.setVisibility(View.GONE);
            }
        }

        @Override
        public void refreshAnswers() {
            answersAdapter.notifyDataSetChanged();
        }

        @Override
        public void dismissLoading() {
            dialogHandler.sendEmptyMessage(902);
        }

        @Override
        public void refreshBlanks() {
            blankAdapter.notifyDataSetChanged();
        }

        @Override
        public void refreshPicAnswers() {
            picAnswersAdapter.notifyDataSetChanged();
        }

        @Override
        public void refreshBlankQuestion() {
            // setupBlankQuestion both redraws the text and attaches the touch listener again.
            setupBlankQuestion();
        }

        @Override
        public void showNextQuestion() {
            refreshQuestion();
        }
    };
    /**
     * Built with the no-argument constructor, so it runs messages on the looper of the thread that
     * constructs the fragment. A what of 1 carries seconds for the clock, and 2 a button state in
     * arg1; other values are dropped.
     */
    Handler        handler    = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    updateTimeCount(msg.arg1);
                    break;
                case 2:
                    // Button states: 1 is gray OK, 2 purple OK, 3 orange next, 4 orange finish;
                    // any other code leaves tvNext unchanged.
                    switch(msg.arg1) {
                        case 1:
                            tvNext.setText(getString(R.string.ok));
                            tvNext.setBackgroundResource(R.drawable.btn_radius20_line_gray);
                            break;
                        case 2:
                            tvNext.setText(getString(R.string.ok));
                            tvNext.setBackgroundResource(R.drawable.btn_radius20_btn_purple);
                            break;
                        case 3:
                            tvNext.setText(getString(R.string.reading_exam_next));
                            tvNext.setBackgroundResource(R.drawable.btn_radius20_bg_orange);
                            break;
                        case 4:
                            tvNext.setText(getString(R.string.reading_exam_finish));
                            tvNext.setBackgroundResource(R.drawable.btn_radius20_bg_orange);
                            break;
                        default:
                    }
                    break;
            }
        }
    };

    /**
     * Formats seconds as minutes and seconds, each padded to two digits by "#00". Example: 125
     * gives min 2 and sec 5, shown as "02:05"; 6000 gives "100:00", since the minutes are not
     * capped.
     */
    private void updateTimeCount(int seconds) {
        String timeCount;
        int min = (seconds) / 60;
        String hourStr = new DecimalFormat("#00").format(min);
        int sec = seconds % 60;
        String secStr = new DecimalFormat("#00").format(sec);
        timeCount = hourStr + ":" + secStr;
        tvTimeCount.setText(timeCount);
    }

    /**
     * Animates tvNext while waiting after error code 503. Each run takes 200 from timeout and
     * posts a new animator 300 ms later, with dots moving 0, 1, 2, 0. Once timeout is no longer
     * positive, the button is re-enabled with the finish text and orange background. Nothing runs
     * while the fragment is detached.
     */
    final class WaitingTextAnimator implements Runnable {
        public WaitingTextAnimator(int timeout, int dots) {
            this.timeout = timeout;
            this.dots = dots;
        }

        int timeout;
        int dots;

        @Override
        public void run() {
            if(isAdded()) {
                String originText = getString(R.string.school_exam_waiting);
                // Example: a timeout of 2500 runs steps at 2500, 2300 and so on down to 100,
                // thirteen in all. A fourteenth run restores the button, about 4.2 s after
                // handleResultFailed posted the first step.
                if (timeout > 0) {
                    timeout -= 200;
                    int endIndex = originText.length();
                    // dots picks where the passed range starts: 0 covers the last two characters,
                    // 1 the last one, 2 none.
                    switch (dots) {
                        case 0:
                            endIndex = originText.length() - 2;
                            break;
                        case 1:
                            endIndex = originText.length() - 1;
                            break;
                        case 2:
                            endIndex = originText.length();
                            break;
                        default:
                            break;
                    }
                    // StringUtils.highlight receives the range from endIndex to the end of the
                    // text, and tvNext's drawing-cache background colour.
                    tvNext.setText(StringUtils.highlight(originText, endIndex, originText.length(), tvNext.getDrawingCacheBackgroundColor()));
                    dots++;
                    if (dots >= 3) {
                        dots = 0;
                    }
                    WaitingTextAnimator animator = new WaitingTextAnimator(timeout, dots);
                    tvNext.postDelayed(animator, 300);
                } else {
                    tvNext.setEnabled(true);
                    tvNext.setText(getString(R.string.reading_exam_finish));
                    tvNext.setBackgroundResource(R.drawable.btn_radius20_bg_orange);
                }
            }
        }
    }
}
