/*
 * Wraps a root node and lists the whole tree level by level; TreeView builds its node views from
 * that list.
 */
package com.tornenia.android.common.third.mindmanager.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 以根节点表示的树
 */
public class TreeModel<T> implements Serializable {

    private final NodeModel<T> rootNode;

    public TreeModel(NodeModel<T> rootNode) {
        this.rootNode = rootNode;
    }

    public NodeModel<T> getRootNode() {
        return rootNode;
    }

    /**
     * 在parent下加入子节点
     */
    @SafeVarargs
    public final void addNode(NodeModel<T> parent, NodeModel<T>... children) {
        // Each child is appended in argument order, so sibling order on screen follows call order.
        for (NodeModel<T> child : children) {
            parent.addChildNode(child);
        }
    }

    /**
     * 按层序（先根节点，再逐层）列出全部节点
     */
    public List<NodeModel<T>> getAllNodes() {
        List<NodeModel<T>> nodes = new ArrayList<NodeModel<T>>();
        LinkedList<NodeModel<T>> queue = new LinkedList<NodeModel<T>>();
        if (rootNode != null) {
            queue.add(rootNode);
        }
        // Breadth-first: root A with children B and C, and D under B, yields A, B, C, D. A null
        // root gives an empty list.
        while (!queue.isEmpty()) {
            NodeModel<T> node = queue.poll();
            nodes.add(node);
            queue.addAll(node.getChildNodes());
        }
        return nodes;
    }
}
