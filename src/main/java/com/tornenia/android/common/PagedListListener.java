/*
 * Callbacks for load start, end and error, plus item and visible counts.
 */
package com.tornenia.android.common;

public interface PagedListListener<T> {
    void onLoadStart();
    void onLoadEnd();
    void onLoadError();

    int getItemCount();
    int getVisibleCount();
}
