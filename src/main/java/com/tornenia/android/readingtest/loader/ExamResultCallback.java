/*
 * Handles the reply to an exam result request for an ExamResultLoader, parsing the body into a
 * Response<ReadingExamResultDTO> and updating the loader's result view. A reply with data is
 * appended to the view's list, and a reply without data shows the empty result. A failed request
 * removes an item keyed by the status code. onRequestFinished tells the view its data changed, so
 * appended or removed items are refreshed there rather than in each handler.
 */
package com.tornenia.android.readingtest.loader;

import com.google.gson.reflect.TypeToken;
import com.tornenia.android.common.BaseFragment;
import com.tornenia.android.common.network.ResponseCallback;
import com.tornenia.android.common.network.bean.Response;
import com.tornenia.android.common.util.JsonUtils;
import com.tornenia.android.readingtest.bean.ReadingExamResultDTO;

/**
 * 成绩加载回调
 */
public final class ExamResultCallback extends ResponseCallback {

    /**
     * Set to true by the only constructor, so each handler's guarded body runs.
     */
    final boolean showProgress;
    final ExamResultLoader loader;

    public ExamResultCallback(ExamResultLoader loader, BaseFragment fragment) {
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
            // The anonymous TypeToken subclass keeps the full generic type, so Gson builds a
            // nested ReadingExamResultDTO instead of a plain map.
            Response<ReadingExamResultDTO> result = JsonUtils.fromJson(responseString,
                    new TypeToken<Response<ReadingExamResultDTO>>() {
                    }.getType());
            //成绩计算成功
            if (Response.successData(result)) {
                // appendData, removeItem and notifyDataChanged come from DataAdapter, not from
                // ExamResultView itself.
                loader.resultView.appendData(result.getData());
            } else {
                //成绩计算失败
                if (Response.hasMessage(result)) {
                    String errorMessage = result.getMessages().get(0);
                }
                // Reached whenever successData rejects the reply, with or without a server
                // message, so the view falls back to its empty state here.
                loader.resultView.showEmptyResult();
            }
        }
    }

    @Override
    public void onFailureText(int statusCode, Throwable e, String responseString) {
        new StringBuilder("calculateResult onFailure ").append(e.getMessage());
        if (showProgress) {
            // The HTTP status code is passed as the argument to removeItem.
            loader.resultView.removeItem(statusCode);
        }
    }


    @Override
    public void onRequestFinished() {
        if (showProgress) {
            loader.resultView.notifyDataChanged();
        }
    }
}
