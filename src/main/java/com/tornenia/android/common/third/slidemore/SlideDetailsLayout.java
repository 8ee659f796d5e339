/*
 * ViewGroup that stacks two full-size children, the second directly below the first, and slides
 * both by slideOffset. onInterceptTouchEvent takes over a vertical drag only at the edge: an
 * upward drag when closed and the front can no longer scroll down, or a downward drag when open
 * and the details are at their top. onTouchEvent moves the offset with the finger, and on release
 * animateTo runs a ValueAnimator to the open or closed end, then sets status and notifies the
 * listener.
 */
package com.tornenia.android.common.third.slidemore;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 上拉查看详情的布局：两个子view，第一个是前面的内容，第二个是详情（在下面）。
 * 前面的内容滚到底部后继续上拉，超过高度的1/5时打开详情；详情滚到顶部后继续下拉，超过1/5时收起
 */
public class SlideDetailsLayout extends ViewGroup {

    public enum Status {
        CLOSE, OPEN
    }

    public interface OnSlideDetailsListener {
        void onStatusChanged(Status status);
    }

    /**
     * A release past this fraction of the height switches state, e.g. 200px of a 1000px layout.
     */
    private static final float PERCENT = 0.2f;
    private static final long DURATION = 300;

    private View frontView;
    private View behindView;
    private Status status = Status.CLOSE;
    private OnSlideDetailsListener onSlideDetailsListener;
    /** 0为收起，-高度为打开 */
    private float slideOffset = 0;
    private float initialY;
    private float initialX;
    private final int touchSlop;
    private ValueAnimator animator;

    public SlideDetailsLayout(Context context) {
        this(context, null);
    }

    public SlideDetailsLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideDetailsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSlideDetailsListener(OnSlideDetailsListener listener) {
        this.onSlideDetailsListener = listener;
    }

    public Status getStatus() {
        return status;
    }

    public void smoothOpen() {
        animateTo(-getMeasuredHeight(), Status.OPEN);
    }

    public void smoothClose() {
        animateTo(0, Status.CLOSE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        frontView = getChildAt(0);
        behindView = getChildAt(1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidth, childHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // On a size change while open and idle, the offset is reset to the new height so the
        // details stay fully shown.
        if (changed && status == Status.OPEN && animator == null) {
            slideOffset = -(b - t);
        }
        int offset = (int) slideOffset;
        int width = r - l;
        int height = b - t;
        if (frontView != null) {
            frontView.layout(0, offset, width, offset + height);
        }
        if (behindView != null) {
            // The details sit exactly one height below the front view, so offset -height shows
            // only the details.
            behindView.layout(0, offset + height, width, offset + 2 * height);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // No interception while animating or when either child is missing.
        if (animator != null || frontView == null || behindView == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialX = ev.getX();
                initialY = ev.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - initialY;
                float dx = ev.getX() - initialX;
                // Movement must pass touch slop and be at least as vertical as horizontal.
                if (Math.abs(dy) <= touchSlop || Math.abs(dy) < Math.abs(dx)) {
                    return false;
                }
                if (status == Status.CLOSE && dy < 0) {
                    // Checks direction 1 (down), including visible descendants, so a list inside
                    // the front must reach its bottom first.
                    return !canScrollVertically(frontView, 1);
                }
                if (status == Status.OPEN && dy > 0) {
                    return !canScrollVertically(behindView, -1);
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // initialY was set from the DOWN in onInterceptTouchEvent, so the offset includes the slop
        // distance already travelled.
        int height = getMeasuredHeight();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - initialY;
                if (status == Status.CLOSE) {
                    // Closed: the offset follows the finger, clamped to -height..0, e.g. dragging
                    // up 250px gives -250.
                    slideOffset = Math.max(-height, Math.min(0, dy));
                } else {
                    // Open: the same but starting from -height, e.g. dragging down 150px of 1000
                    // gives -850.
                    slideOffset = Math.max(-height, Math.min(0, -height + dy));
                }
                requestLayout();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (status == Status.CLOSE) {
                    // e.g. -(-250) = 250 > 200 opens; 150 would spring back closed.
                    if (-slideOffset > height * PERCENT) {
                        smoothOpen();
                    } else {
                        smoothClose();
                    }
                } else {
                    // slideOffset + height is the distance dragged down, e.g. 150 < 200 stays open
                    // and 300 closes.
                    if (slideOffset + height > height * PERCENT) {
                        smoothClose();
                    } else {
                        smoothOpen();
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private void animateTo(float target, final Status targetStatus) {
        if (animator != null) {
            // The old animator is cleared and loses its listeners before cancel, so its end
            // callback cannot reset the new animator or set the wrong status.
            ValueAnimator old = animator;
            animator = null;
            old.removeAllListeners();
            old.cancel();
        }
        // Starts from the current offset, so a release or interrupted animation continues
        // smoothly.
        animator = ValueAnimator.ofFloat(slideOffset, target);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                slideOffset = (Float) animation.getAnimatedValue();
                requestLayout();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animator = null;
                // The listener is called only when the status really changes, not when the layout
                // springs back.
                boolean changed = status != targetStatus;
                status = targetStatus;
                requestLayout();
                if (changed && onSlideDetailsListener != null) {
                    onSlideDetailsListener.onStatusChanged(status);
                }
            }
        });
        animator.start();
    }

    /**
     * view本身或其中的某个可见子view还能朝direction方向滚动
     */
    private static boolean canScrollVertically(View view, int direction) {
        // Recurses into visible children so a scrollable view wrapped in other layouts is still
        // found.
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE && canScrollVertically(child, direction)) {
                    return true;
                }
            }
        }
        return false;
    }
}
