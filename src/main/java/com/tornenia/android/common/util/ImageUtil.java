/*
 * Reads an image resource's dimensions without loading its pixels.
 */
package com.tornenia.android.common.util;

import android.content.Context;
import android.graphics.BitmapFactory;

/**
 * 图片工具类
 */
public final class ImageUtil {

    private ImageUtil() {
    }

    /**
     * 只读图片资源的宽高(outWidth/outHeight),不解码像素
     */
    public static BitmapFactory.Options getBitmapOptions(Context context, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, the decode returns no bitmap and only fills the out fields
        // of options.
        BitmapFactory.decodeResource(context.getResources(), resId, options);
        return options;
    }
}
