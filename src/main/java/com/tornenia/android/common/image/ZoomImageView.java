/*
 * Displays a bitmap through an image matrix made of baseMatrix followed by supplementMatrix; every
 * zoom and pan edits supplementMatrix, and its x scale is reported as the current zoom.
 * setImageBitmap resets the matrices, records the bitmap size, derives minScale and the
 * fit-to-screen scaleRate, zooms to that scale centred, then notifies the load listener. Zooms are
 * clamped to minScale..maxScale and centred against PictureShowActivity's static screen size, and
 * flingBy animates a vertical shift on the view's handler over 200 ms.
 */
package com.tornenia.android.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class ZoomImageView extends AppCompatImageView {


    // 初始化匹配矩阵
    protected Matrix baseMatrix = new Matrix();

    // 图片辅助矩阵（用户处理图片的平移，缩放）
    protected Matrix supplementMatrix = new Matrix();

    // 获取最终显示图片的矩阵信息
    private Matrix drawMatrix = new Matrix();

    /**
     * Reused by getScale so no array is allocated per call.
     */
    private final float[] matrixValues = new float[9]; // 图片矩阵信息

    protected Bitmap bitmap = null; // 图片

    // 用于执行平移动画
    protected Handler handler = new Handler();

    // 图片的宽高
    private int imageWidth, imageHeight;
    // 最适大小的时候的缩放倍数，和可允许双击图片放大的倍数
    private float scaleRate;

    // 默认参数
    int defaultIndexA = -1, defaultIndexB = -1;

    // 默认最大缩放级别
    float maxScale = 3.0f;
    // 默认最小缩放级别
    float minScale;

    public ZoomImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);

    }

    public ZoomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.MATRIX);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    /**
     * 添加一个回调事件来检测当图片完成了显示
     */
    public interface OnLoadFinishListener {
        public void onLoadFinish();
    }

    /**
     * 缩放到指定大小
     */
    protected final void zoomTo(float scale) {
        // 缩放超出范围
        if (scale > maxScale)
            scale = maxScale;
        else if (scale < minScale)
            scale = minScale;

        // rate is the ratio of target to current zoom, so going from 0.5 to a clamped 1.5 posts a
        // scale of 3. The image is then shifted by half the difference of its left and right gaps
        // (and likewise vertically) so they become equal: gaps 100 and 180 on a 1080 px screen
        // give a 40 px shift and gaps of 140 each.
        float rate = scale / getScale();
        supplementMatrix.postScale(rate, rate);
        setImageMatrix(getImageViewMatrix());
        if (bitmap != null) { // 不为空的话，居中
            Matrix matrix = getImageViewMatrix();
            RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
            matrix.mapRect(rect);
            float imageLeft = rect.left;
            float imageRight = PictureShowActivity.screenWidth - rect.right;

            float imageTop = rect.top;
            float imageBottom = PictureShowActivity.screenHeight - rect.bottom;
            translate((imageRight - imageLeft) / 2,
                    (imageBottom - imageTop) / 2);

            setImageMatrix(getImageViewMatrix());
        }
    }

    /**
     * 移动位移
     */
    public final void translate(float dx, float dy) {
        // Posted after the scale, so dx and dy are screen pixels whatever the current zoom.
        supplementMatrix.postTranslate(dx, dy);
        setImageMatrix(getImageViewMatrix());
    }

    /**
     * 选择在某点为中心点进行缩放
     */
    protected final void zoomAtPoint(float scale, int x, int y) {
        // 缩放超出范围
        if (scale > maxScale)
            scale = maxScale;
        else if (scale < minScale)
            scale = minScale;

        float rate = scale / getScale();
        // Scaling about (x, y) keeps that point fixed under the fingers; afterwards only an axis
        // on which the image is smaller than the screen is centred, so a zoomed-in image stays
        // where the pinch put it.
        supplementMatrix.postScale(rate, rate, x, y);
        setImageMatrix(getImageViewMatrix());
        if (bitmap != null) {
            Matrix matrix = getImageViewMatrix();
            RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
            matrix.mapRect(rect);
            float imageLeft = rect.left;
            float imageRight = PictureShowActivity.screenWidth - rect.right;
            float imageTop = rect.top;
            float imageBottom = PictureShowActivity.screenHeight - rect.bottom;
            new StringBuilder("image.getWidth(): ").append(rect.right - rect.left);
            float fromX = 0.0f;
            float fromY = 0.0f;
            if (rect.right - rect.left < PictureShowActivity.screenWidth)
                fromX = (imageRight - imageLeft) / 2;

            if (rect.bottom - rect.top < PictureShowActivity.screenHeight)
                fromY = (imageBottom - imageTop) / 2;
            translate(fromX, fromY);
            setImageMatrix(getImageViewMatrix());
        }
    }

    // 平移动画已移动的距离
    float animationOffset = 0.0f;

    /**
     * Each frame sets the target shift to step times elapsed time, capped at 200 ms, and
     * translates only the difference from what has moved so far, so the total equals x even when
     * frames run late: for x = -100, 50 ms in the target is -25 and the last frame reaches -100.
     */
    protected final void flingBy(float x) {
        animationOffset = 0.0f;
        final long startTime = System.currentTimeMillis();
        // 每毫秒的位移
        final float step = x / 200.0f;
        handler.post(new Runnable() {
            // 本次动画已移动的距离
            private float moved = 0.0f;

            public void run() {
                long elapsed = Math.min(System.currentTimeMillis() - startTime, 200);
                float target = step * elapsed;
                translate(0, target - moved);
                moved = target;
                animationOffset = target;
                if (elapsed < 200) {
                    handler.postDelayed(this, 1);
                }
            }
        });
    }

    /**
     * Rebuilt into the same drawMatrix each call, so a caller holding the result sees it change on
     * the next call.
     */
    protected Matrix getImageViewMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(supplementMatrix);
        return drawMatrix;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    /**
     * 获取缩放倍数
     */
    public float getScale() {
        // Reads only the supplementary matrix's x scale, which equals the zoom while it holds just
        // scales and translations.
        supplementMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    public float getScaleRate() {
        return scaleRate;
    }

    // 设置图片并初始化缩放
    @Override
    public void setImageBitmap(Bitmap bm) {
        // The bitmap must not be null. New matrices drop any zoom left from a previous bitmap on a
        // reused view. minScale is half the screen width over the image width, and scaleRate the
        // smaller of the two screen-to-image ratios: a 2000 x 1000 image on a 1080 x 1920 screen
        // gets min(0.54, 1.92) = 0.54.
        super.setImageBitmap(bm);
        imageHeight = bm.getHeight();
        imageWidth = bm.getWidth();
        this.bitmap = bm;
        // 初始化最常用的几个对象
        baseMatrix = new Matrix();
        supplementMatrix = new Matrix();
        drawMatrix = new Matrix();

        // 计算最小缩放级别
        minScale = PictureShowActivity.screenWidth / 2.0f / imageWidth;

        // 当初始图片小于屏幕时，放大至适合屏幕的大小
        scaleRate = Math.min((float) PictureShowActivity.screenWidth
                        / (float) imageWidth,
                (float) PictureShowActivity.screenHeight
                        / (float) imageHeight);
        // 居中
        zoomTo(scaleRate);
        // Called with no null check, so a listener must be set before the first bitmap.
        loadFinishListener.onLoadFinish();
    }


    /**
     * Changes only the size the gallery's bounds checks read; the matrix is left as it is.
     */
    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }


    /**
     * 添加回调方法
     */
    private OnLoadFinishListener loadFinishListener = null;

    public void setOnLoadFinishListener(OnLoadFinishListener l) {
        loadFinishListener = l;
    }


}
