/*
 * Static helpers for sizing an ImageView from the screen width, and for measuring where text laid
 * out with StaticLayout passes a line limit.
 */
package com.tornenia.android.common.ui;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.util.ScreenUtils;

/**
 * 控件尺寸与文本测量工具
 */
public final class ViewSizeUtil {

    /**
     * Makes the image square. For example, a screen width of 1000 and a padding of 200 give a
     * width of (1000-200)*0.8 = 640, and a height of 640 because scale is 1.0. The view must
     * already have layout params.
     */
    public static int setImageViewSize(BaseActivity activity, ImageView imageView, ImageView.ScaleType scaleType) {
        int screenWidth = ScreenUtils.getScreenWidth(activity);
        int padding = ScreenUtils.scaleByDensity(activity, 100);
        int width = (int) ((screenWidth - padding)* 0.8);
        double scale = 1.0;
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.height = (int)(scale * width);
        params.width = width;
        imageView.setLayoutParams(params);
        imageView.setScaleType(scaleType);
        return width;
    }

    // 测量字符串显示在TextView中的截断位置和高度 0:超过maxLine行时为截断位置，否则为-1; 1:显示文本的高度; 2:全部文本的高度
    public static int[] measureTextLines(TextView textView, String text, int width, int maxLine) {
        TextPaint paint = textView.getPaint();
        StaticLayout layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
        int result[] = new int[3];
        if(layout.getLineCount() > maxLine) {
            int endIndex = layout.getLineStart(maxLine) - 1;
            result[0] = endIndex;
            result[1] = new StaticLayout(text.substring(0, endIndex), paint, width, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false)
                    .getHeight();
            result[2] = layout.getHeight();
        } else {
            result[0] = -1;
            result[1] = layout.getHeight();
            result[2] = layout.getHeight();
        }
        return result;
    }
}
