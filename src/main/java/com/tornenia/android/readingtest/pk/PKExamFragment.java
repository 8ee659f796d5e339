/*
 * Runs a timed head-to-head quiz round between the user and an opponent whose answers and answer
 * times are already stored in the match data. Each question goes through a 3-2-1 countdown, a
 * 10-second answer window, a reveal of both players' choices, and a score update. A
 * main-thread-style Handler drives these steps through numbered messages, fed once per second by a
 * single-thread scheduler. The user's choice is written back into the match, and the reveal waits
 * until the opponent's recorded answer time has passed. After the last question the whole match is
 * posted as JSON and the result screen is opened with the server's reply.
 */
package com.tornenia.android.readingtest.pk;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tornenia.android.R;
import com.tornenia.android.sound.SoundManager;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.BaseFragment;
import com.tornenia.android.common.third.dialog.DialogCallback;
import com.tornenia.android.common.third.dialog.DialogFactory;
import com.tornenia.android.common.util.GridViewUtils;
import com.tornenia.android.common.util.JsonUtils;
import com.tornenia.android.common.util.ScreenUtils;
import com.tornenia.android.common.util.StringUtils;
import com.tornenia.android.readingtest.CommonFragmentActivity;
import com.tornenia.android.readingtest.ReadingTestUtils;
import com.tornenia.android.readingtest.bean.AnswerDTO;
import com.tornenia.android.readingtest.bean.ExamAnswersDTO;
import com.tornenia.android.readingtest.pk.bean.BookQuestionDTO;
import com.tornenia.android.readingtest.pk.bean.MemberClazzInfoDTO;
import com.tornenia.android.readingtest.pk.bean.PKExamAnswersDTO;
import com.tornenia.android.readingtest.pk.bean.PKMatchDTO;
import com.tornenia.android.readingtest.pk.bean.PkResultVO;
import com.tornenia.android.readingtest.pk.bean.PkAnswerDTO;
import com.tornenia.android.readingtest.pk.bean.PkQuestionVO;

import cz.msebera.android.httpclient.entity.StringEntity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The caller must assign match before the view is created. If match or its question list is null,
 * onCreateView returns the bare layout and no question is ever shown.
 */
public class PKExamFragment extends BaseFragment {
    View rootView;//根视图
    /**
     * Holds every question plus the user's and the opponent's answer objects; recordAnswer writes
     * into it, and case 2 of the handler uploads all of it as JSON.
     */
    public PKMatchDTO match; //初始数据

    @BindView(R.id.tvNumberCount)
    TextView tvNumberCount;

    @BindView(R.id.iBtnBack)
    ImageButton iBtnBack;

    @BindView(R.id.tvTimeCount)
    TextView tvTimeCount;

    @BindView(R.id.svExamInfo)
    ScrollView svExamInfo;

    @BindView(R.id.tvQuestion)
    TextView tvQuestion;

    @BindView(R.id.tvDesc)
    TextView tvDesc;

    @BindView(R.id.lvAnswers)
    ListView lvAnswers;

    @BindView(R.id.ivAvatar)
    CircleImageView ivAvatar;

    @BindView(R.id.tvMemberScore)
    TextView tvMemberScore;

    @BindView(R.id.tvMemberName)
    TextView tvMemberName;

    @BindView(R.id.tvMemberCurrentScore)
    TextView tvMemberCurrentScore;

    @BindView(R.id.ivOpponentAvatar)
    CircleImageView ivOpponentAvatar;

    @BindView(R.id.tvOpponentScore)
    TextView tvOpponentScore;

    @BindView(R.id.tvOpponentName)
    TextView tvOpponentName;

    @BindView(R.id.tvOpponentCurrentScore)
    TextView tvOpponentCurrentScore;

    @BindView(R.id.ivWinOne)
    ImageView ivWinOne;

    @BindView(R.id.tvWinMore)
    TextView tvWinMore;

    @BindView(R.id.ivOpponentWinOne)
    ImageView ivOpponentWinOne;

    @BindView(R.id.tvOpponentWinMore)
    TextView tvOpponentWinMore;

    @BindView(R.id.ivQuestionWaitTime)
    ImageView ivQuestionWaitTime;


    SoundManager soundManager;//音效播放
    PKExamAnswersAdapter adapter;//答案列表适配器
    List<PKExamAnswersDTO> answers = new ArrayList<PKExamAnswersDTO>();

