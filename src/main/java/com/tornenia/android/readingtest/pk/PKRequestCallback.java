package com.tornenia.android.readingtest.pk;

import com.tornenia.android.common.BaseFragment;
import com.tornenia.android.common.network.ResponseCallback;

/**
 * Response handler of the PK result request: reports the start (with the loading flag), the
 * status code with the body, and failures, under the names PKExamFragment uses.
 */
public abstract class PKRequestCallback extends ResponseCallback {

    public PKRequestCallback(BaseFragment fragment) {
        super(fragment);
    }

    @Override
    public void onStart() {
        super.onStart();
        onStart(true);
    }

    public void onStart(boolean isCached) {
    }

    @Override
    public void onSuccessText(int statusCode, String contentText) {
        onSuccessed(statusCode, contentText.getBytes());
    }

    @Override
    public void onFailureText(int statusCode, Throwable error, String contentText) {
        onFailured(error, contentText.getBytes(), false);
    }

    protected abstract void onSuccessed(int statusCode, byte[] bytes);

    protected void onSuccessed(String response) {
    }

    protected abstract void onFailured(Throwable throwable, byte[] bytes, boolean isCached);
}
