package com.tornenia.android.readingtest;

import com.tornenia.android.readingtest.bean.ReadingTestTagsDTO;

/**
 * Told by ReadingTestTagsRepository.fetchTags when the exam tags have arrived and been cached.
 */
public interface ReadingTestTagsCallback {
    void onTagsLoaded(ReadingTestTagsDTO tags);
}
