/*
 * Keeps a horizontally scrolling list from losing its gestures to a scrolling parent. On each
 * touch it decides whether the parent may intercept, based on how far the finger has moved since
 * it went down. The decision goes to the parent through requestDisallowInterceptTouchEvent and is
 * mirrored in canIntercept, and any registered listener is told each time the flag is set.
 */
package com.tornenia.android.common.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HorizontalRecyclerView extends RecyclerView {
    private RecycleRefreshListener refreshListener = null;

    public HorizontalRecyclerView(Context context) {
        super(context);
    }

    public HorizontalRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    /**
     * Screen coordinates of the last ACTION_DOWN; raw values stay in screen space, unaffected by
     * where this view sits or scrolls.
     */
    private float startX, startY;
    /**
     * True while the parent may intercept: set false on down and on mostly horizontal moves, true
     * on up and on mostly vertical moves.
     */
    boolean canIntercept = true;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getRawX();
                startY = ev.getRawY();
                // The down event reaches super before the parent is blocked, and its result is
                // returned here, so the dispatch at the end of the method is not made a second
                // time.
                boolean b = super.dispatchTouchEvent(ev);
                getParent().requestDisallowInterceptTouchEvent(true);
                canIntercept = false;
                if (refreshListener != null) {
                    refreshListener.onInterceptChanged(canIntercept);
                }
                return b;
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                canIntercept = true;
                if (refreshListener != null) {
                    refreshListener.onInterceptChanged(canIntercept);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Horizontal motion wins with a 20-pixel bias: dx 10 and dy 25 gives 30 > 25, so
                // the list keeps the gesture; dx 0 and dy 25 gives 20 < 25, so the parent may take
                // it.
                if (Math.abs(ev.getRawX() - startX) + 20 > Math.abs(ev.getRawY() - startY)) {
                    b = super.dispatchTouchEvent(ev);
                    getParent().requestDisallowInterceptTouchEvent(true);
                    canIntercept = false;
                    if (refreshListener != null) {
                        refreshListener.onInterceptChanged(canIntercept);
                    }
                    return b;
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    canIntercept = true;
                    if (refreshListener != null) {
                        refreshListener.onInterceptChanged(canIntercept);
                    }
                }

                break;

        }
        return super.dispatchTouchEvent(ev);

    }

    /**
     * The listener may be null; every notification checks it first.
     */
    public void setRecycleViewRefreshListener(RecycleRefreshListener listener) {
        refreshListener = listener;
    }

}