    /**
     * Index into match.getPkAnswerDTOList(); it reaches the list size only in handler case 2,
     * which then triggers the result upload.
     */
    int questionIndex = 0; //第几道题目
    /**
     * Counts up from 0 to 10 in handler case 1; clicks are ignored once it reaches 10, and it is
     * reset to 0 before each new question.
     */
    int elapsedSeconds = 0; //本题已用秒数
    /**
     * Steps 0, 1, 2 show the images for 3, 2, 1; at 3 the countdown ends, and case 5 sets it back
     * to 0.
     */
    private int waitStep = 0; // 显示 1,2,3
    /**
     * Set in handler case 5 when the answer list appears, so recordAnswer measures answer time
     * from that moment rather than from the countdown.
     */
    long questionStartTime = 0;

    private int myTotalScore = 0;//自己的总分
    private int opponentTotalScore = 0;//对手的总分
    private int myContinuousWins = 0;//自己的连胜
    private int opponentContinuousWins = 0;//对手的连胜

    private Dialog exitDialog = null;

    /**
     * At most one scheduler is live at a time, because startTimer shuts the previous one down
     * first; handler case 3, case 2 and onDestroyView also stop it.
     */
    private ScheduledExecutorService scheduler;

    /**
     * Starts a fresh scheduler that posts the given message code to the handler once per second
     * until stopTimer or shutdownNow is called. Code 4 (the 3-2-1 countdown) fires at once so the
     * first image appears without a pause; code 1 (the answer timer) waits one second before its
     * first tick.
     */
    private void startTimer(final int what) {
        stopTimer();
        int delay = 1;//秒
        if (4 == what) {
            delay = 0;//等待倒计时立即开始
        } else {
            delay = 1;//秒
        }
        scheduler = Executors.newSingleThreadScheduledExecutor();
        scheduler.scheduleAtFixedRate(
                new Runnable() {
                    public void run() {
                        // Only an empty message is posted from the scheduler thread; all view work
                        // happens in handleMessage on the handler's thread.
                        handler.sendEmptyMessage(what);
                    }
                }, delay, 1, TimeUnit.SECONDS);
    }

    /**
     * Shows the view at full opacity, attaches a 3-second fade to transparent, and sets it to
     * INVISIBLE when the fade ends. The view then takes no visible space-change, since INVISIBLE
     * keeps its layout slot.
     */
    private void fadeOutView(final View view) {
        view.setVisibility(View.VISIBLE);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(3000);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.setAnimation(alphaAnimation);
    }

