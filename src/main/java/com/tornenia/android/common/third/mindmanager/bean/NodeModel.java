/*
 * One node of a generic tree. It holds a display value, an opaque entity handed to click
 * listeners, a parent link, and an ordered child list that addChildNode keeps in step with the
 * parent link.
 */
package com.tornenia.android.common.third.mindmanager.bean;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

/**
 * 树的一个节点：显示的值、附带的数据（点击时回传）、父节点和子节点
 */
public class NodeModel<T> implements Serializable {

    private T value;
    private Object entity;
    private NodeModel<T> parentNode;
    /**
     * getChildNodes returns this list itself, so changes made through it alter the tree without
     * setting parentNode.
     */
    private final List<NodeModel<T>> childNodes = new LinkedList<NodeModel<T>>();

    public NodeModel(T value) {
        this.value = value;
    }

    public NodeModel(T value, Object entity) {
        this.value = value;
        this.entity = entity;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    public Object getEntity() {
        return entity;
    }

    public void setEntity(Object entity) {
        this.entity = entity;
    }

    public NodeModel<T> getParentNode() {
        return parentNode;
    }

    public List<NodeModel<T>> getChildNodes() {
        return childNodes;
    }

    /**
     * 加入子节点，并设置它的父节点
     */
    public void addChildNode(NodeModel<T> child) {
        // Sets the back link that getFloor, TreeNodeView's root styling and TreeView's lines all
        // rely on.
        child.parentNode = this;
        childNodes.add(child);
    }

    /**
     * 节点的层级，根节点为0
     */
    public int getFloor() {
        int floor = 0;
        // Counts parent links up to the root: a grandchild of the root returns 2.
        for (NodeModel<T> node = parentNode; node != null; node = node.parentNode) {
            floor++;
        }
        return floor;
    }
}
