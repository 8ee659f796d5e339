package com.tornenia.android.book;

/**
 * Callbacks of SearchHistoryController: a history keyword was picked, or a search was submitted.
 */
public interface KeywordListener {
    void onKeywordSelected(String keyword);

    void onSearch(String keyword);
}
