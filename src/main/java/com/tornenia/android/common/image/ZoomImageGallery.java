/*
 * Pages through pictures in a Gallery while letting the selected page's ZoomImageView be
 * pinch-zoomed, double-tapped and dragged; horizontal drags move the image until its edge is
 * reached and only then scroll the gallery. The image is found through the selected view's tag, so
 * only pages tagged with a PictureShowAdapter.ViewHolder react to these gestures. The touch
 * listener and onScroll set the shared scrollable flag and downPosition, which onFling reads to
 * decide whether a rightward fling on the first page finishes the activity. All bounds are
 * measured against PictureShowActivity's static screen size.
 */
package com.tornenia.android.common.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;

public class ZoomImageGallery extends Gallery {
    private ZoomImageView currentImage; // 当前显示的图片

    /**
     * Set true on each finger down and false once a pinch starts or a drag is locked to panning
     * the image; onFling only finishes the activity while it is still true.
     */
    private boolean scrollable = true; // 是否可滚动

    private Activity activity; // 即点击左侧刚好到第一张时退出activity

    // 手势监听
    private GestureDetector gestureDetector;

    /**
     * -1 until the first touch; each finger down stores the selected page, which onFling checks
     * for page 0.
     */
    private int downPosition = -1;
    private boolean ableLeftExit = false;

