/*
 * Draws a vertical list of adapter rows, shifted so the current item sits between two lines at the
 * centre. A touch drag feeds pixel deltas into doScroll, which adds them to scrollingOffset and
 * moves currentItem each time a full item height is crossed, firing change listeners as it goes.
 * On release, a fast swipe starts a Scroller fling that the animation runnable replays through the
 * same doScroll. When the fling ends, justify animates the leftover offset to zero or to the
 * neighbouring item, and finishScrolling then notifies scroll listeners. The rows live in an
 * unattached LinearLayout that this view measures, lays out and draws itself.
 */
package com.tornenia.android.common.third.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.tornenia.android.common.third.wheelview.adapters.AbstractWheelTextAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * 滚轮选择控件：竖直排列的条目，拖动或快速滑动后停在最近的一项，中间两条线之间为当前项
 */
public class WheelView extends View {

    /**
     * Duration in milliseconds of the snap animation started by justify.
     */
    private static final int SCROLL_DURATION = 200;

    private AbstractWheelTextAdapter viewAdapter;
    private int currentItem = 0;
    private int visibleItems = 5;
    /**
     * Not a child of this view: it is measured, laid out and drawn by hand in measureItems and
     * onDraw.
     */
    private LinearLayout itemsLayout;

    /** 当前项相对中间位置的偏移，正数表示内容向下移 */
    private int scrollingOffset = 0;
    /**
     * Set only on ACTION_DOWN, so scroll-finished listeners fire for touch gestures and not for
     * setCurrentItem.
     */
    private boolean scrolling = false;
    /**
     * True while justify's snap runs, so the animation runnable knows to finish instead of
     * justifying again.
     */
    private boolean justifying = false;
    private float lastTouchY;
    /**
     * Fractional pixels left over from the last move event; they are carried forward so slow drags
     * are not lost to int truncation.
     */
    private float touchRemainder;
    private VelocityTracker velocityTracker;
    private final Scroller scroller;
    /**
     * The Scroller position already applied, so each frame feeds only the difference to doScroll.
     */
    private int lastScrollY;
    private final Paint linePaint;