    /**
     * Message codes: 1 is an answer-timer tick, 2 moves to the next question or finishes the
     * match, 3 reveals both players' answers, 4 is a countdown tick before a question, and 5 loads
     * the answer choices and starts the answer timer.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Scheduled and delayed messages can still arrive after the fragment is detached; they
            // are dropped here so no view or getActivity() call is made without a host.
            if (!isAdded()) {
                return;
            }
            switch (msg.what) {
                case 1://每秒计时，处理答题倒计时
                    // Ticks arrive at 1 s, 2 s … 10 s after the answers appear, giving leftSeconds
                    // 9 down to 0. The eleventh tick finds elapsedSeconds already at 10 and takes
                    // the time-up branch.
                    if (elapsedSeconds < 10) {
                        elapsedSeconds++;
                        int leftSeconds = 10 - elapsedSeconds;
                        tvTimeCount.setText(String.valueOf(leftSeconds));
                        boolean autoChecked = false;
                        // A checked item means the user has already answered this question, which
                        // mutes the countdown and timeout sounds.
                        for (ExamAnswersDTO item : answers) {
                            if (item.isCheck()) {
                                autoChecked = true;
                            }
                        }
                        if (!autoChecked) {
                            // A warning sound plays on leftSeconds 3, 2 and 1, and the timeout
                            // sound plays once on 0.
                            if (leftSeconds > 0 && leftSeconds <= 3) {
                                soundManager.playSound(SoundManager.SOUND_COUNTDOWN);
                            } else if (leftSeconds == 0) {
                                soundManager.playSound(SoundManager.SOUND_TIMEOUT);
                            }
                        }
                    } else {//时间到了，
                        // The time-up path runs when no reveal (case 3) has stopped the timer
                        // first. The streak is cleared, but showCurrentScore then recomputes it
                        // from this question's scores, so it can come back as 1.
                        stopTimer();
                        myContinuousWins = 0;
                        showCurrentScore();
                        // Goes straight to the next question with no reveal pause, unlike the
                        // one-second delay after case 3.
                        handler.sendEmptyMessage(2);
                    }
                    break;
                case 2://本题结束，显示下一题
                    // Example: with 5 questions, the step after index 4 makes it 5, which equals
                    // the size and ends the match instead of showing a question.
                    questionIndex++;
                    if (questionIndex == match.getPkAnswerDTOList().size()) {//最后一题的情况
                        if (match != null && match.getPkAnswerDTOList() != null) {
                            String param = JsonUtils.toJson(match);
                            StringEntity entity = new StringEntity(param, "utf-8");
                            // Posts the whole match, both players' recorded answers included, as a
                            // UTF-8 JSON body; the reply is parsed into PkResultVO for the result
                            // screen.
                            imageLoaderManager.httpClient.postEntity((BaseActivity) getActivity(), "https://mapi2.readingpk.example/pk/clacPkResult", entity, "application/json", new PKRequestCallback(PKExamFragment.this) {
                                @Override
                                public void onStart(boolean isCached) {
                                    // The loading dialog is only shown when the callback reports
                                    // isCached as true.
                                    if (isCached) {
                                        showLoadingDialog();
                                    }
                                }

                                @Override
                                protected void onSuccessed(int statusCode, byte[] bytes) {
                                    dismissLoadingDialog();
                                    if (isAdded()) {
                                        // Any non-200 status is only shown as a toast, and the
                                        // user stays on this screen.
                                        if (statusCode == 200) {
                                            try {
                                                // On a parse or launch failure the exception is
                                                // printed and the screen stays open with no further
                                                // step, since the timer was already stopped.
                                                PkResultVO matchResult = com.alibaba.fastjson.JSON.parseObject(new String(bytes), PkResultVO.class);
                                                Intent intent = new Intent(getActivity(), CommonFragmentActivity.class);
                                                // Opens the shared fragment host with type 10 and
                                                // the parsed result, then finishes this activity so
                                                // back does not return to the finished quiz.
                                                intent.putExtra("CommonFragmentType", 10);
                                                intent.putExtra("pk_result_data", matchResult);
                                                startActivity(intent);
                                                getActivity().finish();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            toastMsg("Error Response statusCode = " + statusCode);
                                        }
                                    }
                                }

                                @Override
                                protected void onFailured(Throwable throwable, byte[] bytes, boolean isCached) {
                                    dismissLoadingDialog();
                                    toastMsg(throwable.getMessage() + new String(bytes));
                                }

                                @Override
                                protected void onSuccessed(String response) {
                                    dismissLoadingDialog();
                                    // An empty reply is ignored after the loading dialog is
                                    // dismissed, so no result screen opens.
                                    if (StringUtils.isEmpty(response)) {
                                        return;
                                    }
                                    try {
                                        PkResultVO matchResult = com.alibaba.fastjson.JSON.parseObject(response, PkResultVO.class);
                                        Intent intent = new Intent(getActivity(), CommonFragmentActivity.class);
                                        intent.putExtra("CommonFragmentType", 10);
                                        intent.putExtra("pk_result_data", matchResult);
                                        startActivity(intent);
                                        getActivity().finish();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                        // Stops any tick left from the last question, since no further question
                        // will restart it.
                        stopTimer();
                        return;
                    }
                    // Resets the answer clock before showCurrentQuestion displays 10 -
                    // elapsedSeconds as the starting time.
                    elapsedSeconds = 0;
                    showCurrentQuestion();
                    break;
                case 3://展示完自己答题以后，展示对手答题情况
                    // arg1 is the list position the user tapped, set by the click listener. The
                    // size check guards against the list having been rebuilt for another question
                    // before a delayed message arrives.
                    int answerIndex = msg.arg1;
                    if (answerIndex < answers.size()) {
                        PKExamAnswersDTO item = answers.get(answerIndex);
                        if (item.isCheck()) {
                            if (questionIndex < match.getPkAnswerDTOList().size()) {
                                PkAnswerDTO pkAnswerDTO = match.getPkAnswerDTOList().get(questionIndex).getAnswerDTO();
                                PkAnswerDTO pkPKAnswerDTO = match.getPkAnswerDTOList().get(questionIndex).getPkAnswerDTO();
                                // The user's choice is judged by comparing its tag with the right
                                // answer stored on the user's own answer object for this question.
                                if (item.getTag().equals(pkAnswerDTO.getRightAnswers())) {
                                    item.setBgResId(R.drawable.btn_radius20_bg_green);
                                    item.setTvTitleColorId(((BaseActivity) getActivity()).getResources().getColor(R.color.white));
                                    item.setShowTag(true);
                                    item.setTagResId(R.mipmap.ic_reading_exam_right);
                                    soundManager.playSound(SoundManager.SOUND_RIGHT);
                                } else {
                                    item.setBgResId(R.drawable.btn_radius20_bg_wrong);
                                    item.setTvTitleColorId(((BaseActivity) getActivity()).getResources().getColor(R.color.white));
                                    item.setShowTag(true);
                                    item.setTagResId(R.mipmap.ic_reading_exam_wrong);
                                    soundManager.playSound(SoundManager.SOUND_WRONG);
                                }
                                StringBuilder sb = new StringBuilder();
                                sb.append(" UserAnswers: ").append(pkPKAnswerDTO.getUserAnswers());
                                // Marks the option whose tag equals the opponent's recorded answer
                                // with the opponent's right or wrong badge; if both players picked
                                // the same option, that item gets both badges.
                                for (PKExamAnswersDTO opponentItem : answers) {
                                    if (pkPKAnswerDTO.getUserAnswers().equals(opponentItem.getTag())) {
                                        if (opponentItem.getTag().equals(pkAnswerDTO.getRightAnswers())) {
                                            opponentItem.setBgResId(R.drawable.btn_radius20_bg_green);
                                            opponentItem.setTvTitleColorId(((BaseActivity) getActivity()).getResources().getColor(R.color.white));
                                            opponentItem.setShowOpponentTag(true);
                                            opponentItem.setTagOpponentResId(R.mipmap.ic_reading_exam_right);
                                        } else {
                                            opponentItem.setBgResId(R.drawable.btn_radius20_bg_wrong);
                                            opponentItem.setTvTitleColorId(((BaseActivity) getActivity()).getResources().getColor(R.color.white));
                                            opponentItem.setShowOpponentTag(true);
                                            opponentItem.setTagOpponentResId(R.mipmap.ic_reading_exam_wrong);
                                        }
                                    }
                                }
                                // Stops the answer timer so the time-up branch of case 1 cannot
                                // also run for this question.
                                if (scheduler != null && !scheduler.isShutdown()) {
                                    scheduler.shutdownNow();
                                }
                                // Scores are added to the totals only here or on time-up, once per
                                // question.
                                showCurrentScore();
                                adapter.notifyDataSetChanged();
                                // Keeps both answers on screen for one second before case 2 loads
                                // the next question.
                                handler.sendEmptyMessageDelayed(2, 1000);
                            }
                        }
                    }
                    break;
                case 4://显示等待时间
                    if (waitStep < 3) {
                        // waitStep 0, 1 and 2 give number 3, 2 and 1, so this branch always picks
                        // one of the three countdown images.
                        int number = 3 - waitStep;

                        int resId = 0;
                        switch (number) {
                            case 0:
                                resId = 0;
                                break;
                            case 1:
                                resId = R.mipmap.ic_pk_exam_wait_time_one;
                                break;
                            case 2:
                                resId = R.mipmap.ic_pk_exam_wait_time_two;
                                break;
                            case 3:
                                resId = R.mipmap.ic_pk_exam_wait_time_three;
                                break;
                        }
                        if (resId != 0) {
                            ivQuestionWaitTime.setVisibility(View.VISIBLE);
                            ivQuestionWaitTime.setImageResource(resId);
                        } else {
                            ivQuestionWaitTime.setVisibility(View.GONE);
                        }

                        // The step is advanced only in this branch; the else branch leaves it at 3
                        // until case 5 resets it.
                        waitStep++;
                    } else {
                        // On the fourth tick (waitStep 3) case 5 is queued, and number here is 0,
                        // so the countdown image is hidden. The countdown scheduler keeps ticking
                        // until case 5 calls startTimer(1), which shuts it down.
                        handler.sendEmptyMessage(5);

                        //隐藏waitTime
                        int number = 3 - waitStep;

                        int resId = 0;
                        switch (number) {
                            case 0:
                                resId = 0;
                                break;
                            case 1:
                                resId = R.mipmap.ic_pk_exam_wait_time_one;
                                break;
                            case 2:
                                resId = R.mipmap.ic_pk_exam_wait_time_two;
                                break;
                            case 3:
                                resId = R.mipmap.ic_pk_exam_wait_time_three;
                                break;
                        }
                        if (resId != 0) {
                            ivQuestionWaitTime.setVisibility(View.VISIBLE);
                            ivQuestionWaitTime.setImageResource(resId);
                        } else {
                            ivQuestionWaitTime.setVisibility(View.GONE);
                        }
                    }//显示倒计时
                    break;
                case 5://waitTime结束之后，调用这个,初始数据
                    // Reset so the next question's countdown starts again from 3.
                    waitStep = 0;
                    if (match != null && match.getPkAnswerDTOList() != null
                            && match.getPkAnswerDTOList().size() > 0 && questionIndex < match.getPkAnswerDTOList().size()) {
                        BookQuestionDTO bookQuestionDTO = match.getPkAnswerDTOList().get(questionIndex).getBookQuestionDTO();
                        if (bookQuestionDTO != null) {
                            // Only question types 1, 2, 4 and 5 get an answer list; for other
                            // types the list stays hidden, but the counter and timer still start.
                            if (1 == bookQuestionDTO.getQuestionType() || 2 == bookQuestionDTO.getQuestionType()
                                    || 4 == bookQuestionDTO.getQuestionType() || 5 == bookQuestionDTO.getQuestionType()) {
                                lvAnswers.setVisibility(View.VISIBLE);
                                List<AnswerDTO> books = bookQuestionDTO.getAnswers();
                                // The shared list is rebuilt in place because the adapter holds
                                // this same list object; each option starts with a gray outline,
                                // black text and no badges.
                                answers.clear();
                                for (AnswerDTO book : books) {
                                    PKExamAnswersDTO item = new PKExamAnswersDTO();
                                    item.setDesc(book.getDesc());
                                    item.setTag(book.getTag());
                                    item.setBgResId(R.drawable.btn_radius20_line_gray);
                                    item.setTvTitleColorId(((BaseActivity) getActivity()).getResources().getColor(R.color.text_black));
                                    item.setShowTag(false);
                                    item.setShowOpponentTag(false);
                                    answers.add(item);
                                }
                                //打乱列表顺序
                                Collections.shuffle(answers);
                                // The options were shuffled just above, so the on-screen order
                                // differs from the server order; answers are matched by tag, not
                                // by position.
                                adapter.notifyDataSetChanged();
                                // Available width is the screen width less 40 density-scaled
                                // units; GridViewUtils uses it to size the list height to its rows
                                // inside the scroll view.
                                int totalWidth = ScreenUtils.getScreenWidth((BaseActivity) getActivity()) - ScreenUtils.scaleByDensity((BaseActivity) getActivity(), 40);
                                GridViewUtils.setListViewHeight(lvAnswers, totalWidth, adapter);
                            }

                            String numText = (questionIndex + 1) + "/" + match.getPkAnswerDTOList().size() + "题";
                            tvNumberCount.setText(numText);
                            // The answer clock starts when the options appear, after the 3-2-1
                            // countdown, so the countdown never counts toward cost time or score.
                            questionStartTime = System.currentTimeMillis();
                            startTimer(1);
                        }
                    }
                    break;
            }
        }
    };


    /**
     * Adds this question's score for each player to their totals, shows each per-question score in
     * an enlarged fading label, and updates win streaks. A player's streak grows only when their
     * score is strictly higher; a tie resets both streaks to 0. Example: scores 18 and 12 give the
     * user streak+1 and reset the opponent's streak to 0.
     */
    private void showCurrentScore() {
        if (match.getPkAnswerDTOList().size() > 0
                && questionIndex < match.getPkAnswerDTOList().size()) {

            PkQuestionVO pkQuestionVO = match.getPkAnswerDTOList().get(questionIndex);
            PkAnswerDTO pkPKAnswerDTO = pkQuestionVO.getPkAnswerDTO();
            PkAnswerDTO pkAnswerDTO = pkQuestionVO.getAnswerDTO();
            int answerScore = 0;
            // A missing answer object or null score counts as 0 for the label and leaves the total
            // unchanged.
            if (pkAnswerDTO != null && pkAnswerDTO.getScore() != null) {
                answerScore = pkAnswerDTO.getScore();
                myTotalScore += answerScore;
                tvMemberScore.setText(myTotalScore + "");
            }
            String tvScoreStr = getString(R.string.pk_current_score) + answerScore;
            // Only the number after the localized prefix is enlarged by 1.4x, from the prefix
            // length to the end of the string.
            tvMemberCurrentScore.setText(StringUtils.enlargeText(tvScoreStr, getString(R.string.pk_current_score).length(), tvScoreStr.length(), 1.4f));

            int pkAnswerScore = 0;
            if (pkPKAnswerDTO != null && pkPKAnswerDTO.getScore() != null) {
                pkAnswerScore = pkPKAnswerDTO.getScore();
                opponentTotalScore += pkAnswerScore;
                tvOpponentScore.setText(opponentTotalScore + "");
            }


            tvScoreStr = getString(R.string.pk_current_score) + pkAnswerScore;
            tvOpponentCurrentScore.setText(StringUtils.enlargeText(tvScoreStr, getString(R.string.pk_current_score).length(), tvScoreStr.length(), 1.4f));

            StringBuilder sb = new StringBuilder();
            sb.append("myScore : ").append(answerScore).append(" opponentScore : ").append(pkAnswerScore);

            if (answerScore > pkAnswerScore) {
                myContinuousWins += 1;
            } else {
                myContinuousWins = 0;
            }

            if (pkAnswerScore > answerScore) {
                opponentContinuousWins += 1;
            } else {
                opponentContinuousWins = 0;
            }

            fadeOutView(tvMemberCurrentScore);
            fadeOutView(tvOpponentCurrentScore);
            sb.append("continueWin : ").append(myContinuousWins);
            // A streak of 1 fades in the single-win image; 2 or more shows text such as "连胜3题",
            // where characters from index 2 up to the last one (the digits "3") are enlarged 1.6x.
            if (myContinuousWins == 1) {
                fadeOutView(ivWinOne);
            } else if (myContinuousWins > 1) {
                String temp = "连胜" + myContinuousWins + "题";
                tvWinMore.setText(StringUtils.enlargeText(temp, 2, temp.length() - 1, 1.6f));
                fadeOutView(tvWinMore);
            }

            if (opponentContinuousWins == 1) {
                fadeOutView(ivOpponentWinOne);
            } else if (opponentContinuousWins > 1) {
                String temp = "连胜" + opponentContinuousWins + "题";
                tvOpponentWinMore.setText(StringUtils.enlargeText(temp, 2, temp.length() - 1, 1.6f));
                fadeOutView(tvOpponentWinMore);
            }
        }
    }

