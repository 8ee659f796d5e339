package com.tornenia.android.personal.info;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.third.multi_image_selector.UploadCallback;

import java.io.File;
import java.util.List;

import org.xutils.http.e_2;

public final class ImageHelper {
    public BaseActivity activity;

    public ImageHelper(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * A missing file is skipped silently and target is never called.
     */
    public final void loadImage(Target target, String absoluteFilePath) {
        File file = new File(absoluteFilePath);
        if (file.exists()) {
            Picasso.with(activity).load(file).into(target);
        }
    }

    /**
     * Target receives one load per existing file, and missing paths are skipped.
     */
    public final void loadImages(Target target, List<String> absoluteFilePaths) {
        for (String absoluteFilePath : absoluteFilePaths) {
            File file = new File(absoluteFilePath);
            if (file.exists()) {
                Picasso.with(activity).load(file).a(300, 300).a().a("ImageUpload").c().into(target);
            }
        }
    }

    /**
     * Files are attached as parts "file1", "file2" and so on, numbered from 1 in list order.
     */
    public final void uploadFiles(List<File> files, UploadCallback uploadCallback) {
        e_2 params = new e_2("https://mapi2.library-app.example/");
        int i = 0;
        for (File file : files) {
            ++i;
            params.a("file" + i, file);
        }

        org.xutils.c.b().a(params, new a$2(this, uploadCallback));
    }
}
