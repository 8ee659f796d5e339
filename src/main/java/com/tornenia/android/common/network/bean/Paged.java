package com.tornenia.android.common.network.bean;

import java.util.List;

/**
 * One page of a list: {listData, totalCount}.
 */
public class Paged<T> {

    private List<T> listData;

    private int totalCount;

    public List<T> getListData() {
        return listData;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
