/*
 * Draws one dot per page, horizontally centred, with the current page's dot in a different paint.
 * setViewPager makes the view the pager's page listener and takes the pager's current item.
 * onPageSelected records the new page and redraws, and each ViewPager callback is then forwarded
 * to the optional outer listener. The dot count comes from dataSize when it is positive, otherwise
 * from the pager's adapter, so a looping banner with many copies of its data still shows one dot
 * per data item.
 */
package com.tornenia.android.common.third.pageindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆点指示器：每页一个圆点，当前页的圆点实心高亮。
 * 设置了dataSize时（轮播图的页数是数据的若干倍），按 position % dataSize 显示
 */
public class CirclePageIndicator extends View implements PageIndicator {

    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int currentPage;
    /**
     * Zero means no explicit size, so getCount falls back to the adapter's count.
     */
    private int dataSize = 0;
    /**
     * Dot radius and gap are fixed at 3dp and 8dp, converted to pixels once here, e.g. density 2
     * gives radius 6px and spacing 16px.
     */
    private final float radius;
    private final float spacing;
    private final Paint pageFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 3 * density;
        spacing = 8 * density;
        pageFillPaint.setStyle(Paint.Style.FILL);
        pageFillPaint.setColor(0x88FFFFFF);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.WHITE);
    }

    /**
     * 数据的实际个数（轮播图的页数是它的若干倍）
     */
    public void setDataSize(int dataSize) {
        this.dataSize = dataSize;
        requestLayout();
        invalidate();
    }

    /**
     * dataSize wins over the adapter; with no pager or no adapter the count is 0 and nothing is
     * drawn.
     */
    private int getCount() {
        if (dataSize > 0) {
            return dataSize;
        }
        if (viewPager == null || viewPager.getAdapter() == null) {
            return 0;
        }
        return viewPager.getAdapter().getCount();
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Binding the same pager again is a no-op, so its listener is not reset.
        if (viewPager == view) {
            return;
        }
        // Detaches this indicator from the previous pager so that pager stops calling back into
        // it.
        if (viewPager != null) {
            viewPager.setOnPageChangeListener(null);
        }
        viewPager = view;
        viewPager.setOnPageChangeListener(this);
        // Syncs the highlight with the pager's current page at bind time, since onPageSelected
        // only reports later changes.
        currentPage = viewPager.getCurrentItem();
        requestLayout();
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Stored as the raw pager position; onDraw reduces it modulo the count.
        currentPage = position;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Reserves space for at least one dot even when the count is 0, so the view never measures
        // as only padding.
        int count = Math.max(getCount(), 1);
        // Total dot width plus gaps plus one pixel for rounding, e.g. 5 dots at radius 6 and
        // spacing 16 give 60 + 64 + 1 = 125px plus padding.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius + (count - 1) * spacing + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        // A single page (or none) shows no dots at all, though onMeasure still reserved room for
        // one.
        if (count <= 1) {
            return;
        }
        float total = count * 2 * radius + (count - 1) * spacing;
        // Centre of the first dot: half of the free width, then one radius in, e.g. width 200 and
        // total 124 give 38 + 6 = 44.
        float left = (getWidth() - total) / 2f + radius;
        float cy = getHeight() / 2f;
        // Maps a looping position onto a data index, e.g. page 9 with dataSize 4 highlights dot 1.
        int selected = currentPage % count;
        for (int i = 0; i < count; i++) {
            float cx = left + i * (2 * radius + spacing);
            canvas.drawCircle(cx, cy, radius, i == selected ? fillPaint : pageFillPaint);
        }
    }
}
