package com.tornenia.android.readingtest.loader;

import com.tornenia.android.common.DataAdapter;
import com.tornenia.android.school.bean.SchoolExamResultDTO;

/**
 * 选择结果界面
 */
public interface ExamResultView<T> extends DataAdapter {

    /**
     * Display Empty prompt
     */
    void showEmptyResult();

    /**
     * display result
     *
     * @param result the result data object
     */
    void showResult(SchoolExamResultDTO result);

    /**
     *  show error
     */
    void showError(int errorCode);

    /**
     * Called by SchoolExamResultCallback when the request finishes.
     */
    void hideLoading();


    /**
     * School variant of showEmptyResult, used by SchoolExamResultCallback.
     */
    void showSchoolEmptyResult();
}
