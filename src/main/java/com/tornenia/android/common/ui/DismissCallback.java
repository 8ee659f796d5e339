/*
 * A single callback signalling that something was dismissed.
 */
package com.tornenia.android.common.ui;

public interface DismissCallback {
    void onDismissed();
}
