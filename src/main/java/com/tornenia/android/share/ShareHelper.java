/*
 * Builds ACTION_SEND intents and always shows the system chooser. It shares either a text made of
 * title, subtitle and link, or a screenshot of the current window. shareScreen draws the window
 * into a bitmap, stores it through MediaStore and shares its URI, and falls back to text alone
 * when no URI comes back.
 */
package com.tornenia.android.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;

/**
 * 分享:通过系统的分享选择框(ACTION_SEND)
 */
public final class ShareHelper {

    /**
     * Only static methods are offered, so no instance is ever made.
     */
    private ShareHelper() {
    }

    /**
     * 分享一个链接:标题、副标题和链接作为文字发出,img(封面地址)附在主题里不下载
     */
    public static void shareBook(Activity activity, String img, String title, String subTitle, String link) {
        StringBuilder text = new StringBuilder();
        // Null or empty parts are skipped. For example, title A, an empty subtitle and link L give
        // the text A, a line break, then L.
        if (title != null && title.length() > 0) {
            text.append(title).append("\n");
        }
        if (subTitle != null && subTitle.length() > 0) {
            text.append(subTitle).append("\n");
        }
        if (link != null) {
            text.append(link);
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_title)));
    }

    /**
     * 分享当前屏幕的截图,text作为附带文字
     */
    public static void shareScreen(BaseActivity activity, String text) {
        View root = activity.getWindow().getDecorView().getRootView();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        String uri = null;
        // A window that is not yet laid out has zero size, and Bitmap.createBitmap rejects zero
        // dimensions. In that case the image step is skipped and uri stays null.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // insertImage returns null when it fails, and that leads to the plain-text branch
            // below.
            uri = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, "share", text);
        }
        if (uri != null) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(uri));
        } else {
            intent.setType("text/plain");
        }
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_title)));
    }
}
