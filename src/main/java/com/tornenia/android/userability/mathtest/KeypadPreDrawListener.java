/*
 * Sizes the math exam keypad and images from the zero key's measured width, once, just before a
 * draw. Each key becomes a square with the zero key's width. The question, result and confirm
 * images become four keys wide, with heights that keep their bitmaps' aspect ratios. It also
 * stores symbolScale on the fragment and scales the result flag by the key's width-to-height
 * ratio.
 */
package com.tornenia.android.userability.mathtest;

import android.graphics.BitmapFactory;
import android.view.ViewTreeObserver;

import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.util.ImageUtil;
import com.tornenia.android.common.util.ScreenUtils;

final class KeypadPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final MathExamFragment fragment;

    KeypadPreDrawListener(MathExamFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreDraw() {
        // Removed first so it runs only once; the size changes below cause more pre-draw passes,
        // which would otherwise enter it again.
        this.fragment.iBtnNumberZero.getViewTreeObserver().removeOnPreDrawListener(this);
        int ivWidth = this.fragment.iBtnNumberZero.getWidth();
        int ivHeight = this.fragment.iBtnNumberZero.getHeight();
        new StringBuilder("ivWidth:").append(ivWidth).append(" ivHeight: ").append(ivHeight);
        // A key that is already square is left alone, so nothing is resized and symbolScale keeps
        // its earlier value.
        if (ivWidth != ivHeight) {
            BitmapFactory.Options options = ImageUtil.getBitmapOptions((BaseActivity) this.fragment.getActivity(), R.mipmap
                    .math_question_bg);
            // Height of a row four keys wide at the bitmap's aspect ratio; e.g. a 600x300 bitmap
            // and ivWidth 200 give 300/600*200*4 = 400.
            int symbolHeight = (int) (((((double) options.outHeight) * 1.0d) / ((double) options.outWidth)) * ((double) ivWidth) * 4.0d);
            new StringBuilder(" options.outHeight : ").append(options.outHeight).append(" questionHeight : ").append(symbolHeight);
            // Maps the bitmap's height onto 90% of the shown height; with the numbers above,
            // 400*0.9/300 = 1.2.
            this.fragment.symbolScale = (((double) symbolHeight) * 0.9d) / ((double) options.outHeight);
            ScreenUtils.setRelativeLayoutSize(ivWidth * 4, symbolHeight, this.fragment.ivQuestion);
            options = ImageUtil.getBitmapOptions((BaseActivity) this.fragment.getActivity(), R.mipmap.math_result_bg);
            ScreenUtils.setRelativeLayoutSize(ivWidth * 4, (int) (((((double) options.outHeight) * 1.0d) / ((double) options.outWidth)) * ((double) ivWidth) * 4.0d), this.fragment.ivResult);
            // Every key, the zero key included, is forced square at the zero key's width.
            ScreenUtils.setLinearLayoutSize(ivWidth, ivWidth, this.fragment.iBtnNumberOne);
            ScreenUtils.setLinearLayoutSize(ivWidth, ivWidth, this.fragment.iBtnNumberTwo);
            ScreenUtils.setLinearLayoutSize(ivWidth, ivWidth, this.fragment.iBtnNumberThree);
            ScreenUtils.setLinearLayoutSize(ivWidth, ivWidth, this.fragment.iBtnNumberFour);
            ScreenUtils.setLinearLayoutSize(ivWidth, ivWidth, this.fragment.iBtnNumberFive);
            ScreenUtils.setLinearLayoutSize(ivWidth, ivWidth, this.fragment.iBtnNumberSix);
            ScreenUtils.setLinearLayoutSize(ivWidth, ivWidth, this.fragment.iBtnNumberSeven);
            ScreenUtils.setLinearLayoutSize(ivWidth, ivWidth, this.fragment.iBtnNumberEight);
            ScreenUtils.setLinearLayoutSize(ivWidth, ivWidth, this.fragment.iBtnNumberNine);
            ScreenUtils.setLinearLayoutSize(ivWidth, ivWidth, this.fragment.iBtnNumberZero);
            ScreenUtils.setLinearLayoutSize(ivWidth, ivWidth, this.fragment.iBtnMathDot);
            ScreenUtils.setLinearLayoutSize(ivWidth, ivWidth, this.fragment.iBtnMathBack);
            options = ImageUtil.getBitmapOptions((BaseActivity) this.fragment.getActivity(), R.mipmap.btn_math_sure);
            ScreenUtils.setLinearLayoutSize(ivWidth * 4, (int) (((((double) options.outHeight) * 1.0d) / ((double) options.outWidth)) * ((double) ivWidth) * 4.0d), this.fragment.iBtnMathSure);
            // Key width over height; e.g. a 200x250 key gives 0.8, so the flag is shown at 80% of
            // its bitmap's size.
            double width = (((double) ivWidth) * 1.0d) / ((double) ivHeight);
            options = ImageUtil.getBitmapOptions((BaseActivity) this.fragment.getActivity(), R.mipmap.ic_math_result_right);
            ScreenUtils.setRelativeLayoutSize((int) (((double) options.outWidth) * width), (int) (((double) options.outHeight) * width), this.fragment.ivFlag);
        }
        // Returning true lets the pending frame draw.
        return true;
    }
}
