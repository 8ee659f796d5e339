/*
 * Lays out a tree left to right in two recursive passes over TreeView's node views. measureSubtree
 * walks post-order: it records, for each depth, the widest node as that column's width, and for
 * each node the height of its subtree band. placeSubtree then walks pre-order, centering each node
 * in its band and centering the children's stacked bands within it. Both passes read measured
 * sizes, so TreeView must have measured its children first.
 */
package com.tornenia.android.common.third.mindmanager;

import android.graphics.Rect;
import android.view.View;

import com.tornenia.android.common.third.mindmanager.bean.NodeModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 树从左向右的布局：根节点在最左，每一层一列（列宽为该层最宽的节点，列间距为dx）；
 * 子节点上下排列（间距为dy），父节点对齐到子节点整体的中间。整棵树四周留出rootSpacing的空白，可以拖动查看
 */
public class TreeLayoutManager {

    private final int dx;
    private final int dy;
    private final int rootSpacing;

    public TreeLayoutManager(int dx, int dy, int rootSpacing) {
        this.dx = dx;
        this.dy = dy;
        this.rootSpacing = rootSpacing;
    }

    public int getDx() {
        return dx;
    }

    public int getDy() {
        return dy;
    }

    /**
     * 给每个节点view排好位置，返回整棵树（含四周空白）所占的范围
     */
    public Rect onTreeLayout(TreeView treeView) {
        // With no model or no root, an empty Rect is returned and nothing is placed.
        NodeModel<?> root = treeView.getTreeModel() == null ? null : treeView.getTreeModel().getRootNode();
        if (root == null) {
            return new Rect();
        }
        List<Integer> columnWidths = new ArrayList<Integer>();
        Map<NodeModel<?>, Integer> subtreeHeights = new HashMap<NodeModel<?>, Integer>();
        measureSubtree(treeView, root, 0, columnWidths, subtreeHeights);

        int[] columnLefts = new int[columnWidths.size()];
        // Columns start after the left margin: rootSpacing 10, widths 100 and 80 and dx 40 give
        // lefts 10 and 150, with x ending at 270.
        int x = rootSpacing;
        for (int i = 0; i < columnWidths.size(); i++) {
            columnLefts[i] = x;
            x += columnWidths.get(i) + dx;
        }
        // Removes the trailing dx and adds the right margin: 270 - 40 + 10 = 240.
        int right = x - dx + rootSpacing;
        int bottom = rootSpacing + subtreeHeights.get(root) + rootSpacing;
        placeSubtree(treeView, root, 0, rootSpacing, columnLefts, subtreeHeights);
        return new Rect(0, 0, right, bottom);
    }

    private int measureSubtree(TreeView treeView, NodeModel<?> node, int floor, List<Integer> columnWidths,
                               Map<NodeModel<?>, Integer> subtreeHeights) {
        View view = treeView.findNodeView(node);
        // A node without a view still takes a column slot, with zero size.
        int width = view == null ? 0 : view.getMeasuredWidth();
        int height = view == null ? 0 : view.getMeasuredHeight();
        if (columnWidths.size() <= floor) {
            columnWidths.add(width);
        } else if (columnWidths.get(floor) < width) {
            columnWidths.set(floor, width);
        }
        // Children stack with dy between them: heights 40 and 60 with dy 20 give 120, so a 50-high
        // parent gets a 120 band.
        int childrenHeight = 0;
        List<? extends NodeModel<?>> children = node.getChildNodes();
        for (int i = 0; i < children.size(); i++) {
            childrenHeight += measureSubtree(treeView, children.get(i), floor + 1, columnWidths, subtreeHeights);
            if (i > 0) {
                childrenHeight += dy;
            }
        }
        int subtreeHeight = Math.max(height, childrenHeight);
        subtreeHeights.put(node, subtreeHeight);
        return subtreeHeight;
    }

    private void placeSubtree(TreeView treeView, NodeModel<?> node, int floor, int top, int[] columnLefts,
                              Map<NodeModel<?>, Integer> subtreeHeights) {
        int subtreeHeight = subtreeHeights.get(node);
        View view = treeView.findNodeView(node);
        if (view != null) {
            // Centers the node in its band: a band of 120 and a node of 50 put the node 35 below
            // the band's top.
            int nodeTop = top + (subtreeHeight - view.getMeasuredHeight()) / 2;
            view.layout(columnLefts[floor], nodeTop, columnLefts[floor] + view.getMeasuredWidth(), nodeTop + view.getMeasuredHeight());
        }
        List<? extends NodeModel<?>> children = node.getChildNodes();
        int childrenHeight = 0;
        for (int i = 0; i < children.size(); i++) {
            // Recomputes the children's stacked height from the stored bands, the same sum
            // measureSubtree produced.
            childrenHeight += subtreeHeights.get(children.get(i)) + (i > 0 ? dy : 0);
        }
        // Centers the children's block within the band; when the block is the taller part, this
        // offset is 0.
        int childTop = top + (subtreeHeight - childrenHeight) / 2;
        for (NodeModel<?> child : children) {
            placeSubtree(treeView, child, floor + 1, childTop, columnLefts, subtreeHeights);
            childTop += subtreeHeights.get(child) + dy;
        }
    }
}
