/*
 * Draws divider lines between a RecyclerView's items, either the theme's listDivider drawable or a
 * solid paint of a given size and color. getItemOffsets reserves dividerSize pixels after each
 * item that should get a line, and onDraw paints the line beside that item across the padded width
 * or height of the list. When a ProxyRecycleViewAdapter is set on the public field,
 * shouldDrawDivider skips header, footer, loading and empty rows, and it can also skip the first
 * or last body row depending on gravity and the two flags.
 */
package com.tornenia.android.common.ui.recycleview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;

/**
 * RecyclerView分割线
 */
public final class DividerItemDecoration2 extends RecyclerView.ItemDecoration {

    /** 分割线轴向属性定义常量 */
    private static final int[] ATTRS = new int[] { android.R.attr.listDivider };

    /** 分割线 **/
    private Drawable           divider;

    /** 分割线画笔 **/
    private Paint              paint;

    /** 分割线尺寸 **/
    private int                dividerSize    = 0;

    /** 分割线方向 **/
    private int                orientation    = LinearLayoutManager.VERTICAL;

    /** 代理适配器，用于判断内容位置 **/
    public ProxyRecycleViewAdapter         proxyAdapter   = null;

    /** 对齐方向 **/
    private int                gravity        = Gravity.BOTTOM | Gravity.RIGHT;

    /** 是否绘制第一个分割线 **/
    private boolean            drawFirstItem  = true;

    /** 是否绘制最后一个分割线 **/
    private boolean            drawLastItem   = false;

    /**
     * 构造方法
     *
     * @param context 上下文对象
     * @param orientation 线方向
     */
    public DividerItemDecoration2(Context context, int orientation) {

        // Only the two LinearLayoutManager orientations are accepted; any other value throws at
        // construction.
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("请输入正确的参数！");
        }
        this.orientation = orientation;

