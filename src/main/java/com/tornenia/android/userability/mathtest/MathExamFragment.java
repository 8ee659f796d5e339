/*
 * Runs a timed arithmetic quiz in an Android fragment: onCreateView requests a question set for
 * rapidType, draws each question as a row of symbol images, and lets the user build an answer on
 * an on-screen keypad. Confirming compares the parsed answer with the question's right result and
 * updates the score and stars; 500 ms later a message on messageHandler moves to the next
 * question. A once-a-second timer message counts elapsed seconds and submits when the limit
 * passes, and answering the last question also submits. submitExam posts every question's answer
 * and time as JSON and, on success, opens the result screen and finishes the host activity.
 */
package com.tornenia.android.userability.mathtest;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.BaseFragment;
import com.tornenia.android.common.network.HttpClientWrapper;
import com.tornenia.android.common.network.ResponseCallback;
import com.tornenia.android.common.network.bean.Response;
import com.tornenia.android.common.third.circleprogress.CircleProgress;
import com.tornenia.android.common.third.dialog.DialogCallback;
import com.tornenia.android.common.third.dialog.DialogFactory;
import com.tornenia.android.common.util.ImageUtil;
import com.tornenia.android.common.util.JsonUtils;
import com.tornenia.android.common.util.ScreenUtils;
import com.tornenia.android.common.util.StatusBarUtils;
import com.tornenia.android.common.util.StringUtils;
import com.tornenia.android.startlogin.MemberStore;
import com.tornenia.android.userability.mathtest.bean.MathQuestionDTO;
import com.tornenia.android.userability.mathtest.bean.MathResultDTO;
import com.tornenia.android.userability.mathtest.bean.MathResultDataDTO;
import com.tornenia.android.userability.mathtest.bean.RapidExamDTO;

import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 速算测试界面
 */
public class MathExamFragment extends BaseFragment {
    @BindView(R.id.llQuestion)
    LinearLayout llQuestion;
    @BindView(R.id.llResult)
    LinearLayout llResult;
    @BindView(R.id.tvExamTitle)
    TextView tvExamTitle;
    @BindView(R.id.iBtnNumberOne)
    ImageView iBtnNumberOne;
    @BindView(R.id.iBtnNumberTwo)
    ImageView iBtnNumberTwo;
    @BindView(R.id.iBtnNumberThree)
    ImageView iBtnNumberThree;
    @BindView(R.id.iBtnNumberFour)
    ImageView iBtnNumberFour;
    @BindView(R.id.iBtnNumberFive)
    ImageView iBtnNumberFive;
    @BindView(R.id.iBtnNumberSix)
    ImageView iBtnNumberSix;
    @BindView(R.id.iBtnNumberSeven)
    ImageView iBtnNumberSeven;
    @BindView(R.id.iBtnNumberEight)
    ImageView iBtnNumberEight;
    @BindView(R.id.iBtnNumberNine)
    ImageView iBtnNumberNine;
    @BindView(R.id.iBtnNumberZero)
    ImageView iBtnNumberZero;
    @BindView(R.id.iBtnMathDot)
    ImageView iBtnMathDot;
    @BindView(R.id.iBtnMathSure)
    ImageView iBtnMathSure;
    @BindView(R.id.iBtnMathBack)
    ImageView iBtnMathBack;
    @BindView(R.id.ivQuestion)
    ImageView ivQuestion;
    @BindView(R.id.ivResult)
    ImageView ivResult;
    @BindView(R.id.ivFlag)
    ImageView ivFlag;
    @BindView(R.id.tvExamCount)
    TextView tvExamCount;
    @BindView(R.id.tvScore)
    TextView tvScore;
    @BindView(R.id.ivFirstStar)
    ImageView ivFirstStar;
    @BindView(R.id.ivSecondStar)
    ImageView ivSecondStar;
    @BindView(R.id.ivThirdStar)
    ImageView ivThirdStar;
    @BindView(R.id.circleProgress)
    CircleProgress circleProgress;
    @BindView(R.id.examProgress)
    ProgressBar examProgress;
    private ScheduledExecutorService answerExecutor;
    /**
     * True from a confirmed answer until message 2 runs 500 ms later; while it is set, further
     * confirms are ignored so one question cannot be scored twice.
     */
    private boolean answering;
    View rootView;
    /**
     * 100 divided by the question count, recomputed in refreshScoreView; stays 0 until questions
     * arrive.
     */
    private double pointsPerQuestion = 0.0;
    String rapidType = "";
    String examTitle = "";
    private int score = 0;
    /**
     * Index of the question on screen; once it reaches questions.size() all questions are answered
     * and keypad input is ignored.
     */
    private int currentIndex = 0;
    List<MathQuestionDTO> questions = new ArrayList<>();
    ScheduledExecutorService timerExecutor;
    private int elapsedSeconds = 0;
    int timeLimitSeconds = 0;
    /**
     * The typed answer; each character matches one image in llResult, so the two are appended and
     * trimmed together.
     */
    private String inputText = "";
    private int correctCount = 0;
    /**
     * Start time of the current question in epoch milliseconds, reset each time its symbols are
     * drawn; used for its costTime.
     */
    private long questionStartMillis = 0;
    double symbolScale = 0.0;
    /**
     * Set on the first submitExam call so the timer and the last answer cannot both submit.
     */
    private boolean submitted = false;
    /**
     * The one dialog this fragment shows at a time; dismissDialog cancels it before another
     * replaces it.
     */
    private Dialog dialog = null;
    /**
     * Server result from the submit post; null until that post succeeds, which is what the time-up
     * dialog's button waits for.
     */
    MathResultDataDTO result = null;
    /**
     * Time of the last accepted confirm tap, 0 before the first; confirms within 500 ms of it are
     * dropped.
     */
    private long lastClickMillis = 0;

