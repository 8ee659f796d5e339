/*
 * Shows the description of one exam and starts it. The exam comes from readingTest when it is
 * already set, or otherwise from a detail request keyed by examId in onCreateView. Either way,
 * showExamInfo fills the title, question count, time limit, book grid and button texts. Tapping
 * start fetches the paper from one of two endpoints chosen by getmReadingTestType (1 or 2), passes
 * readingTest and a UserExamDetail to CommonFragmentActivity, and finishes the current activity. A
 * 503 from the type-2 paper request or the detail request disables the start button, and
 * WaitingDotsTask re-enables it after a random 2 to 3 seconds.
 */
package com.tornenia.android.readingtest;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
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
import com.tornenia.android.common.PullRefreshWebViewActivity;
import com.tornenia.android.common.bean.WebViewInfo;
import com.tornenia.android.common.network.ResponseCallback;
import com.tornenia.android.common.network.bean.Response;
import com.tornenia.android.common.third.dialog.DialogCallback;
import com.tornenia.android.common.third.dialog.DialogFactory;
import com.tornenia.android.common.util.GridViewUtils;
import com.tornenia.android.common.util.JsonUtils;
import com.tornenia.android.common.util.StatusBarUtils;
import com.tornenia.android.common.util.StringUtils;
import com.tornenia.android.readingtest.bean.ReadingTestDTO;
import com.tornenia.android.readingtest.bean.UserExamDetail;
import com.tornenia.android.school.ExamDtoConverter;
import com.tornenia.android.school.bean.SchoolExamDetail;

import java.util.Random;

public class ExamDescFragment extends BaseFragment
{

    /**
     * Exam id sent by the detail request in onCreateView when readingTest is null; with the
     * default it is sent as examId=0.
     */
    int examId = 0;

    /**
     * Exam shown on this screen, null until it is set before onCreateView or filled by a
     * successful detail response; every click handler, showExamInfo and WaitingDotsTask check it
     * for null before use.
     */
    ReadingTestDTO readingTest = null;

    @BindView(R.id.iBtnBack)
    ImageButton iBtnBack;

    @OnClick({R.id.iBtnBack})
    void onClickBack()
    {
        ((BaseActivity) getActivity()).finish();
    }

    @BindView(R.id.tvTitleName)
    TextView tvTitleName;

    @BindView(R.id.tvQuestionNum)
    TextView tvQuestionNum;

    @BindView(R.id.tvQuestionTime)
    TextView tvQuestionTime;

    @BindView(R.id.gvBooks)
    GridView gvBooks;

    @BindView(R.id.tvSchoolExamRule)
    TextView tvSchoolExamRule;

    @BindView(R.id.svExamDesc)
    ScrollView svExamDesc;

    @BindView(R.id.tvStart)
    TextView tvStart;

