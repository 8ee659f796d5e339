/*
 * Contract for views that take a page flag, set data or clear it.
 */
package com.tornenia.android.common;

public interface DataView<T> {
    void setPage(int flag);
    void setData(T data);
    void clearData();
}