    /**
     * Built with the no-argument constructor, so it handles messages on the looper of the thread
     * that creates the fragment; the executor threads only post to it, which keeps all view and
     * state changes on that thread. Message 1 is a timer tick and message 2 moves on after an
     * answer.
     */
    Handler messageHandler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // With a limit of 60, ticks raise elapsedSeconds from 0 to 60 and the 61st
                    // tick submits, so submission comes about 61 seconds after the timer starts.
                    if (elapsedSeconds < timeLimitSeconds) {
                        elapsedSeconds++;
                        MathExamFragment.this.refreshTimerView();
                    } else {
                        // timeUp is true here, which shows the time-up dialog before posting.
                        submitExam(true);
                        if (timerExecutor != null && !timerExecutor.isShutdown()) {
                            timerExecutor.shutdownNow();
                        }
                    }
                    break;
                case 2:
                    answering = false;
                    // After the increment, currentIndex equal to the size means the question just
                    // answered was the last one.
                    currentIndex++;
                    if (currentIndex == questions.size()) {
                        submitExam(false);
                        if (timerExecutor != null && !timerExecutor.isShutdown()) {
                            timerExecutor.shutdownNow();
                        }
                    } else {
                        // Both rows are emptied before refreshScoreView below, which only appends,
                        // draws the next question's symbols into llQuestion.
                        llQuestion.removeAllViews();
                        llResult.removeAllViews();
                        inputText = "";
                    }
                    // Updates the count, e.g. "3/10题", and draws the new question; after the last
                    // question nothing is drawn because currentIndex is no longer below the size.
                    MathExamFragment.this.refreshScoreView();
                    ivFlag.setVisibility(View.INVISIBLE);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 点击效果
     */
    final class TouchFeedbackListener implements View.OnTouchListener {
        private ImageView target;

        public TouchFeedbackListener(ImageView target) {
            this.target = target;
        }

