/*
 * Holds the shared intent extra keys, with no instances allowed.
 */
package com.tornenia.android.common;

/**
 * 常量
 */
public final class Constant {
    /** intent里书的id */
    public static final String INTENT_VALUE_KEY_BOOK_ID = "bookId";

    private Constant() {
    }
}
