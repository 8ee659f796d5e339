/*
 * Contract for adapters that append data, remove positions and signal changes.
 */
package com.tornenia.android.common;

public interface DataAdapter<T> {
    void appendData(T data);
    void removeItem(int position);
    void notifyDataChanged();
}