        /**
         * Dims the key to half opacity on ACTION_DOWN and restores it on ACTION_UP or
         * ACTION_CANCEL; returning false leaves the event unconsumed, so the ButterKnife click
         * handlers still fire.
         */
        @Override
        public final boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                this.target.setAlpha(0.5f);
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                this.target.setAlpha(1.0f);
            }
            return false;
        }
    }

    /**
     * Inflates and binds the views, draws the empty counters, registers a pre-draw listener on the
     * zero key with this fragment, gives every keypad key press feedback, then requests the
     * question set. Until the response arrives the question list is empty, so keys and confirm do
     * nothing.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_math_exam, container, false);
        ButterKnife.bind(this, rootView);
        tvExamTitle.setText(examTitle);
        // questions is still empty here, so this shows "0/0题" and no question symbols.
        refreshScoreView();
        refreshTimerView();
        iBtnNumberZero.getViewTreeObserver().addOnPreDrawListener(new KeypadPreDrawListener(this));
        setupTouchFeedback(iBtnNumberOne);
        setupTouchFeedback(iBtnNumberTwo);
        setupTouchFeedback(iBtnNumberThree);
        setupTouchFeedback(iBtnNumberFour);
        setupTouchFeedback(iBtnNumberFive);
        setupTouchFeedback(iBtnNumberSix);
        setupTouchFeedback(iBtnNumberSeven);
        setupTouchFeedback(iBtnNumberEight);
        setupTouchFeedback(iBtnNumberNine);
        setupTouchFeedback(iBtnNumberZero);
        setupTouchFeedback(iBtnMathDot);
        setupTouchFeedback(iBtnMathSure);
        setupTouchFeedback(iBtnMathBack);
        RequestParams params = new RequestParams();
        params.put("rapidType", this.rapidType);
        HttpClientWrapper httpClient = imageLoaderManager.httpClient;
        getActivity();
        httpClient.getWithParams("https://api.example/exam/rapid/getRapidExam", params, new ResponseCallback(this) {
            @Override
            public void onSuccessText(int statusCode, String content) {
                Response<RapidExamDTO> response = JsonUtils.fromJson(content, new TypeToken<Response<RapidExamDTO>>() {}.getType());
                // Questions are replaced only when the response is a success with a non-null list;
                // otherwise the screen stays empty and no timer starts.
                if (Response.successData(response) && response.getData().getQuestions() != null) {
                    questions.clear();
                    questions.addAll(response.getData().getQuestions());
                    // Without a timeLimit the limit stays 0, so no timer runs and refreshTimerView
                    // shows the untimed display.
                    if (response.getData().getTimeLimit() != null) {
                        timeLimitSeconds = response.getData().getTimeLimit();
                    }
                    // Now that questions are loaded, this computes pointsPerQuestion and draws the
                    // first question, which also starts its clock.
                    refreshScoreView();
                    refreshTimerView();
                    // One tick a second; message 1 counts it and submits at the limit.
                    if (timeLimitSeconds > 0) {
                        timerExecutor = Executors.newSingleThreadScheduledExecutor();
                        timerExecutor.scheduleAtFixedRate(new Runnable() {
                            @Override
                            public void run() {
                                messageHandler.sendEmptyMessage(1);
                            }
                        }, 1, 1, TimeUnit.SECONDS);
                    }
                }
            }
        });
        return this.rootView;
    }

    /**
     * Each key gets its own listener holding that key, so only the touched key changes opacity.
     */
    private void setupTouchFeedback(ImageView ivShare) {
        ivShare.setOnTouchListener(new TouchFeedbackListener(ivShare));
    }

    /**
     * Appends one symbol image to the given row. With symbolScale above 0.01 the size is the
     * resource's bitmap size times symbolScale, e.g. a 40 by 60 bitmap at 0.5 becomes 20 by 30;
     * otherwise it uses wrap_content (-2). The bitmap width is also the layout weight, so wider
     * symbols get more of any spare space in the row.
     */
    private void addSymbolView(int targetResId, LinearLayout llQuestion) {
        ImageView ivSymbol = new ImageView((BaseActivity) getActivity());
        ivSymbol.setImageResource(targetResId);
        BitmapFactory.Options symbolOptions = ImageUtil.getBitmapOptions((BaseActivity) getActivity(), targetResId);
        LinearLayout.LayoutParams layoutParams;
        if (this.symbolScale > 0.01d) {
            layoutParams = new LinearLayout.LayoutParams((int) (((double) symbolOptions.outWidth) * this.symbolScale), (int) (this.symbolScale * ((double) symbolOptions.outHeight)));
        } else {
            layoutParams = new LinearLayout.LayoutParams(-2, -2);
        }
        layoutParams.weight = (float) symbolOptions.outWidth;
        // 80 is Gravity.BOTTOM, so the dot sits at the bottom like a decimal point; 16 is
        // Gravity.CENTER_VERTICAL for all other symbols.
        if (targetResId == R.mipmap.ic_math_dot) {
            layoutParams.gravity = 80;
        } else {
            layoutParams.gravity = 16;
        }
        // Operators and the equals sign get twice this horizontal margin on each side; digits and
        // the dot get it once.
        int sep = ScreenUtils.scaleByDensity((BaseActivity) getActivity(), 2);
        if (targetResId == R.mipmap.ic_math_plus) {
            layoutParams.setMargins(sep * 2, 0, sep * 2, 0);
        } else if (targetResId == R.mipmap.ic_math_minus) {
            layoutParams.setMargins(sep * 2, 0, sep * 2, 0);
        } else if (targetResId == R.mipmap.ic_math_multiply) {
            layoutParams.setMargins(sep * 2, 0, sep * 2, 0);
        } else if (targetResId == R.mipmap.ic_math_divide) {
            layoutParams.setMargins(sep * 2, 0, sep * 2, 0);
        } else if (targetResId == R.mipmap.ic_math_equal) {
            layoutParams.setMargins(sep * 2, 0, sep * 2, 0);
        } else {
            layoutParams.setMargins(sep, 0, sep, 0);
        }
        llQuestion.addView(ivSymbol, layoutParams);
    }

    /**
     * Accepts at most five symbols per answer and nothing once all questions are answered; the
     * image and the character are added together so onClickMathBack can remove them as a pair.
     */
    private void appendInput(String input) {
        if (this.llResult.getChildCount() < 5 && this.currentIndex < this.questions.size()) {
            addSymbolView(symbolToResId(input), this.llResult);
            this.inputText += input;
        }
    }

    /**
     * Maps one-character strings for the ten digits, the four operators, the dot and equals to
     * image resources, and returns -1 for anything else so callers can skip that character.
     */
    private static int symbolToResId(String symbol) {
        return "0".equals(symbol) ? R.mipmap.ic_number_zero : "1".equals(symbol) ? R.mipmap.ic_number_one : "2"
                .equals(symbol) ? R.mipmap.ic_number_two : "3".equals(symbol) ? R.mipmap.ic_number_three : "4".equals
                (symbol) ? R.mipmap.ic_number_four : "5".equals(symbol) ? R.mipmap.ic_number_five : "6".equals(symbol)
                ? R.mipmap.ic_number_six : "7".equals(symbol) ? R.mipmap.ic_number_seven : "8".equals(symbol) ? R
                .mipmap.ic_number_eight : "9".equals(symbol) ? R.mipmap.ic_number_nine : "+".equals(symbol) ? R
                .mipmap.ic_math_plus : "-".equals(symbol) ? R.mipmap.ic_math_minus : "*".equals(symbol) ? R.mipmap
                .ic_math_multiply : "/".equals(symbol) ? R.mipmap.ic_math_divide : ".".equals(symbol) ? R.mipmap
                .ic_math_dot : "=".equals(symbol) ? R.mipmap.ic_math_equal : -1;
    }

    /**
     * Writes the score and the "answered/total" count, then draws the current question's symbols;
     * callers clear llQuestion first when the question changes, since drawing only appends.
     */
    final void refreshScoreView() {
        this.tvScore.setText("" + this.score);
        this.tvExamCount.setText(this.currentIndex + "/" + this.questions.size() + "题");
        if (this.questions.size() > 0) {
            // With 7 questions this is 14.28...; the score is rounded from the correct count, so
            // seven correct answers give 100.
            this.pointsPerQuestion = 100.0d / ((double) this.questions.size());
            this.examProgress.setMax(100);
            // The bar's maximum is 100, so the 0 to 100 score maps straight onto it.
            this.examProgress.setProgress(this.score);
        }
        showQuestionSymbols();
    }

    /**
     * With no limit the ring shows no text and elapsedSeconds against a fixed 120. With a limit it
     * shows the seconds left, e.g. a limit of 60 with 15 elapsed gives "45s", and animates each
     * change over 1000 ms.
     */
    final void refreshTimerView() {
        if (this.timeLimitSeconds == 0) {
            this.circleProgress.setmValueText("");
            this.circleProgress.setValue((float) this.elapsedSeconds);
            this.circleProgress.setMaxValue(120.0f);
            return;
        }
        this.circleProgress.setmValueText((this.timeLimitSeconds - this.elapsedSeconds) + "s");
        this.circleProgress.setValue((float) this.elapsedSeconds);
        this.circleProgress.setMaxValue((float) this.timeLimitSeconds);
        this.circleProgress.setAnimTime(1000);
    }

    /**
     * Also restarts questionStartMillis, so a question's time counts from when its symbols are
     * drawn. Characters without an image, such as spaces inside the question text, are skipped.
     */
    private void showQuestionSymbols() {
        if (this.questions.size() > 0 && this.currentIndex < this.questions.size()) {
            this.questionStartMillis = System.currentTimeMillis();
            String question = this.questions.get(this.currentIndex).getQuestion();
            if (question != null && question.length() > 0) {
                for (char c : question.trim().toCharArray()) {
                    int resId = symbolToResId(String.valueOf(c));
                    if (resId > 0) {
                        addSymbolView(resId, this.llQuestion);
                    }
                }
            }
        }
    }

    /**
     * Each keypad handler passes one character to appendInput, which enforces the five-symbol
     * limit.
     */
    @OnClick(R.id.iBtnNumberOne)
    void onClickNumberOne() {
        appendInput("1");
    }

    @OnClick(R.id.iBtnNumberTwo)
    void onClickNumberTwo() {
        appendInput("2");
    }

    @OnClick(R.id.iBtnNumberThree)
    void onClickNumberThree() {
        appendInput("3");
    }

    @OnClick(R.id.iBtnNumberFour)
    void onClickNumberFour() {
        appendInput("4");
    }

    @OnClick(R.id.iBtnNumberFive)
    void onClickNumberFive() {
        appendInput("5");
    }

    @OnClick(R.id.iBtnNumberSix)
    void onClickNumberSix() {
        appendInput("6");
    }

    @OnClick(R.id.iBtnNumberSeven)
    void onClickNumberSeven() {
        appendInput("7");
    }

    @OnClick(R.id.iBtnNumberEight)
    void onClickNumberEight() {
        appendInput("8");
    }

    @OnClick(R.id.iBtnNumberNine)
    void onClickNumberNine() {
        appendInput("9");
    }

    @OnClick(R.id.iBtnNumberZero)
    void onClickNumberZero() {
        appendInput("0");
    }

    @OnClick(R.id.iBtnMathDot)
    void onClickMathDot() {
        appendInput(".");
    }

    /**
     * A tap is accepted if it is the first or comes more than 500 ms after the last accepted tap;
     * a non-empty answer is then scored only when no move to the next question is pending and
     * questions remain.
     */
    @OnClick(R.id.iBtnMathSure)
    void onClickMahtSure() {
        boolean clickAllowed = false;
        Double answer = null;
        if (this.lastClickMillis == 0) {
            clickAllowed = true;
        } else if (this.lastClickMillis != 0 && System.currentTimeMillis() - this.lastClickMillis > 500) {
            clickAllowed = true;
        }
        if (clickAllowed) {
            // Updated even when nothing is typed, so an empty confirm still starts a new 500 ms
            // window.
            this.lastClickMillis = System.currentTimeMillis();
            if (this.inputText.length() > 0 && !this.answering && this.currentIndex < this.questions.size()) {
                new StringBuilder("resultStr : ").append(this.inputText);
                try {
                    // Input such as "." or "1.2.3" fails to parse and leaves answer null; the
                    // question is then neither marked nor scored, but its time is still saved and
                    // the quiz still moves on.
                    answer = Double.valueOf(Double.parseDouble(this.inputText));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                new StringBuilder("mResult : ").append(answer);
                new StringBuilder("getRightResult : ").append(this.questions.get(this.currentIndex).getRightResult());
                if (answer != null) {
                    this.ivFlag.setVisibility(View.VISIBLE);
                    // Correct when the difference is strictly within 0.001 either side: typing
                    // 3.33 for a right result of 3.3333 differs by about 0.0033 and is wrong,
                    // while 0.5 for 0.5 is right.
                    if (answer.doubleValue() - this.questions.get(this.currentIndex).getRightResult() < 0.001d && answer
                            .doubleValue() - this.questions.get(this.currentIndex).getRightResult() >
                            -0.001d) {
                        this.correctCount++;
                        // With 10 questions, 3 correct gives 3 × 10.0 = 30 and shows the first
                        // star; 6 correct shows the second and all 10 show the third.
                        this.score = (int) Math.round(((double) this.correctCount) * this.pointsPerQuestion);
                        // Stars are only ever made visible, never hidden, and are checked only
                        // after a correct answer.
                        if (this.score >= 100) {
                            this.ivThirdStar.setVisibility(View.VISIBLE);
                        }
                        if (this.score >= 60) {
                            this.ivSecondStar.setVisibility(View.VISIBLE);
                        }
                        if (this.score >= 30) {
                            this.ivFirstStar.setVisibility(View.VISIBLE);
                        }
                        this.ivFlag.setImageResource(R.mipmap.ic_math_result_right);
                    } else {
                        this.ivFlag.setImageResource(R.mipmap.ic_math_result_wrong);
                    }
                    // Keeps the parsed answer on the question so it goes out with the submission.
                    this.questions.get(this.currentIndex).setResult(answer);
                }
                new StringBuilder(" resultRightCount ").append(this.correctCount);
                new StringBuilder(" resultStr ").append(this.inputText);
                if (this.questionStartMillis > 0) {
                    // Milliseconds since the question was drawn, narrowed to int.
                    int costTime = (int) (System.currentTimeMillis() - this.questionStartMillis);
                    this.questions.get(this.currentIndex).setCostTime(Integer.valueOf(costTime));
                }
                this.answering = true;
                // Stops any earlier delayed task so only one message 2 is pending at a time.
                if (this.answerExecutor != null && !this.answerExecutor.isShutdown()) {
                    this.answerExecutor.shutdownNow();
                }
                this.answerExecutor = Executors.newSingleThreadScheduledExecutor();
                // The 500 ms delay lets the right or wrong flag stay visible before message 2
                // moves on.
                this.answerExecutor.schedule(new Runnable() {
                    @Override
                    public void run() {
                        MathExamFragment.this.messageHandler.sendEmptyMessage(2);
                    }
                }, 500, TimeUnit.MILLISECONDS);
            }
        }
    }

    @OnClick(R.id.iBtnMathBack)
    void onClickMathBack() {
        // Removes the last symbol and its character together; does nothing when no answer is typed
        // or the quiz is over.
        if (this.llResult.getChildCount() > 0 && this.currentIndex < this.questions.size()) {
            this.llResult.removeViewAt(this.llResult.getChildCount() - 1);
            this.inputText = this.inputText.substring(0, this.inputText.length() - 1);
        }
    }

    /**
     * Submits once, guarded by submitted. When timeUp is true it first shows a modal time-up
     * dialog whose button opens the result screen only after the post has stored result; otherwise
     * the post's success opens it directly, and then the host activity is finished.
     */
    public final void submitExam(boolean timeUp) {
        if (!this.submitted) {
            if (timeUp) {
                dismissDialog();
                BaseActivity activity = (BaseActivity) getActivity();
                final DialogCallback timeUpCallback = new DialogCallback() {
                    @Override
                    public void onConfirm() {
                        // The result page opens once the submitted result has arrived.
                        if (result != null) {
                            Intent intent = new Intent((BaseActivity) getActivity(), CommonFragmentActivity.class);
                            // Extras for CommonFragmentActivity: screen type 3 and the result
                            // object.
                            intent.putExtra("CommonFragmentType", 3);
                            intent.putExtra("result", result);
                            ((BaseActivity) getActivity()).startActivity(intent);
                            ((BaseActivity) getActivity()).finish();
                            dismissDialog();
                        }
                    }

                    @Override
                    public void onCancel() {
                        dismissDialog();
                    }
                };
                Dialog timeUpDialog = new Dialog(activity, R.style.dialogCorner);
                timeUpDialog.setContentView(R.layout.dialog_message_btn_close);
                // Touches outside do not close it.
                timeUpDialog.setCanceledOnTouchOutside(false);
                TextView tvTitle = (TextView) timeUpDialog.findViewById(R.id.dialog_title);
                if (!StringUtils.isEmpty((String) null)) {
                    tvTitle.setText(null);
                } else {
                    tvTitle.setVisibility(View.GONE);
                }
                ((TextView) timeUpDialog.findViewById(R.id.tvMessage)).setText("测试时间已到!");
                TextView tvYes = (TextView) timeUpDialog.findViewById(R.id.tvYes);
                if (!StringUtils.isEmpty("查看成绩")) {
                    tvYes.setText("查看成绩");
                }
                tvYes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        timeUpCallback.onConfirm();
                    }
                });
                // The back key cannot close the time-up dialog.
                timeUpDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
                        return keyCode == KeyEvent.KEYCODE_BACK;
                    }
                });
                // Stored in the field so later dismissDialog calls close this dialog.
                this.dialog = timeUpDialog;
                this.dialog.show();
            }
            this.submitted = true;
            MathResultDTO mResult = new MathResultDTO();
            int totalTime = 0;
            // Sums each answered question's costTime in milliseconds; questions never reached have
            // none and add nothing.
            for (MathQuestionDTO questionDTO : this.questions) {
                if (questionDTO.getCostTime() != null) {
                    totalTime += questionDTO.getCostTime().intValue();
                }
            }
            if (timeUp) {
                // On timeout the full limit counts as the time taken, e.g. a limit of 60 reports
                // 60000 however many questions were answered.
                totalTime = this.timeLimitSeconds * 1000;
            }
            // Capped at the limit in milliseconds; with a limit of 0 the sum is reported as is.
            if (this.timeLimitSeconds > 0 && totalTime > this.timeLimitSeconds * 1000) {
                totalTime = this.timeLimitSeconds * 1000;
            }
            mResult.setCostTime(totalTime);
            mResult.setRapidType(this.rapidType);
            // The whole list goes in, including questions with no result set.
            mResult.setQuestionResults(this.questions);
            String params = JsonUtils.toJson(mResult);
            // The JSON body is sent as UTF-8 with content type application/json.
            StringEntity stringEntity = new StringEntity(params, "utf-8");
            HttpClientWrapper httpClient = imageLoaderManager.httpClient;
            BaseActivity activity = (BaseActivity) getActivity();
            getActivity();
            httpClient.postEntity(activity, "https://api.example/exam/rapid/calcRapidResult", stringEntity, "application/json", new ResponseCallback(this) {
                @Override
                public void onRequestFinished() {
                }

                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onFailureText(int httpCode, Throwable e, String response) {
                    // Closes the time-up dialog if it is showing and shows a network toast only
                    // while the fragment is attached; submitted stays true, so this method does
                    // not post again.
                    new StringBuilder("calculateResult onFailure ").append(e.getMessage());
                    MathExamFragment.this.dismissDialog();
                    if (MathExamFragment.this.isAdded()) {
                        Toast.makeText(MathExamFragment.this.getActivity(), "成绩提交失败，请检查网络", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onSuccessText(int httpCode, String response) {
                    Response<MathResultDataDTO> result = JsonUtils.fromJson(response, new
                            TypeToken<Response<MathResultDataDTO>>() {
                    }.getType());
                    if (Response.successData(result)) {
                        // Success increments the shared member counter and keeps the data, tagged
                        // with this exam's title and type, for the result screen.
                        MemberStore.mathTestCount++;
                        MathExamFragment.this.result = result.getData();
                        MathExamFragment.this.result.setmTitle(MathExamFragment.this.examTitle);
                        MathExamFragment.this.result.setmRapidType(MathExamFragment.this.rapidType);
                        // After a timeout the user leaves through the dialog instead, whose button
                        // now finds result set.
                        if (!timeUp) {
                            if (MathExamFragment.this.result != null) {
                                Intent intent = new Intent((BaseActivity) MathExamFragment.this.getActivity(), CommonFragmentActivity.class);
                                intent.putExtra("CommonFragmentType", 3);
                                intent.putExtra("result", MathExamFragment.this.result);
                                ((BaseActivity) MathExamFragment.this.getActivity()).startActivity(intent);
                            }
                            ((BaseActivity) MathExamFragment.this.getActivity()).finish();
                            MathExamFragment.this.dismissDialog();
                        }
                    }
                }
            });
        }
    }

    /**
     * Asks before quitting mid-test: confirming finishes the host activity and cancelling just
     * closes the dialog. Any dialog already showing is cancelled first, and nothing happens once
     * the fragment is detached.
     */
    public final void confirmExit() {
        if (isAdded()) {
            dismissDialog();
            this.dialog = DialogFactory.buildSimpleCheckDialog((BaseActivity) getActivity(), "您还未完成全部测试\r\n中途退出将没有测试成绩", "退出", new DialogCallback() {
                @Override
                public void onCancel() {
                    MathExamFragment.this.dismissDialog();
                }

                @Override
                public void onConfirm() {
                    MathExamFragment.this.dismissDialog();
                    ((BaseActivity) MathExamFragment.this.getActivity()).finish();
                }
            });
            this.dialog.show();
        }
    }

    /**
     * Cancels the current dialog only if it is showing; the field keeps its reference.
     */
    final void dismissDialog() {
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.cancel();
        }
    }

    /**
     * The back button always asks for confirmation, even after all questions are answered.
     */
    @OnClick(R.id.iBtnBack)
    void onClickBack() {
        confirmExit();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the status bar colour each time the fragment resumes.
        StatusBarUtils.setStatusBarColor((BaseActivity) getActivity(), R.color.math_bg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops both executors so no further tick or next-question messages are posted after
        // destruction.
        if (this.timerExecutor != null && !this.timerExecutor.isShutdown()) {
            this.timerExecutor.shutdownNow();
        }
        if (this.answerExecutor != null && !this.answerExecutor.isShutdown()) {
            this.answerExecutor.shutdownNow();
        }
    }
}