    @OnClick({R.id.tvSchoolExamRule})
    void onClickRule()
    {
        // The rule page opens only for a type 2 exam with a non-empty rule; showExamInfo hides
        // this view for type 1 and for type 2 without a rule.
        if (readingTest != null && !StringUtils.isEmpty(readingTest.getmRule())
                && readingTest.getmReadingTestType() == 2)
        {
            Intent intent = new Intent((BaseActivity) getActivity(), PullRefreshWebViewActivity.class);
            Bundle bundle = new Bundle();
            WebViewInfo webViewInfo = new WebViewInfo();
            webViewInfo.setTitle(getResources().getString(R.string.school_exam_rules_value));
            // The rule string itself is used as the page address, and the WebViewInfo travels in
            // the extras under the key info.
            webViewInfo.setUrl(readingTest.getmRule());
            bundle.putSerializable("info", webViewInfo);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Requests the exam paper and, on success, replaces this screen with CommonFragmentActivity.
     * Types 1 and 2 use different endpoints and response types; any other type, or a null
     * readingTest, makes the tap do nothing.
     */
    @OnClick({R.id.tvStart})
    void onClickStart()
    {
        if (readingTest != null)
        {
            if (readingTest.getmReadingTestType() == 1)
            {
                // Posts message 901 to dialogHandler; onRequestFinished sends 903 on the same
                // handler when this request ends.
                showLoading();
                // Earlier requests on the shared httpClient are cancelled first, so a repeated tap
                // replaces the pending paper request instead of adding a second one.
                imageLoaderManager.httpClient.cancelAllRequests();

                RequestParams params = new RequestParams();
                params.put("examId", "" + readingTest.getId());
                getActivity();
                imageLoaderManager.httpClient.getWithParams("https://mapi2.tornenia.com/exam/generatePage/V3",
                        params, new ResponseCallback(ExamDescFragment.this)
                        {

                            @Override
                            public void onSuccessText(int statusCode, String responseData)
                            {
                                // The anonymous TypeToken subclass keeps the full generic type
                                // Response<UserExamDetail> at runtime, so Gson can build the
                                // nested data object.
                                Response<UserExamDetail> response = JsonUtils.fromJson(responseData,
                                        new TypeToken<Response<UserExamDetail>>()
                                        {
                                        }.getType());
                                if (Response.successData(response))
                                {
                                    UserExamDetail userExamDetail = response.getData();
                                    Intent intent = new Intent((BaseActivity) getActivity(),
                                            CommonFragmentActivity.class);
                                    // Both branches send CommonFragmentType 4 with the same two
                                    // extras, so the next screen gets a UserExamDetail whichever
                                    // endpoint answered.
                                    intent.putExtra("CommonFragmentType", 4);
                                    intent.putExtra("exam_dto", readingTest);
                                    intent.putExtra("user_exam_detail", userExamDetail);
                                    ((BaseActivity) getActivity()).startActivity(intent);
                                    ((BaseActivity) getActivity()).finish();
                                }
                                else
                                {
                                    // Only the first server message is used. A non-empty one is
                                    // shown in a modal dialog; otherwise a generic toast from
                                    // school_exam_detail_get_error appears.
                                    String errMsg = null;
                                    if (Response.hasMessage(response))
                                    {
                                        errMsg = response.getMessages().get(0);
                                    }

                                    if (!StringUtils.isEmpty(errMsg))
                                    {
                                        // errorDialog is a field so the callbacks, which are
                                        // created before the assignment completes, can refer to
                                        // the dialog; both buttons only cancel it.
                                        errorDialog = DialogFactory.buildMessageDialog(((BaseActivity) getActivity()),
                                                errMsg, new DialogCallback()
                                                {
                                                    @Override
                                                    public void onConfirm()
                                                    {
                                                        errorDialog.cancel();
                                                    }

                                                    @Override
                                                    public void onCancel()
                                                    {
                                                        errorDialog.cancel();
                                                    }
                                                });
                                        errorDialog.show();
                                    }
                                    else
                                    {
                                        Toast.makeText(((BaseActivity) getActivity()),
                                                getString(R.string.school_exam_detail_get_error),
                                                Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }

                            @Override
                            public void onFailureText(int statusCode, Throwable error,
                                                      String responseString)
                            {
                                StringBuilder str = new StringBuilder();
                                str.append("requestReadingExamData onFailure ")
                                        .append(error.getMessage());
                                // A type 1 failure with any status, 503 included, only shows the
                                // generic toast; the waiting animation is used by the type 2
                                // branch and the detail request.
                                Toast.makeText(((BaseActivity) getActivity()),
                                        getString(R.string.school_exam_detail_get_error),
                                        Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onStart()
                            {
                                super.onStart();
                            }

                            @Override
                            public void onRequestFinished()
                            {
                                // Sent after both success and failure, matching the 901 that
                                // showLoading posted before the request.
                                dialogHandler.sendEmptyMessage(903);
                            }
                        });

            }
            else if (readingTest.getmReadingTestType() == 2)
            {
                showLoading();
                imageLoaderManager.httpClient.cancelAllRequests();

                RequestParams params = new RequestParams();
                params.put("examId", readingTest.getId() + "");
                getActivity();
                imageLoaderManager.httpClient.getWithParams("https://usl.tornenia.com/uslapi/uslapi/v3/eg/g",
                        params, new ResponseCallback(ExamDescFragment.this)
                        {

                            @Override
                            public void onSuccessText(int statusCode, String responseData)
                            {
                                //成功
                                Response<SchoolExamDetail> response = JsonUtils.fromJson(responseData,
                                        new TypeToken<Response<SchoolExamDetail>>()
                                        {
                                        }.getType());
                                if (Response.successData(response))
                                {
                                    // The type 2 payload is a SchoolExamDetail and is converted
                                    // here, so the next screen receives the same UserExamDetail
                                    // type as for type 1.
                                    UserExamDetail userExamDetail = ExamDtoConverter.toUserExamDetail(response.getData());
                                    Intent intent = new Intent((BaseActivity) getActivity(),
                                            CommonFragmentActivity.class);
                                    intent.putExtra("CommonFragmentType", 4);
                                    intent.putExtra("exam_dto", readingTest);
                                    intent.putExtra("user_exam_detail", userExamDetail);
                                    ((BaseActivity) getActivity()).startActivity(intent);
                                    ((BaseActivity) getActivity()).finish();
                                }
                                else
                                {
                                    String errMsg = null;
                                    if (Response.hasMessage(response))
                                    {
                                        errMsg = response.getMessages().get(0);
                                    }

                                    if (!StringUtils.isEmpty(errMsg))
                                    {
                                        errorDialog = DialogFactory.buildMessageDialog(((BaseActivity) getActivity()),
                                                errMsg, new DialogCallback()
                                                {
                                                    @Override
                                                    public void onConfirm()
                                                    {
                                                        errorDialog.cancel();
                                                    }

                                                    @Override
                                                    public void onCancel()
                                                    {
                                                        errorDialog.cancel();
                                                    }
                                                });
                                        errorDialog.show();
                                    }
                                    else
                                    {
                                        Toast.makeText(((BaseActivity) getActivity()),
                                                getString(R.string.school_exam_detail_get_error),
                                                Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }

                            @Override
                            public void onFailureText(int statusCode, Throwable error,
                                                      String responseString)
                            {
                                StringBuilder str = new StringBuilder();
                                str.append("requestReadingExamData onFailure ").append(statusCode).append(" ")
                                        .append(error.getMessage());
                                // 服务器繁忙(503)时，按钮在随机等待时间内显示等待动画
                                if (statusCode == 503)
                                {
                                    // The delay is 2000 to 2999 ms, because nextInt(1000) gives 0
                                    // to 999. For 2150, the task animates on eight runs (2150,
                                    // 1850, ... 50) and restores the button on the ninth run,
                                    // about 2.7 s after the first post.
                                    int dalayMilliSeconds = (new Random()).nextInt(1000) + 2000;
                                    tvStart.setText(getString(R.string.school_exam_waiting));
                                    // Disabling the button blocks further taps, and so further
                                    // requests, while the server is busy; the last WaitingDotsTask
                                    // run re-enables it.
                                    tvStart.setEnabled(false);
                                    tvStart.setBackgroundResource(R.drawable.btn_radius20_line_gray);
                                    WaitingDotsTask task = new WaitingDotsTask(dalayMilliSeconds, 0);
                                    // The first tick runs 300 ms later with phase 0; each tick
                                    // posts its successor on tvStart, so the chain runs on the
                                    // view's message queue.
                                    tvStart.postDelayed(task, 300);
                                }
                                else
                                {
                                    Toast.makeText(((BaseActivity) getActivity()),
                                            getString(R.string.school_exam_detail_get_error),
                                            Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onStart()
                            {
                                super.onStart();
                            }

                            @Override
                            public void onRequestFinished()
                            {
                                // Sent whatever the outcome, balancing the 901 from showLoading.
                                dialogHandler.sendEmptyMessage(903);
                            }
                        });

            }
        }

    }

    @BindView(R.id.llRank)
    LinearLayout llRank;

    @OnClick({R.id.llRank})
    void onClickRank()
    {
        // The ranking opens only for a loaded exam with a positive id, as CommonFragmentType 12
        // with the id under exam_id.
        if (readingTest != null && readingTest.getId() > 0)
        {
            Intent intent = new Intent((BaseActivity) getActivity(), CommonFragmentActivity.class);
            intent.putExtra("CommonFragmentType", 12);
            intent.putExtra("exam_id", readingTest.getId());
            ((BaseActivity) getActivity()).startActivity(intent);
        }
    }

    /**
     * Inflated root, kept so onCreateView can return it after binding.
     */
    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_reading_test_exam_desc, container, false);
        // Binding must come before showExamInfo and the request callbacks, because all of them use
        // the bound views.
        ButterKnife.bind(this, rootView);
        StatusBarUtils.setStatusBarColor((BaseActivity) getActivity(), R.color.reading_exam_bg);

        // An exam that is already set is shown at once without a network call; otherwise it is
        // fetched by examId.
        if (readingTest != null)
        {
            showExamInfo();
            svExamDesc.smoothScrollTo(0, 0);
        }
        else
        {
            RequestParams params = new RequestParams();
            params.put("examId", "" + examId);

            getActivity();
            // This request posts no 901 beforehand, and its onRequestFinished below is empty, so
            // the 901/903 messages are not used for it.
            imageLoaderManager.httpClient.getWithParams("https://mapi2.tornenia.com/exam/detail",
                    params, new ResponseCallback(ExamDescFragment.this)
                    {

                        @Override
                        public void onSuccessText(int statusCode, String responseData)
                        {
                            Response<ReadingTestDTO> response = JsonUtils.fromJson(responseData,
                                    new TypeToken<Response<ReadingTestDTO>>()
                                    {
                                    }.getType());
                            if (Response.successData(response))
                            {
                                // Stored before showExamInfo, which reads only this field; the
                                // click handlers and WaitingDotsTask read it later.
                                readingTest = response.getData();
                                showExamInfo();
                                svExamDesc.smoothScrollTo(0, 0);
                            }
                        }

                        @Override
                        public void onFailureText(int statusCode, Throwable error,
                                                  String responseString)
                        {
                            StringBuilder str = new StringBuilder();
                            str.append("requestReadingExamData onFailure ")
                                    .append(error.getMessage());
                            // 服务器繁忙(503)时，按钮在随机等待时间内显示等待动画
                            if (statusCode == 503)
                            {
                                // Same busy handling as the type 2 paper request. If readingTest
                                // is still null when the wait ends, WaitingDotsTask re-enables the
                                // button but leaves the last waiting text on it.
                                int dalayMilliSeconds = (new Random()).nextInt(1000) + 2000;
                                tvStart.setText(getString(R.string.school_exam_waiting));
                                tvStart.setEnabled(false);
                                tvStart.setBackgroundResource(R.drawable.btn_radius20_line_gray);
                                WaitingDotsTask task = new WaitingDotsTask(dalayMilliSeconds, 0);
                                tvStart.postDelayed(task, 300);
                            }
                            else
                            {
                                Toast.makeText(((BaseActivity) getActivity()),
                                        getString(R.string.school_exam_detail_get_error),
                                        Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onStart()
                        {
                            super.onStart();
                        }

                        @Override
                        public void onRequestFinished()
                        {
                        }
                    });
        }
        return rootView;
    }

    /**
     * Fills the bound views from readingTest and does nothing while it is null. Button text and
     * rule visibility change only for type 1 or 2; other types leave both as they were.
     */
    final void showExamInfo()
    {
        if (readingTest != null)
        {
            tvTitleName.setText(readingTest.getExamName());
            tvQuestionNum.setText(readingTest.getQuestionNum() + "题");
            String timeStr = "";
            // answerMaxCost is shown as seconds. Above 60 it becomes minutes plus any remaining
            // seconds: 150 gives 2分30秒 and 120 gives 2分, while exactly 60 stays 60秒 because the
            // test is strict.
            if (readingTest.getAnswerMaxCost() > 60)
            {
                int minute = readingTest.getAnswerMaxCost() / 60;
                int second = readingTest.getAnswerMaxCost() % 60;
                if (second > 0)
                {
                    timeStr = minute + "分" + second + "秒";
                }
                else
                {
                    timeStr = minute + "分";
                }
            }
            else
            {
                timeStr = readingTest.getAnswerMaxCost() + "秒";
            }
            // For example, 150 seconds and 20 questions give 2分30秒x20题.
            tvQuestionTime.setText(timeStr + "x" + readingTest.getQuestionNum() + "题");


            // A new adapter is built on each call, so calling again replaces the grid contents
            // entirely.
            ReadingExamBooksAdapter adapter = new ReadingExamBooksAdapter(((BaseActivity) getActivity()),
                    readingTest.getExamBooks());
            gvBooks.setAdapter(adapter);


            if (readingTest.getmReadingTestType() == 1)
            {
                tvSchoolExamRule.setVisibility(View.GONE);
                tvStart.setText(getString(R.string.reading_exam_start));
            }
            else if (readingTest.getmReadingTestType() == 2)
            {
                if (StringUtils.isEmpty(readingTest.getmRule()))
                {
                    tvSchoolExamRule.setVisibility(View.GONE);
                }
                else
                {
                    tvSchoolExamRule.setVisibility(View.VISIBLE);
                }
                tvStart.setText(getString(R.string.school_exam_start));
            }

            // Called after setAdapter so GridViewUtils works with the new items.
            GridViewUtils.setGridViewHeight(gvBooks);
        }
    }

    /**
     * Posts message 901 with the loading text in obj to dialogHandler; the matching 903 comes from
     * onRequestFinished or onPause.
     */
    private void showLoading()
    {
        Message msg = new Message();
        msg.what = 901;
        msg.obj = "正在获取试卷信息...";
        dialogHandler.sendMessage(msg);
    }

    /**
     * Latest error dialog, shared by both onClickStart branches and replaced on each new error, so
     * the dialog callbacks cancel whichever dialog was assigned last.
     */
    Dialog errorDialog = null;

    /**
     * 等待动画：每300毫秒轮换省略号的显示，时间用完后恢复开始按钮
     */
    final class WaitingDotsTask implements Runnable
    {
        /**
         * Milliseconds left; each run subtracts 300, the same as the posting interval.
         */
        int remainingMillis;

        /**
         * Cycles 0, 1, 2 and back to 0 on each tick, and picks where the highlighted tail of the
         * waiting text begins.
         */
        int dotPhase;

        public WaitingDotsTask(int remainingMillis, int dotPhase)
        {
            this.remainingMillis = remainingMillis;
            this.dotPhase = dotPhase;
        }

        @Override
        public void run()
        {
            // Does nothing once the fragment is detached, because getString needs an attached
            // fragment; nothing is reposted then, so the chain stops.
            if (isAdded())
            {
                String str = getString(R.string.school_exam_waiting);
                if (remainingMillis > 0)
                {
                    remainingMillis = remainingMillis - 300;
                    int index;
                    // Phase 0 starts the range at length-2, phase 1 at length-1, and phase 2 at
                    // length, which gives an empty range. For a 6-character text the ranges are
                    // [4,6), [5,6) and [6,6). The default case only matters for values other than
                    // 0 to 2, which are never passed here.
                    switch (dotPhase)
                    {
                        case 0:
                            index = str.length() - 2;
                            break;
                        case 1:
                            index = str.length() - 1;
                            break;
                        case 2:
                            index = str.length();
                            break;
                        default:
                            index = str.length();
                            break;
                    }

                    // The highlight colour is the button's drawing-cache background colour.
                    tvStart.setText(StringUtils.highlight(str, index, str.length(), tvStart.getDrawingCacheBackgroundColor()));
                    dotPhase = dotPhase + 1;
                    if (dotPhase >= 3)
                    {
                        dotPhase = 0;
                    }

                    // A new task carries the updated state instead of reposting this one.
                    WaitingDotsTask task = new WaitingDotsTask(remainingMillis, dotPhase);
                    tvStart.postDelayed(task, 300);
                }
                else
                {
                    // When readingTest is null or its type is neither 1 nor 2, the text from the
                    // last tick stays while the button is re-enabled.
                    if (readingTest != null)
                    {
                        if (readingTest.getmReadingTestType() == 1)
                        {
                            tvStart.setText(getString(R.string.reading_exam_start));
                        }
                        else if (readingTest.getmReadingTestType() == 2)
                        {
                            tvStart.setText(getString(R.string.school_exam_start));
                        }
                    }
                    tvStart.setEnabled(true);
                    // Undoes the gray background set when the wait began.
                    tvStart.setBackgroundResource(R.drawable.btn_radius20_bg_orange);
                }
            }
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Sends the same 903 that a finished request sends, so leaving the screen with a request
        // still pending gives the handler the same message.
        dialogHandler.sendEmptyMessage(903);
    }
}
