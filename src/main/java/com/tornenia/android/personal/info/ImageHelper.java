/*
 * Loads local image files into Picasso targets and uploads a list of files as one multipart
 * request, passing the outcome to an UploadCallback. Every Picasso load uses the activity given to
 * the constructor as its context. Uploads go through the xUtils HTTP client and report back
 * asynchronously.
 */
package com.tornenia.android.personal.info;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.third.multi_image_selector.UploadCallback;

import java.io.File;
import java.util.List;

import com.tornenia.android.common.network.HttpClientWrapper;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public final class ImageHelper {
    public BaseActivity activity;

    public ImageHelper(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Does nothing when the path does not exist, so the target gets no callback for a missing
     * file. An existing file is loaded at full size.
     */
    public final void loadImage(Target target, String absoluteFilePath) {
        File file = new File(absoluteFilePath);
        if (file.exists()) {
            Picasso.with(activity).load(file).into(target);
        }
    }

    /**
     * Each existing path is loaded into the same target, cropped to 300 by 300 and tagged so
     * Picasso can pause or cancel the loads as a group. Missing paths are skipped.
     */
    public final void loadImages(Target target, List<String> absoluteFilePaths) {
        for (String absoluteFilePath : absoluteFilePaths) {
            File file = new File(absoluteFilePath);
            if (file.exists()) {
                Picasso.with(activity).load(file).resize(300, 300).centerCrop().tag("ImageUpload").into(target);
            }
        }
    }

    public final void uploadFiles(List<File> files, final UploadCallback uploadCallback) {
        RequestParams params = new RequestParams(HttpClientWrapper.serverUrl("https://mapi2.library-app.example/"));
        params.setMultipart(true);
        // Part names start at 1, so a list of three files is sent as file1, file2 and file3.
        int i = 0;
        for (File file : files) {
            ++i;
            params.addBodyParameter("file" + i, file);
        }

        // Errors and cancellations both go to onUploadFailed, so the caller cannot tell them
        // apart. onFinished adds nothing to either path.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                uploadCallback.onUploadSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                uploadCallback.onUploadFailed(ex);
            }

            @Override
            public void onCancelled(CancelledException cex) {
                uploadCallback.onUploadFailed(cex);
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
