package com.tornenia.android.common.third.mindmanager;

import android.view.View;

/**
 * 点击树节点的回调
 */
public interface TreeViewItemClickListener {
    /**
     * @param view   被点击的节点view（TreeNodeView）
     * @param entity 节点附带的数据（NodeModel.getEntity()）
     */
    void onItemClick(View view, Object entity);
}
