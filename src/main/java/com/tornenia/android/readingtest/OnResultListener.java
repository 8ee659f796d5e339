/*
 * Single-method callback that hands back a result string with an isSave flag.
 */
package com.tornenia.android.readingtest;

public interface OnResultListener {
    public void onResult(boolean isSave, final String result);
}
