/*
 * Handles the reply to a school exam result request for an ExamResultLoader, parsing it into a
 * Response<SchoolExamResultDTO>. Data goes to showResult as a single object, and a reply without
 * data shows the school empty state. A failed request shows an error keyed by the status code.
 * Unlike the reading exam result callback, it calls dedicated view methods rather than the list
 * adapter ones, and it hides the loading indicator when the request finishes.
 */
package com.tornenia.android.readingtest.loader;

import com.google.gson.reflect.TypeToken;
import com.tornenia.android.common.BaseFragment;
import com.tornenia.android.common.network.ResponseCallback;
import com.tornenia.android.common.network.bean.Response;
import com.tornenia.android.common.util.JsonUtils;
import com.tornenia.android.school.bean.SchoolExamResultDTO;

/**
 * 成绩加载回调
 */
public final class SchoolExamResultCallback extends ResponseCallback {

    /**
     * The constructor always sets this to true, so every guard passes.
     */
    final boolean showProgress;
    final ExamResultLoader loader;

    public SchoolExamResultCallback(ExamResultLoader loader, BaseFragment fragment) {
        super(fragment, true);
        this.loader = loader;
        this.showProgress = true;
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onSuccessText(int statusCode, String responseString) {
        if (showProgress) {
            Response<SchoolExamResultDTO> result = JsonUtils.fromJson(responseString,
                    new TypeToken<Response<SchoolExamResultDTO>>() {
                    }.getType());
            //成绩计算成功
            if (Response.successData(result)) {
                loader.resultView.showResult(result.getData());
            } else {
                //成绩计算失败
                if (Response.hasMessage(result)) {
                    String errorMessage = result.getMessages().get(0);
                }

                // Shown whenever successData rejects the reply, whether or not a message came
                // back.
                loader.resultView.showSchoolEmptyResult();
            }
        }
    }

    @Override
    public void onFailureText(int statusCode, Throwable e, String responseString) {
        new StringBuilder("calculateResult onFailure ").append(e.getMessage());
        if (showProgress) {
            // The view receives the HTTP status code as its error code.
            loader.resultView.showError(statusCode);
        }
    }


    @Override
    public void onRequestFinished() {
        if (showProgress) {
            loader.resultView.hideLoading();
        }
    }
}
