/*
 * Contract for list views exposing visible positions and content/error/empty states.
 */
package com.tornenia.android.common;

public interface PagedList<T> {
    int getFirstVisiblePosition();
    int getLastVisiblePosition();
    void showContent();
    void showError();
    void showEmpty();
}