    private final List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> scrollingListeners = new LinkedList<OnWheelScrollListener>();

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuildItems();
        }
    };

    private final Runnable animation = new Runnable() {
        @Override
        public void run() {
            boolean more = scroller.computeScrollOffset();
            int y = scroller.getCurrY();
            int delta = y - lastScrollY;
            lastScrollY = y;
            if (delta != 0) {
                doScroll(delta);
            }
            // When the Scroller stops, a finished snap ends the gesture, while a finished fling
            // still needs justify to land on an item.
            if (more && !scroller.isFinished()) {
                post(this);
            } else if (justifying) {
                justifying = false;
                finishScrolling();
            } else {
                justify();
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        linePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    public AbstractWheelTextAdapter getViewAdapter() {
        return viewAdapter;
    }

    /**
     * The old adapter is unregistered so that its data changes no longer rebuild this wheel.
     */
    public void setViewAdapter(AbstractWheelTextAdapter adapter) {
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        rebuildItems();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * 设置当前项，超出范围时不变
     */
    public void setCurrentItem(int index) {
        if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemsCount()) {
            return;
        }
        // Any fling or snap in progress is stopped so it cannot move the wheel off the new item.
        scroller.forceFinished(true);
        removeCallbacks(animation);
        scrollingOffset = 0;
        changeCurrentItem(index);
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void removeScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.remove(listener);
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    /**
     * Listeners fire only when the index really changes, so repeated doScroll calls within one
     * item stay silent.
     */
    private void changeCurrentItem(int index) {
        if (index != currentItem) {
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this);
            }
        }
    }

    private void rebuildItems() {
        itemsLayout = new LinearLayout(getContext());
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        int count = getItemsCount();
        for (int i = 0; i < count; i++) {
            // A null convertView makes the adapter create a fresh row each time.
            View item = viewAdapter.getItem(i, null, itemsLayout);
            if (item != null) {
                itemsLayout.addView(item);
            }
        }
        // When the data shrinks, currentItem is clamped to the last item, or to 0 when the list is
        // empty, without telling change listeners.
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
        }
        scrollingOffset = 0;
        requestLayout();
        invalidate();
    }

    private void measureItems(int width) {
        if (itemsLayout == null) {
            rebuildItems();
        }
        // A width of 0 means unknown, so the rows are measured at their natural width.
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, width > 0 ? MeasureSpec.EXACTLY : MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // Laid out here because the layout is never attached, so no parent would lay it out.
        itemsLayout.layout(0, 0, itemsLayout.getMeasuredWidth(), itemsLayout.getMeasuredHeight());
    }

    private int getItemHeight() {
        if (itemsLayout != null && itemsLayout.getChildCount() > 0 && itemsLayout.getChildAt(0).getHeight() > 0) {
            return itemsLayout.getChildAt(0).getHeight();
        }
        // Before the rows are laid out, one item is estimated as the view height split by
        // visibleItems. The floor of 1 keeps doScroll and justify from dividing by zero.
        return Math.max(1, getHeight() / Math.max(1, visibleItems));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        measureItems(widthMode == MeasureSpec.UNSPECIFIED ? 0 : widthSize);
        int width = widthMode == MeasureSpec.UNSPECIFIED ? itemsLayout.getMeasuredWidth() : widthSize;
        int height;
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            // The height for visibleItems rows uses the first row's height, so all rows are taken
            // as equally tall.
            int itemHeight = itemsLayout.getChildCount() > 0 ? itemsLayout.getChildAt(0).getMeasuredHeight() : 0;
            height = itemHeight * visibleItems + getPaddingTop() + getPaddingBottom();
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, heightSize);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        measureItems(right - left);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (itemsLayout == null || getItemsCount() == 0) {
            return;
        }
        if (itemsLayout.isLayoutRequested() || itemsLayout.getWidth() != getWidth()) {
            measureItems(getWidth());
        }
        int itemHeight = getItemHeight();
        // Example: a 500px view with 100px rows gives centerTop 200. With currentItem 3 the
        // translation is 200 - 300 = -100, which puts row 3 (top at 300) at 200; scrollingOffset
        // then shifts it further.
        float centerTop = (getHeight() - itemHeight) / 2f;
        int save = canvas.save();
        canvas.clipRect(0, 0, getWidth(), getHeight());
        canvas.translate(0, centerTop - currentItem * itemHeight + scrollingOffset);
        itemsLayout.draw(canvas);
        canvas.restoreToCount(save);
        // The lines are drawn after restore, so they stay fixed while the rows move.
        canvas.drawLine(0, centerTop, getWidth(), centerTop, linePaint);
        canvas.drawLine(0, centerTop + itemHeight, getWidth(), centerTop + itemHeight, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are still consumed when the wheel is disabled or empty.
        if (!isEnabled() || getItemsCount() == 0) {
            return true;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                removeCallbacks(animation);
                justifying = false;
                lastTouchY = event.getY();
                touchRemainder = 0;
                scrolling = true;
                if (getParent() != null) {
                    // Stops scrolling parents from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float delta = event.getY() - lastTouchY + touchRemainder;
                lastTouchY = event.getY();
                // Example: two moves of 0.6px give a delta of 0.6 (scroll 0, keep 0.6), then a
                // delta of 1.2 (scroll 1, keep 0.2).
                touchRemainder = delta - (int) delta;
                doScroll((int) delta);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity is in pixels per second; a cancelled gesture never flings.
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (Math.abs(velocity) > 300 && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    lastScrollY = 0;
                    // The bounds are effectively open; doScroll pins the offset and stops the
                    // fling when it reaches either end.
                    scroller.fling(0, 0, 0, (int) velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                    post(animation);
                } else {
                    justify();
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void doScroll(int delta) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        int itemHeight = getItemHeight();
        scrollingOffset += delta;
        // Integer division truncates toward zero, so only whole items move the index. Example with
        // 100px rows and currentItem 3: an offset of 250 gives itemsMoved 2, position 1 and 50px
        // left over.
        int itemsMoved = scrollingOffset / itemHeight;
        int position = currentItem - itemsMoved;
        // Past either end the index is clamped, and itemsMoved is recomputed so the leftover
        // offset is measured from the clamped item.
        if (position < 0) {
            itemsMoved = currentItem;
            position = 0;
        } else if (position >= count) {
            itemsMoved = currentItem - count + 1;
            position = count - 1;
        }
        int offset = scrollingOffset - itemsMoved * itemHeight;
        // Dragging down past the first item or up past the last item is pinned to 0. A running
        // fling is stopped there, but a snap is left to finish.
        if ((position == 0 && offset > 0) || (position == count - 1 && offset < 0)) {
            offset = 0;
            if (!scroller.isFinished() && !justifying) {
                scroller.forceFinished(true);
            }
        }
        scrollingOffset = offset;
        changeCurrentItem(position);
        invalidate();
    }

    /**
     * 滚动停止后对齐到最近的一项
     */
    private void justify() {
        int itemHeight = getItemHeight();
        int offset = scrollingOffset;
        int count = getItemsCount();
        int target = -offset;
        // Offsets within half an item snap back to the current item; larger ones travel on to the
        // neighbour when one exists. Example with 100px rows: an offset of 30 gives a target of
        // -30. An offset of 60 with currentItem 3 gives 40, after which doScroll reaches 100 and
        // moves to item 2 at offset 0.
        if (Math.abs(offset) > itemHeight / 2) {
            if (offset > 0 && currentItem > 0) {
                target = itemHeight - offset;
            } else if (offset < 0 && currentItem < count - 1) {
                target = -itemHeight - offset;
            }
        }
        if (target == 0) {
            finishScrolling();
            return;
        }
        // Reset so that the first frame's delta is measured from 0.
        lastScrollY = 0;
        justifying = true;
        scroller.startScroll(0, 0, 0, target, SCROLL_DURATION);
        post(animation);
    }

    private void finishScrolling() {
        // Guarded so listeners fire at most once per touch gesture.
        if (scrolling) {
            scrolling = false;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingFinished(this);
            }
        }
        invalidate();
    }
}
