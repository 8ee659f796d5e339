/*
 * A single callback signalling that loading has finished.
 */
package com.tornenia.android.common.ui;

public interface DataLoadCallback {
    void onLoaded();
}
