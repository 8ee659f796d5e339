package com.tornenia.android.book;

import com.tornenia.android.book.bean.BookDictDTO;

/**
 * Told by BookDictCache once a fresh book dictionary has been fetched and stored.
 */
public interface BookDictListener {
    void onDictLoaded(BookDictDTO dict);
}