    /**
     * 展示当前答题页面,初始化当前页面数据
     */
    private void showCurrentQuestion() {
        // Returns without starting any timer when there is no valid current question, so the round
        // simply halts on screen.
        if (!isAdded()) {
            return;
        }
        if (match == null || match.getPkAnswerDTOList() == null || match.getPkAnswerDTOList().size() <= 0 ||
                questionIndex >= match.getPkAnswerDTOList().size()) {
            return;
        }
        PkQuestionVO pkQuestionVO = match.getPkAnswerDTOList().get(questionIndex);
        BookQuestionDTO bookQuestionDTO = pkQuestionVO.getBookQuestionDTO();
        if (bookQuestionDTO == null) {
            return;
        }

        // For the four supported question types, the question text and optional description are
        // filled in, but the answer list is hidden until the countdown ends in handler case 5.
        if (1 == bookQuestionDTO.getQuestionType() || 2 == bookQuestionDTO.getQuestionType() || 4 == bookQuestionDTO.getQuestionType()
                || 5 == bookQuestionDTO.getQuestionType()) {

            tvQuestion.setText(ReadingTestUtils.buildTypedText((BaseActivity) getActivity(), bookQuestionDTO.getQuestionType(), bookQuestionDTO.getQuestionName()));
            if (StringUtils.isEmpty(bookQuestionDTO.getQuestionDesc())) {
                tvDesc.setVisibility(View.GONE);
            } else {
                tvDesc.setText(bookQuestionDTO.getQuestionDesc());
                tvDesc.setVisibility(View.VISIBLE);
            }
            lvAnswers.setVisibility(View.GONE);
        }
        String numText = (questionIndex + 1) + "/" + match.getPkAnswerDTOList().size() + "题";
        tvNumberCount.setText(numText);
        // Shows 10 at the start of each question, since elapsedSeconds was reset by the caller or
        // is still 0 on first display.
        tvTimeCount.setText((10 - elapsedSeconds) + "");
        // The countdown (code 4) runs first; it queues code 5, which shows the answers and
        // switches to the answer timer (code 1).
        startTimer(4);//显示等候时间，再显示题目
    }

