/*
 * Shows a tree as a pannable diagram. setTreeModel creates one TreeNodeView per node in level
 * order and flags a scroll to the root. onMeasure gives each node its natural size, and onLayout
 * hands placement to a TreeLayoutManager and keeps the returned bounds, which scrollTo uses to
 * clamp panning. dispatchDraw draws a curve from each parent's right edge to each child's left
 * edge before drawing the nodes. Touch handling leaves taps to the node views and takes over only
 * once a move passes the touch slop.
 */
package com.tornenia.android.common.third.mindmanager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.tornenia.android.common.third.mindmanager.bean.NodeModel;
import com.tornenia.android.common.third.mindmanager.bean.TreeModel;

/**
 * 思维导图：每个节点一个TreeNodeView，由TreeLayoutManager排位置，父子节点之间画连线；
 * 可以拖动查看，点击节点回传节点附带的数据
 */
public class TreeView extends ViewGroup {

    private TreeModel<?> treeModel;
    private TreeLayoutManager treeLayoutManager;
    private TreeViewItemClickListener treeViewItemClickListener;
    /**
     * Size of the laid-out tree in content coordinates; it is empty until the first layout, so
     * scrolling stays at 0,0 before that.
     */
    private Rect contentBounds = new Rect();
    /**
     * Set by setTreeModel and consumed by the next layout, so the root is brought into view once.
     */
    private boolean scrollToRoot = false;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path linePath = new Path();
    private final int touchSlop;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean dragging;

    public TreeView(Context context) {
        this(context, null);
    }

    public TreeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TreeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClipChildren(false);
        setWillNotDraw(false);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(Color.parseColor("#33B86B"));
        linePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    public TreeModel<?> getTreeModel() {
        return treeModel;
    }

    public void setTreeLayoutManager(TreeLayoutManager treeLayoutManager) {
        this.treeLayoutManager = treeLayoutManager;
        requestLayout();
    }

    public void setTreeViewItemClick(TreeViewItemClickListener listener) {
        this.treeViewItemClickListener = listener;
    }

    /**
     * 显示一棵新树：为每个节点建一个TreeNodeView，排好后把根节点移到左侧居中
     */
    public void setTreeModel(TreeModel<?> treeModel) {
        this.treeModel = treeModel;
        removeAllViews();
        if (treeModel != null) {
            // getAllNodes returns level order, so the root becomes child 0.
            for (NodeModel<?> node : treeModel.getAllNodes()) {
                final TreeNodeView nodeView = new TreeNodeView(getContext());
                nodeView.setTreeNode(node);
                nodeView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (treeViewItemClickListener != null) {
                            NodeModel<?> clicked = nodeView.getTreeNode();
                            // Reports the node's entity, not its value, and null if the view has
                            // no node.
                            treeViewItemClickListener.onItemClick(v, clicked == null ? null : clicked.getEntity());
                        }
                    }
                });
                addView(nodeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
        }
        // requestLayout rebuilds the positions; invalidate redraws the connecting lines.
        scrollToRoot = true;
        requestLayout();
        invalidate();
    }

    /**
     * 找到显示这个节点的view，没有时为null
     */
    public View findNodeView(NodeModel<?> node) {
        // Matches by identity (==) and scans every child, so each call takes time linear in the
        // node count.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TreeNodeView && ((TreeNodeView) child).getTreeNode() == node) {
                return child;
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // UNSPECIFIED lets each node take its natural size, limited only by its own max width.
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(unspecified, unspecified);
        }
        // The tree view itself takes the size its parent allows; the tree may be larger and is
        // reached by panning.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (treeLayoutManager == null) {
            // Falls back to dx 40, dy 20 pixels and no margin when no manager was set.
            treeLayoutManager = new TreeLayoutManager(40, 20, 0);
        }
        contentBounds = treeLayoutManager.onTreeLayout(this);
        if (scrollToRoot && treeModel != null && treeModel.getRootNode() != null) {
            scrollToRoot = false;
            View rootView = findNodeView(treeModel.getRootNode());
            if (rootView != null) {
                // Puts the root's left edge dx from the view's left edge and its center at
                // mid-height. scrollTo clamps the result: with the default manager, x is -40 and
                // becomes 0.
                scrollTo(rootView.getLeft() - treeLayoutManager.getDx(), rootView.getTop() + rootView.getHeight() / 2 - (b - t) / 2);
            }
        } else {
            // Reapplies the current offset so that a tree which shrank is clamped back into range.
            scrollTo(getScrollX(), getScrollY());
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // Clamps to the range from 0 to content minus view: content 1000x800 in a 600x400 view
        // allows x and y from 0 to 400, and a smaller tree allows only 0.
        int maxX = Math.max(0, contentBounds.width() - getWidth());
        int maxY = Math.max(0, contentBounds.height() - getHeight());
        super.scrollTo(Math.max(0, Math.min(x, maxX)), Math.max(0, Math.min(y, maxY)));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child instanceof TreeNodeView)) {
                continue;
            }
            NodeModel<?> node = ((TreeNodeView) child).getTreeNode();
            if (node == null || node.getParentNode() == null) {
                continue;
            }
            View parentView = findNodeView(node.getParentNode());
            if (parentView == null) {
                continue;
            }
            float startX = parentView.getRight();
            float startY = (parentView.getTop() + parentView.getBottom()) / 2f;
            float endX = child.getLeft();
            float endY = (child.getTop() + child.getBottom()) / 2f;
            // Both control points sit at the horizontal midpoint, giving horizontal tangents at
            // each end and an S-shaped curve.
            float middleX = (startX + endX) / 2f;
            linePath.reset();
            linePath.moveTo(startX, startY);
            linePath.cubicTo(middleX, startY, middleX, endY, endX, endY);
            canvas.drawPath(linePath, linePaint);
        }
        // Children are drawn after the lines, so the node boxes cover the line ends.
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = lastY = ev.getY();
                // Down is never intercepted, so a node view can still receive a tap.
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                // Once either axis passes the touch slop, the gesture becomes a drag. lastX and
                // lastY restart here so the first scroll step does not jump.
                if (Math.abs(ev.getX() - downX) > touchSlop || Math.abs(ev.getY() - downY) > touchSlop) {
                    dragging = true;
                    lastX = ev.getX();
                    lastY = ev.getY();
                    if (getParent() != null) {
                        // Stops scrolling ancestors from taking the gesture mid-drag.
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                // Claims the down event on empty space, so moves that start there also pan.
                return true;
            case MotionEvent.ACTION_MOVE:
                // The delta is last minus current: dragging the finger 30px right gives
                // scrollBy(-30, 0), moving the content with the finger. scrollBy goes through the
                // clamped scrollTo.
                scrollBy((int) (lastX - event.getX()), (int) (lastY - event.getY()));
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
            default:
                return true;
        }
    }
}
