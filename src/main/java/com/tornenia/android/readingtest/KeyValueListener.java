/*
 * Callback contract with two hooks, each given a String and an Integer: one on set, one on
 * removal.
 */
package com.tornenia.android.readingtest;

public interface KeyValueListener {
    void onValueRemoved(String str, Integer num);

    void onValueSet(String str, Integer num);
}