    @OnClick(R.id.iBtnBack)
    void onClickBack() {
        showExitDialog();
    }//点击返回按钮//退出答题

    /**
     * Only cancels a dialog that is currently showing; the reference is kept and replaced by the
     * next showExitDialog.
     */
    private void dismissExitDialog() {
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.cancel();
        }
    }

    //退出测试弹框提示
    public final void showExitDialog() {
        if (isAdded()) {
            // Any earlier exit dialog is closed first, so repeated back presses never stack
            // dialogs.
            dismissExitDialog();
            exitDialog = DialogFactory.buildSimpleCheckDialog(((BaseActivity) getActivity()), "您还未完成全部测试\r\n中途退出将没有测试成绩", "退出", new DialogCallback() {
                @Override
                public void onConfirm() {
                    // Confirming finishes the host activity without uploading anything; the timer
                    // is stopped later by onDestroyView.
                    dismissExitDialog();
                    ((BaseActivity) getActivity()).finish();
                }

                @Override
                public void onCancel() {
                    dismissExitDialog();
                }
            });
            exitDialog.show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_pk_exam, container, false);
        ButterKnife.bind(this, rootView);
        // Without match data the layout is returned as is: no adapter, sounds or first question
        // are set up.
        if (match == null || match.getPkAnswerDTOList() == null) {
            return rootView;
        }
        soundManager = SoundManager.getInstance((BaseActivity) getActivity());
        // Every avatar request uses the same placeholder for loading, empty URL and failure, so
        // the avatar slots always show an image.
        final DisplayImageOptions options = new DisplayImageOptions.Builder()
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

        // Name views fall back to default strings when a name is empty; avatar views are only made
        // visible when a URL is present.
        MemberClazzInfoDTO selfInfo = match.getMemberClazzInfo();
        if (selfInfo != null) {
            if (!StringUtils.isEmpty(selfInfo.getAvatar())) {
                imageLoaderManager.imageLoader.displayImage(selfInfo.getAvatar(), ivAvatar, options);
                ivAvatar.setVisibility(View.VISIBLE);
            }
            if (!StringUtils.isEmpty(selfInfo.getName())) {
                tvMemberName.setText(selfInfo.getName());
            } else {
                tvMemberName.setText(R.string.personal_no_nickname);
            }
        }

        MemberClazzInfoDTO pkMemberClazzInfo = match.getPkMemberClazzInfo();
        if (pkMemberClazzInfo != null) {
            if (!StringUtils.isEmpty(pkMemberClazzInfo.getAvatar())) {
                imageLoaderManager.imageLoader.displayImage(pkMemberClazzInfo.getAvatar(), ivOpponentAvatar, options);
                ivOpponentAvatar.setVisibility(View.VISIBLE);
            }
            if (!StringUtils.isEmpty(pkMemberClazzInfo.getName())) {
                tvOpponentName.setText(pkMemberClazzInfo.getName());
            } else {
                tvOpponentName.setText(R.string.pk_no_nickname);
            }
        }

        // Totals start at 0 and are updated only by showCurrentScore.
        tvMemberScore.setText(myTotalScore + "");
        tvOpponentScore.setText(opponentTotalScore + "");

        // The adapter is given the same answers list that handler case 5 clears and refills, so
        // notifyDataSetChanged is enough to show a new question's options.
        adapter = new PKExamAnswersAdapter((BaseActivity) getActivity(), answers, lvAnswers);
        lvAnswers.setAdapter(adapter);

        lvAnswers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Taps are ignored when the position is out of range, the 10 seconds are used up,
                // the index is past the last question, or the question has no content.
                if (position < 0 || position >= answers.size()) {
                    return;
                }
                //时间已到
                if (elapsedSeconds >= 10) {
                    return;
                }
                if (match == null || match.getPkAnswerDTOList() == null
                        || questionIndex >= match.getPkAnswerDTOList().size()) {
                    return;
                }
                BookQuestionDTO bookQuestionDTO = match.getPkAnswerDTOList().get(questionIndex).getBookQuestionDTO();
                if (bookQuestionDTO == null) {
                    return;
                }
                ExamAnswersDTO item = answers.get(position);
                boolean isRight = false;
                // Only types 1 and 4 accept an answer; for types 2 and 5 a tap just refreshes the
                // list and plays the click sound.
                if (1 == bookQuestionDTO.getQuestionType() || 4 == bookQuestionDTO.getQuestionType()) {
                    boolean autoChecked = false;
                    for (ExamAnswersDTO tmpItem : answers) {
                        if (tmpItem.isCheck()) {
                            autoChecked = true;
                        }
                    }
                    // One answer per question: once any option is checked, further taps return
                    // before the refresh and the sound.
                    if (autoChecked) {
                        return;
                    }
                    item.setCheck(true);
                    PkAnswerDTO pkAnswerDTO = match.getPkAnswerDTOList().get(questionIndex).getAnswerDTO();
                    // The choice is right when its tag exactly equals the stored right-answer
                    // string for this question.
                    isRight = item.getTag().equals(pkAnswerDTO.getRightAnswers()) ? true : false;

                    // The tapped option turns purple as "selected"; green or red is applied only
                    // when case 3 reveals the result.
                    item.setBgResId(R.drawable.btn_radius20_bg_purple);
                    int titleColor = ((BaseActivity) getActivity()).getResources().getColor(R.color.white);
                    item.setTvTitleColorId(titleColor);

                    //记录本题答案
                    recordAnswer(bookQuestionDTO.getId(), isRight, item.getTag());
                    //本题目完成
                    PkAnswerDTO pkPKAnswerDTO = match.getPkAnswerDTOList().get(questionIndex).getPkAnswerDTO();
                    // By this point recordAnswer has stored this answer's cost in whole seconds on
                    // the current question's answer object, which is the object read here.
                    Message message = new Message();
                    message.what = 3;
                    message.arg1 = position;
                    StringBuilder sb = new StringBuilder();
                    sb.append(" pkAnswerDTO costTime ").append(pkAnswerDTO.getCostTime()).append(" opponent costTime ").append(pkPKAnswerDTO.getCostTime());
                    //等对手用时到了再展示结果
                    if (pkPKAnswerDTO.getCostTime() != null && ((pkAnswerDTO.getCostTime() <= pkPKAnswerDTO.getCostTime()))) {
                        // The reveal waits until the opponent's recorded time has passed. Example:
                        // user 2 s, opponent 5 s gives a 3000 ms delay. If the opponent has no
                        // time recorded, or was faster, the reveal is sent at once.
                        handler.sendMessageDelayed(message, (pkPKAnswerDTO.getCostTime() - pkAnswerDTO.getCostTime()) * 1000);
                    } else {
                        handler.sendMessage(message);
                    }
                }
                adapter.notifyDataSetChanged();

                soundManager.playSound(SoundManager.SOUND_CLICK);
            }
        });
        // Starts the first question's countdown; later questions are started from handler case 2.
        showCurrentQuestion();
        return rootView;
    }

    /**
     * 记录本题答案
     */
    private void recordAnswer(int questionId, boolean isRight, String userAnswers) {
        // Creates an answer object if the question has none, then fills it and stores it back into
        // the match so the final upload includes it.
        PkAnswerDTO pkAnswerDTO = match.getPkAnswerDTOList().get(questionIndex).getAnswerDTO();
        if (pkAnswerDTO == null) {
            pkAnswerDTO = new PkAnswerDTO();
        }
        // Milliseconds since the options appeared; a negative value, for example after a clock
        // change, is clamped to 0.
        int costMillis = (int) (System.currentTimeMillis() - questionStartTime);
        if (costMillis < 0) {
            costMillis = 0;
        }
        //答题花费时间
        pkAnswerDTO.setCostTime(costMillis / 1000);
        if (isRight) {
            //答题越快，得分越高
            int score = questionIndex + 10 + 1 + 10 - costMillis / 1000;
            pkAnswerDTO.setScore(score);
            pkAnswerDTO.setQuestionStatus(PkAnswerDTO.QUESTION_STATUS_RIGHT);
        } else {
            pkAnswerDTO.setQuestionStatus(PkAnswerDTO.QUESTION_STATUS_WRONG);
            pkAnswerDTO.setScore(0);
        }
        //题目ID
        pkAnswerDTO.setQuestionId(questionId);
        //用户回答
        pkAnswerDTO.setUserAnswers(userAnswers);
        match.getPkAnswerDTOList().get(questionIndex).setAnswerDTO(pkAnswerDTO);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the scheduler when the view goes away so it no longer posts ticks; messages
        // already queued are dropped by the isAdded check in the handler.
        stopTimer();
    }

    /**
     * shutdownNow interrupts the repeating task; a scheduler that is already shut down is left
     * alone, and a fresh one is created by the next startTimer.
     */
    private void stopTimer() {
        if ((scheduler != null) && !scheduler.isShutdown()) {
            scheduler.shutdownNow();
        }
    }

    private void showLoadingDialog() {
        // Codes 901 and 902 are sent to dialogHandler, which shows and dismisses the loading
        // dialog.
        dialogHandler.sendEmptyMessage(901);
    }

    private void dismissLoadingDialog() {
        dialogHandler.sendEmptyMessage(902);
    }

    private void toastMsg(String msg) {
        // Shown for non-200 replies and request failures from the result upload.
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

}
