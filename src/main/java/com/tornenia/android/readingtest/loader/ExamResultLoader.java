/*
 * Holds the fragment and the result view that the exam result callbacks read; they reach the
 * package-private view field directly.
 */
package com.tornenia.android.readingtest.loader;

import com.tornenia.android.common.BaseFragment;

/**
 * Http Loader helper
 */
public final class ExamResultLoader {

    public BaseFragment fragment;
    ExamResultView resultView;

    public ExamResultLoader(BaseFragment fragment, ExamResultView view) {
        this.fragment = fragment;
        this.resultView = view;
    }

}
