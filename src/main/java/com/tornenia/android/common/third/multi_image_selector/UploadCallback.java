/*
 * Callback pair reporting an upload's outcome: the server's response text or the thrown error.
 */
package com.tornenia.android.common.third.multi_image_selector;

/**
 * 选中的图片上传完成的回调
 */
public interface UploadCallback {
    /**
     * @param result 服务器返回的内容
     */
    void onUploadSuccess(String result);

    void onUploadFailed(Throwable error);
}
