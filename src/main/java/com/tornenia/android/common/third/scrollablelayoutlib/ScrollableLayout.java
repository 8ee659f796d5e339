/*
 * Vertical LinearLayout that scrolls its own content by up to the first child's height before the
 * current list scrolls. onMeasure measures that header and lays the children out over the view
 * height plus the header height. dispatchTouchEvent decides for each drag whether the layout
 * itself moves or the children get the events. A Scroller carries flings through computeScroll,
 * and scrollTo clamps every position and reports it to the listener. The current list is read from
 * the shared ScrollableHelper.
 */
package com.tornenia.android.common.third.scrollablelayoutlib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * 头部可以滚出屏幕的布局：第一个子view是头部，上滑时先把头部滚走，头部收起后再由当前列表滚动；
 * 下滑时列表回到顶部后再展开头部
 */
public class ScrollableLayout extends LinearLayout {

    private final ScrollableHelper helper = new ScrollableHelper();
    private final Scroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private VelocityTracker velocityTracker;
    private OnScrollListener onScrollListener;

    /**
     * Header height from the last measure: the largest allowed scrollY, and 0 when there are no
     * children.
     */
    private int maxY = 0;
    private float downX;
    private float downY;
    private float lastY;
    /**
     * Fractional pixels left over from the last self-scroll step, carried into the next move so
     * slow drags do not lose distance.
     */
    private float remainder;
    /**
     * Per-gesture state, reset on each ACTION_DOWN: whether the direction has been chosen, whether
     * it is vertical, and whether this layout is currently scrolling itself instead of the
     * children.
     */
    private boolean decided;
    private boolean verticalDrag;
    private boolean selfDragging;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public ScrollableHelper getHelper() {
        return helper;
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    /**
     * 头部完全展开且当前列表在顶部时才可以下拉刷新
     */
    public boolean canPullToRefresh() {
        // scrollY 0 means the header is fully shown.
        return getScrollY() == 0 && helper.isTop();
    }

    public int getMaxY() {
        return maxY;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View header = getChildAt(0);
        if (header != null) {
            // UNSPECIFIED height lets the header report its full natural height, which becomes the
            // scroll range.
            measureChildWithMargins(header, widthMeasureSpec, 0, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
            maxY = header.getMeasuredHeight();
        }
        // 内容区的高度 = 本身高度 + 头部高度，头部收起后内容占满本身
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) + maxY, MeasureSpec.EXACTLY));
        // Reports only the given height, so the extra maxY of content sits below the visible area
        // until scrolled into view, e.g. 1000px tall with a 300px header lays children out over
        // 1300px.
        setMeasuredDimension(getMeasuredWidth(), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Lays children out over the enlarged height that matches onMeasure.
        super.onLayout(changed, l, t, r, b + maxY);
        // If the header shrank below the current scroll, this pulls the scroll back into range.
        if (getScrollY() > maxY) {
            scrollTo(0, maxY);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any running fling so the finger takes over at the current
                // position.
                scroller.abortAnimation();
                downX = x;
                downY = y;
                lastY = y;
                remainder = 0;
                decided = false;
                verticalDrag = false;
                selfDragging = false;
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                } else {
                    velocityTracker.clear();
                }
                velocityTracker.addMovement(ev);
                // Children always receive the DOWN, and returning true keeps the rest of the
                // gesture coming to this layout.
                super.dispatchTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (velocityTracker != null) {
                    velocityTracker.addMovement(ev);
                }
                // Positive when the finger moves up, the same sign as scrollBy uses to collapse
                // the header.
                float dy = lastY - y + remainder;
                lastY = y;
                // The direction is chosen once, when either axis first passes touch slop, by
                // comparing total travel from the down point.
                if (!decided && (Math.abs(x - downX) > touchSlop || Math.abs(y - downY) > touchSlop)) {
                    decided = true;
                    verticalDrag = Math.abs(y - downY) > Math.abs(x - downX);
                }
                if (decided && verticalDrag) {
                    // Self-scroll when moving up with the header not fully collapsed, or moving
                    // down with the header partly hidden and the list already at its top.
                    boolean scrollSelf = (dy > 0 && getScrollY() < maxY) || (dy < 0 && getScrollY() > 0 && helper.isTop());
                    if (scrollSelf) {
                        if (!selfDragging) {
                            selfDragging = true;
                            // On the first self-scrolled move, a CANCEL tells the children to drop
                            // the gesture they started.
                            MotionEvent cancel = MotionEvent.obtain(ev);
                            cancel.setAction(MotionEvent.ACTION_CANCEL);
                            super.dispatchTouchEvent(cancel);
                            cancel.recycle();
                        }
                        // e.g. dy 3.7 scrolls 3px and keeps 0.7 for the next move.
                        remainder = dy - (int) dy;
                        scrollBy(0, (int) dy);
                        return true;
                    } else if (selfDragging) {
                        // 头部已收起或展开到头：把后续手势交还给列表
                        selfDragging = false;
                        // A fresh DOWN lets the children start a new gesture from this point, so
                        // the same drag continues as a list scroll.
                        MotionEvent down = MotionEvent.obtain(ev);
                        down.setAction(MotionEvent.ACTION_DOWN);
                        super.dispatchTouchEvent(down);
                        down.recycle();
                    }
                }
                // Once the children handle the move, the leftover fraction no longer applies.
                remainder = 0;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (selfDragging) {
                    selfDragging = false;
                    // Only a real UP flings; a CANCEL just ends the drag.
                    if (velocityTracker != null && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                        float velocityY = velocityTracker.getYVelocity();
                        if (Math.abs(velocityY) > minFlingVelocity) {
                            // velocityY is negative when the finger moves up, so negating it
                            // scrolls the header away; the fling is bounded to 0..maxY.
                            scroller.fling(0, getScrollY(), 0, (int) -velocityY, 0, 0, 0, maxY);
                            postInvalidate();
                        }
                    }
                    // Consumed because the children already got a CANCEL when self-scrolling
                    // began.
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // Called during drawing; each step moves to the Scroller's position and asks for another
        // frame until the fling ends.
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // Horizontal scroll is forced to 0 and vertical is clamped to 0..maxY; scrollBy and flings
        // also pass through here.
        int target = Math.max(0, Math.min(maxY, y));
        super.scrollTo(0, target);
        if (onScrollListener != null) {
            // Reports every position, including unchanged ones, with the current range.
            onScrollListener.onScroll(target, maxY);
        }
    }

    /**
     * 头部滚动的回调
     */
    public interface OnScrollListener {
        void onScroll(int currentY, int maxY);
    }
}