        // If the theme defines no listDivider, divider stays null and dividerSize stays 0, so this
        // constructor reserves no space and draws nothing.
        final TypedArray ta = context.obtainStyledAttributes(ATTRS);
        this.divider = ta.getDrawable(0);
        ta.recycle();
        if (divider != null) {
            this.dividerSize = orientation == LinearLayoutManager.VERTICAL
                    ? divider.getIntrinsicHeight() : divider.getIntrinsicWidth();
        }
    }

    /**
     * 自定义分割线使用构造
     *
     * @param context 上下文对象
     * @param size 分割线尺寸
     * @param color 分割线颜色
     */
    public DividerItemDecoration2(Context context, int size, int color) {
        // Forces vertical orientation and overrides the size with the caller's pixels; if the
        // theme also has a divider, onDraw draws the drawable and then the paint rect over it.
        this(context, LinearLayoutManager.VERTICAL);
        this.dividerSize = size;

        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setColor(color);
        this.paint.setStyle(Paint.Style.FILL);
    }

    /**
     * 是否绘制分割线
     *
     * @param parent 父布局
     * @param child  子View
     * @return true or false
     */
    private boolean shouldDrawDivider(RecyclerView parent, View child) {

        // The position is read from the adapter the RecyclerView holds, so it lines up with the
        // proxy's positions when the proxy is that adapter.
        int adapterPosition = parent.getChildAdapterPosition(child);
        // Without a proxy there is no way to tell body rows apart, so every child gets a line.
        if (proxyAdapter == null) {
            return true;
        } else {
            // Header, footer, loading and empty rows never get a line.
            boolean bodyPosition = proxyAdapter.isBodyPosition(adapterPosition);
            if (!bodyPosition) {
                return false;
            } else {
                // TOP is tested before BOTTOM (and LEFT before RIGHT), so a gravity holding both
                // takes the first branch; with the default BOTTOM|RIGHT and drawLastItem false,
                // the last body row gets no line.
                if (orientation == LinearLayoutManager.VERTICAL) {
                    //顶部对齐
                    if ((gravity & Gravity.TOP) == Gravity.TOP) {
                        if (!drawFirstItem && proxyAdapter.isFirstBodyPosition(adapterPosition)) {
                            return false;
                        }
                    } else if ((gravity & Gravity.BOTTOM) == Gravity.BOTTOM) {
                        //底部对齐
                        if (!drawLastItem && proxyAdapter.isLastBodyPosition(adapterPosition)) {
                            return false;
                        }
                    }
                } else if (orientation == LinearLayoutManager.HORIZONTAL) {
                    //左对齐
                    if ((gravity & Gravity.LEFT) == Gravity.LEFT) {
                        //过滤首位
                        if (!drawFirstItem && proxyAdapter.isFirstBodyPosition(adapterPosition)) {
                            return false;
                        }
                    } else if ((gravity & Gravity.RIGHT) == Gravity.RIGHT) {
                        //右对齐
                        //过滤最后
                        if (!drawLastItem && proxyAdapter.isLastBodyPosition(adapterPosition)) {
                            return false;
                        }
                    }
                }
            }

        }
        return true;
    }

    /**
     * 绘制分割线偏移
     *
     * @param outRect 外部矩形
     * @param view    View项布局
     * @param parent  父布局
     * @param state   状态
     */
    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (!shouldDrawDivider(parent, view)) {
            // Skipped children get no gap, which keeps headers and footers flush against each
            // other.
            outRect.set(0, 0, 0, 0);
        } else {
            if (orientation == LinearLayoutManager.VERTICAL) {
                // The gap is reserved after the item, below or to the right, for any gravity
                // value.
                outRect.set(0, 0, 0, dividerSize);
            } else if (orientation == LinearLayoutManager.HORIZONTAL) {
                outRect.set(0, 0, dividerSize, 0);
            }
        }
    }

    /**
     * 绘制分割线
     *
     * @param c      传入的Canvas
     * @param parent 父布局
     * @param state  状态
     */
    @Override
    public final void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        if (orientation == LinearLayoutManager.VERTICAL) {
            // The line spans the list's width inside its padding; only children currently laid out
            // are visited.
            final int left = parent.getPaddingLeft();
            final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);

                if (shouldDrawDivider(parent, child)) {
                    final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                    // Stays 0 when gravity holds neither TOP nor BOTTOM, which draws the line at
                    // the top of the list.
                    int top = 0;
                    //顶部对齐
                    if ((gravity & Gravity.TOP) == Gravity.TOP) {
                        // With TOP gravity, a child whose top is 100 with margin 0 and dividerSize
                        // 2 gets a line from 98 to 100.
                        top = child.getTop() - params.topMargin - dividerSize;
                    } else if ((gravity & Gravity.BOTTOM) == Gravity.BOTTOM) {
                        //底部对齐
                        top = child.getBottom() + params.bottomMargin;
                    }

                    // With BOTTOM gravity, a child bottom of 300, margin 0 and size 2 gives a line
                    // from 300 to 302, filling the gap reserved in getItemOffsets.
                    final int bottom = top + dividerSize;
                    if (divider != null) {
                        divider.setBounds(left, top, right, bottom);
                        divider.draw(c);
                    }
                    if (paint != null) {
                        c.drawRect(left, top, right, bottom, paint);
                    }
                }
            }
        } else if (orientation == LinearLayoutManager.HORIZONTAL) {
            // Horizontal mode mirrors the vertical case: the line spans the padded height, and its
            // x position comes from the child's left or right edge.
            final int top = parent.getPaddingTop();
            final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);

                //如果不为true，那么直接不绘制分割线内容
                if (shouldDrawDivider(parent, child)) {
                    final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                    int left = 0;
                    //左对齐
                    if ((gravity & Gravity.LEFT) == Gravity.LEFT) {
                        // With LEFT gravity, a child left of 50, margin 0 and size 2 gives a line
                        // from 48 to 50.
                        left = child.getLeft() - params.leftMargin - dividerSize;
                    } else if ((gravity & Gravity.RIGHT) == Gravity.RIGHT) {
                        //右边对齐
                        left = child.getRight() + params.rightMargin;
                    }

                    final int right = left + dividerSize;
                    if (divider != null) {
                        divider.setBounds(left, top, right, bottom);
                        divider.draw(c);
                    }
                    if (paint != null) {
                        c.drawRect(left, top, right, bottom, paint);
                    }
                }
            }
        }
    }
}
