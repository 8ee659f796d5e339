/*
 * Keeps horizontal drags inside this RecyclerView while handing mostly vertical drags to its
 * parent. dispatchTouchEvent compares each move against the screen position of the finger-down
 * event and toggles the parent's intercept permission. It mirrors the choice in touchEnabled and
 * reports it to an optional RecycleViewRefreshListener: false while this view owns the gesture,
 * true when the parent may take it.
 */
package com.tornenia.android.common.ui.recycleview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 兼容横竖滑动冲突的RecyclerView
 */
public class HorizontalRecyclerView extends RecyclerView {

    /** 获取手指在控件上X坐标的初始值 */
    private float downX;

    /** 获取手指在控件上Y坐标的初始值 */
    private float downY;

    /** 滑动监听变量 **/
    private RecycleViewRefreshListener refreshListener = null;

    /** 是否可以滑动 **/
    public boolean touchEnabled = true;


    /**
     * 构造方法
     *
     * @param context 上下文
     * @param attrs   AttributeSet
     */
    public HorizontalRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 构造方法
     *
     * @param context 上下文
     */
    public HorizontalRecyclerView(Context context) {
        super(context);
    }

    /**
     * 构造方法
     *
     * @param context      上下文
     * @param attrs        AttributeSet
     * @param defStyleAttr 预定义的style
     */
    public HorizontalRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 分发事件
     *
     * @param ev MotionEvent
     * @return 是否滑动
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // ACTION_DOWN and horizontal ACTION_MOVE dispatch and return inside the switch; every
        // other action reaches the single dispatch at the end, so no event is passed to super
        // twice.
        boolean flag = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used so the distances are not changed by this view's
                // own scrolling.
                downX = ev.getRawX();
                downY = ev.getRawY();

                //如果是RecyclerView 水平滚动的话，不允许交给父类处理
                flag = super.dispatchTouchEvent(ev);

                // Every gesture starts owned by this view; the parent gets it back only on a
                // mostly vertical move or on release.
                getParent().requestDisallowInterceptTouchEvent(true);
                touchEnabled = false;
                if (null != refreshListener) {
                    refreshListener.onRefreshEnabledChanged(touchEnabled);
                }
                return flag;
            case MotionEvent.ACTION_MOVE:

                //View 向右滑动时候 ev.getRawX() 偏移量减少,向左滑动时候，ev.getRawX() 偏移量在增加
                new StringBuilder("--x-- ").append(Math.abs(ev.getRawX() - downX));
                new StringBuilder("--y-- ").append(Math.abs(ev.getRawY() - downY));
                // Horizontal movement gets a 20-pixel bonus: dx 10 and dy 25 gives 30 > 25, so it
                // stays horizontal, while dx 0 and dy 25 gives 20 < 25 and goes to the parent.
                if (Math.abs(ev.getRawX() - downX) + 20 > Math.abs(ev.getRawY() - downY)) {
                    //如果是RecyclerView 水平滚动的话，不允许交给父类处理
                    flag = super.dispatchTouchEvent(ev);

                    getParent().requestDisallowInterceptTouchEvent(true);

                    touchEnabled = false;
                    if (null != refreshListener) {
                        refreshListener.onRefreshEnabledChanged(touchEnabled);
                    }
                    return flag;
                } else {
                    // A mostly vertical move lets the parent intercept; the event still goes to
                    // super at the end, so this view sees it unless the parent takes over.
                    getParent().requestDisallowInterceptTouchEvent(false);
                    touchEnabled = true;
                    if (null != refreshListener) {
                        refreshListener.onRefreshEnabledChanged(touchEnabled);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // On release the parent may intercept again and the listener is told touch is
                // enabled.
                getParent().requestDisallowInterceptTouchEvent(false);

                touchEnabled = true;
                if (null != refreshListener) {
                    refreshListener.onRefreshEnabledChanged(touchEnabled);
                }
                break;
            default:
                break;
        }
        flag = super.dispatchTouchEvent(ev);

        return flag;
    }

    /**
     * 设置RecyclerView刷新监听类
     *
     * @param refreshListener RecycleViewRefreshListener
     */
    public void setRecycleViewRefreshListener(RecycleViewRefreshListener refreshListener) {
        // The listener is called on every down, up and move, so it can receive the same value many
        // times in a row.
        this.refreshListener = refreshListener;
    }

}
