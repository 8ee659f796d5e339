/*
 * Watches each gesture before the ViewPager handles it. Once horizontal travel from the down point
 * exceeds vertical travel, it asks parents not to intercept and clears canDoRefresh; both are
 * reset on up or cancel.
 */
package com.tornenia.android.common.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 轮播图的ViewPager：横向拖动时不让外层列表拦截，也不允许下拉刷新
 */
public class BannerViewPager extends ViewPager {

    private float downX;
    private float downY;
    private boolean canDoRefresh = true;

    public BannerViewPager(Context context) {
        super(context);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 正在横向拖动轮播图时为false
     */
    public boolean getCanDoRefresh() {
        return canDoRefresh;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                canDoRefresh = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // Compares absolute distances, so a move of 20px sideways and 5px vertically
                // counts as horizontal. Once cleared, the flag stays false until the gesture ends.
                if (Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
                    canDoRefresh = false;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                canDoRefresh = true;
                // Releases the hold so that the next gesture can be intercepted again.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