    // 重写继承的Gallery的构造方法
    public ZoomImageGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Each constructor casts the context, so this view can only be created with an Activity
        // context.
        this.activity = (Activity) context;
    }

    public ZoomImageGallery(Context context) {
        super(context);
        this.activity = (Activity) context;
    }

    public ZoomImageGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor, the one layout inflation calls, installs the gesture detector and
        // touch listener; the other two leave both unset.
        this.activity = (Activity) context;
        // 初始化手势监听
        gestureDetector = new GestureDetector(new DoubleTapListener());

        // 设置触控监听
        this.setOnTouchListener(new OnTouchListener() {
            // 距离
            float lastDistance = 0;
            // 当前显示图片的缩放倍数
            float scale = 0;


            public boolean onTouch(View v, MotionEvent event) {

                // The detector sees every event first so double taps are caught; the listener
                // returns false so the Gallery still handles the event and its onScroll and
                // onFling run.
                gestureDetector.onTouchEvent(event);

                View currentView = ZoomImageGallery.this.getSelectedView();
                Object tag = currentView.getTag();

                if (tag instanceof PictureShowAdapter.ViewHolder) {

                    PictureShowAdapter.ViewHolder holder = (PictureShowAdapter.ViewHolder) tag;
                    currentImage = holder.zoomImage;

                    switch (event.getAction()) {
                        // 手指压下屏幕
                        case MotionEvent.ACTION_DOWN:
                            // Zero marks the pinch baseline as not yet recorded; scale keeps the
                            // zoom at finger down.
                            lastDistance = 0;
                            // 记录下按下后的倍数
                            scale = currentImage.getScale();
                            // 在按下的时候,让图片可以移动
                            scrollable = true;
                            downPosition = getSelectedItemPosition();

                            break;
                        // 移动时记录上一次的触点位置
                        case MotionEvent.ACTION_MOVE:
                            // 移动时如果是双指
                            if (event.getPointerCount() == 2) {
                                // Zoom follows the ratio of the current finger spacing to the
                                // spacing at the first two-finger move, applied to the zoom at
                                // finger down, so it does not compound between moves: zoom 1.0,
                                // baseline 200 px, now 300 px gives 1.5, which zoomAtPoint then
                                // clamps.
                                scrollable = false;
                                // 计算第一触点与第二触点坐标差的平方
                                float spacing = (float) (Math.pow(event.getX(0)
                                        - event.getX(1), 2) + Math.pow(
                                        event.getY(0) - event.getY(1), 2));
                                // 计算两个触点间坐标距离
                                float movedDistance = (float) Math.sqrt(spacing);
                                // 判断上一次两个手指间的距离是否记录下了
                                if (lastDistance == 0)
                                    lastDistance = movedDistance;
                                else {
                                    // 缩放倍数
                                    float scaleValue = movedDistance / lastDistance;
                                    // 缩放中点位置
                                    int midX = (int) (event.getX(0) + event.getX(1)) / 2;
                                    // The coordinate sum is cast to int before halving, so 100.7
                                    // and 301.2 give 401 / 2 = 200.
                                    int midY = (int) (event.getY(0) + event.getY(1)) / 2;
                                    // 缩放到的大小
                                    float stopScale = scale * scaleValue;

                                    // 缩放
                                    currentImage.zoomAtPoint(stopScale, midX, midY);
                                }
                            }

                            break;
                        // 手指离开屏幕
                        case MotionEvent.ACTION_UP:
                            // On lift, only an image larger than the screen in either direction is
                            // checked, and only vertically: one that fits vertically is pulled
                            // back inside the screen, one taller than the screen has any top or
                            // bottom gap closed. For height 1500 on a 1200 px screen with its top
                            // at 100, flingBy(-100) moves the top to 0.
                            float width = currentImage.getScale()
                                    * currentImage.getImageWidth();
                            float height = currentImage.getScale()
                                    * currentImage.getImageHeight();
                            // 如果图片大于屏幕
                            if ((int) width > PictureShowActivity.screenWidth
                                    || (int) height > PictureShowActivity.screenHeight) {
                                // 判断图片是否超出边界
                                // 获取图片的各个定点信息
                                float px[] = new float[9];
                                currentImage.getImageMatrix().getValues(px);

                                // MTRANS_Y of the image matrix is the image's top edge in view
                                // coordinates.
                                float imageTop = px[Matrix.MTRANS_Y];
                                float imageBottom = imageTop + height;
                                if (height <= PictureShowActivity.screenHeight) {
                                    if (imageTop < 0) {
                                        // 执行顶边动画
                                        currentImage.flingBy(-imageTop);
                                    }
                                    // 底边出屏
                                    if (imageBottom > PictureShowActivity.screenHeight) {
                                        // 执行底边动画
                                        currentImage
                                                .flingBy(PictureShowActivity.screenHeight
                                                        - imageBottom);
                                    }
                                } else {
                                    // 顶边出屏
                                    if (imageTop > 0)
                                        currentImage.flingBy(-imageTop);
                                    // 底边出屏
                                    if (imageBottom < PictureShowActivity.screenHeight) {
                                        currentImage
                                                .flingBy(PictureShowActivity.screenHeight
                                                        - imageBottom);
                                    }
                                }
                            }
                            break;
                        default:
                            break;
                    }

                }
                return false;
            }
        });
    }

    /**
     * 判断是否左右滑
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        // 判断是不是左右滑动
        double xOffset = e2.getX() - e1.getX();
        double yOffset = e2.getY() - e1.getY();

        new StringBuilder("x offset ").append(xOffset).append(" y offset ")
                .append(yOffset);

        // A fling more vertical than horizontal is consumed without changing page.
        if (Math.abs(xOffset) < Math.abs(yOffset)) {
            return true;
        }
        // A finger moving right maps to DPAD_LEFT, the previous page; the page change goes through
        // onKeyDown, so one fling moves one page.
        int keycode2 = e2.getX() > e1.getX() ? KeyEvent.KEYCODE_DPAD_LEFT
                : KeyEvent.KEYCODE_DPAD_RIGHT;
        if (keycode2 == KeyEvent.KEYCODE_DPAD_LEFT) {
            // Finishes the activity on a rightward fling only if the touch began on page 0, no
            // pinch or image-locked drag cleared scrollable, and setAbleLeftExit(true) was called.
            if (downPosition == 0 && scrollable && ableLeftExit) {
                activity.finish();
            }
        }
        onKeyDown(keycode2, null);
        return false;
    }

    /**
     * distanceX and distanceY are the previous minus the current touch position, so positive means
     * the finger moved left or up. When the scaled image is larger than the screen, vertical drags
     * always pan the image and horizontal drags pan it until an edge is reached, then scroll the
     * gallery instead; an image that fits hands the whole drag to the gallery.
     */
    @Override
    /**
     * 滑动时
     * @param distanceX x轴上的路程
     * @param distanceY y轴上的路程
     */
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        // 获得适配器当前的view对象
        View currentView = ZoomImageGallery.this.getSelectedView();
        Object tag = currentView.getTag();

        if (tag instanceof PictureShowAdapter.ViewHolder) {
            PictureShowAdapter.ViewHolder holder = (PictureShowAdapter.ViewHolder) tag;
            currentImage = holder.zoomImage;

            // 允许拖拉
            float[] px = new float[9];
            currentImage.getImageMatrix().getValues(px);

            float width, height;
            // 判断单指拖动动作是否能被允许(获得拖动允许: 图片的缩放大小(倍数)>屏幕大小)
            width = currentImage.getScale() * currentImage.getImageWidth(); // 获得用户缩放后的图片大小
            height = currentImage.getScale() * currentImage.getImageHeight();
            if ((int) width > PictureShowActivity.screenWidth
                    || (int) height > PictureShowActivity.screenHeight) {
                // translateX becomes the image's right edge: with width 2000 and MTRANS_X -500 it
                // is 1500, still past a 1080 px screen, so while r.left is 0 a leftward drag pans
                // the image.
                float translateX = px[Matrix.MTRANS_X]; // 获取缩放后的位移
                translateX += width; // 获得当前位图横向位移+自身的宽度

                // r is the view's own visible rectangle, not the bitmap's; its left above 0 or
                // right below the screen width means the page itself has been slid part way by the
                // gallery, so the gallery keeps scrolling.
                Rect r = new Rect();
                currentImage.getGlobalVisibleRect(r);
                new StringBuilder("r.top ").append(r.top).append(" r.left ")
                        .append(r.left);

                // 向上
                if (distanceY > 0) {
                    // Vertical panning has no bounds check here; the ACTION_UP handler pulls the
                    // image back.
                    currentImage.translate(0, -distanceY);
                } else if (distanceY < 0) { // 向下
                    currentImage.translate(0, -distanceY);
                }
                // 向左
                if (distanceX > 0) {
                    // 图片左边在屏幕左边的右边
                    if (r.left > 0 && r.left != 0)
                        super.onScroll(e1, e2, distanceX, 0);
                    else if (translateX < PictureShowActivity.screenWidth) // 图片右边在屏幕内
                        super.onScroll(e1, e2, distanceX, 0);
                    else { // 能保证左边在屏幕内
                        currentImage.translate(-distanceX, 0);
                    }
                } else if (distanceX < 0) {
                    // 图片右边在屏幕右边的左面
                    if (r.right < PictureShowActivity.screenWidth) {
                        // Clearing scrollable here stops a later fling from finishing the
                        // activity.
                        scrollable = false;

                        new StringBuilder("r.right < PictureShowActivity.screenWidth: ").append(r.right);
                        // Passing 0 for distanceY keeps the gallery's own scroll horizontal.
                        super.onScroll(e1, e2, distanceX, 0);
                    } else if (px[Matrix.MTRANS_X] > 0)// 图片左边在屏幕内
                        super.onScroll(e1, e2, distanceX, 0);
                    else { // 能保证右边在屏幕内
                        scrollable = false;
                        currentImage.translate(-distanceX, 0);
                    }
                }
            } else {
                super.onScroll(e1, e2, distanceX, distanceY);
            }
        } else {
            super.onScroll(e1, e2, distanceX, distanceY);
        }

        return false;
    }

    /**
     * 设置当前页为0的时候可以左划退出Activity
     */
    public void setAbleLeftExit(boolean ableLeftExit) {
        this.ableLeftExit = ableLeftExit;
    }

    /**
     * 双击监听
     */
    private final class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {
        // 双击的消息源
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            View currentView = ZoomImageGallery.this.getSelectedView();
            Object tag = currentView.getTag();

            if (tag instanceof PictureShowAdapter.ViewHolder) {
                PictureShowAdapter.ViewHolder holder = (PictureShowAdapter.ViewHolder) tag;
                // A zoom above the fit scale goes back to it; otherwise it zooms to 1, the
                // bitmap's own pixel size. A 4000 px-wide picture on a 1080 px screen fits at
                // 0.27, so double taps toggle between 0.27 and 1.
                currentImage = holder.zoomImage;
                // 图片实际缩放大小
                float scale = currentImage.getScale();
                // 判断缩放倍数
                if (scale > currentImage.getScaleRate()) {

                    new StringBuilder(" getScale").append(currentImage.getScale()).append(" getScaleRate").append(currentImage.getScaleRate());
                    currentImage.zoomTo(currentImage.getScaleRate());
                } else
                    currentImage.zoomTo(1);
            }

            return true; // 消费者消息
        }
    }

}
