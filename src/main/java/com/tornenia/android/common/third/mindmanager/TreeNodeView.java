/*
 * Text view for one tree node that keeps the node it shows. setTreeNode styles a node with no
 * parent as a filled green box and any other node as a green-outlined white box, then shows the
 * node's value.
 */
package com.tornenia.android.common.third.mindmanager;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;

import com.tornenia.android.common.third.mindmanager.bean.NodeModel;

/**
 * 树节点的view：圆角边框中显示节点的值，根节点为实心底色
 */
public class TreeNodeView extends TextView {

    private NodeModel<?> treeNode;

    public TreeNodeView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        setGravity(Gravity.CENTER);
        setTextSize(14);
        // Width is capped at 200dp, so TreeView's unbounded measure still wraps long text.
        setMaxWidth((int) (200 * density));
        setPadding((int) (12 * density), (int) (8 * density), (int) (12 * density), (int) (8 * density));
    }

    public <T> NodeModel<T> getTreeNode() {
        @SuppressWarnings("unchecked")
        NodeModel<T> node = (NodeModel<T>) treeNode;
        return node;
    }

    /**
     * 设置节点并显示它的值
     */
    public void setTreeNode(NodeModel<?> treeNode) {
        this.treeNode = treeNode;
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(6 * density);
        int green = Color.parseColor("#33B86B");
        // A null node falls through to the outlined style and shows empty text.
        if (treeNode != null && treeNode.getParentNode() == null) {
            background.setColor(green);
            setTextColor(Color.WHITE);
        } else {
            background.setColor(Color.WHITE);
            background.setStroke(Math.max(1, (int) density), green);
            setTextColor(Color.parseColor("#333333"));
        }
        setBackground(background);
        Object value = treeNode == null ? null : treeNode.getValue();
        // A CharSequence is passed through so styled text keeps its spans; anything else uses
        // toString, and null shows nothing.
        if (value instanceof CharSequence) {
            setText((CharSequence) value);
        } else {
            setText(value == null ? "" : value.toString());
        }
    }
}
