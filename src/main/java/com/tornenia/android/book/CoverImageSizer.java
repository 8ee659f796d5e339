/*
 * Sizes a cover ImageView to a share of the screen width at a fixed height-to-width ratio and
 * center-crops the image.
 */
package com.tornenia.android.book;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.util.ScreenUtils;

public final class CoverImageSizer {
    public static int applyCoverSize(BaseActivity activity, int margin, double ratio, double coverRatio, ImageView ivCover) {
        // Screen width minus two density-scaled margins, divided by ratio. For example, 1080 px
        // with margins that scale to 360 px in total and a ratio of 4 gives 180 px wide, and 270
        // px tall at 1.5.
        int width = (int)((ScreenUtils.getScreenWidth(activity) - ScreenUtils.scaleByDensity(activity, margin * 2)) / ratio);

        ViewGroup.LayoutParams lp = ivCover.getLayoutParams();
        lp.height = (int)(width * coverRatio);
        lp.width = width;

        ivCover.setLayoutParams(lp);
        ivCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return width;
    }

    public static int applyDefaultCoverSize(BaseActivity activity, int cols, ImageView ivCover) {
        return applyCoverSize(activity, 65, cols, 1.5, ivCover);
    }
}
