/*
 * Holds the option lists for filtering reading tests, each as LabelStrOption entries. Only the
 * city school list has a setter, so it is the one list that can be replaced after the object is
 * built.
 */
package com.tornenia.android.readingtest.bean;

import com.tornenia.android.book.bean.LabelStrOption;
import java.util.List;

/**
 * The reading test filters: schools (and the schools of the chosen city), grades and topics.
 */
public class ReadingTestTagsDTO {

    private List<LabelStrOption> schoolOptions;

    /**
     * The only list with a setter; the setter stores the given reference without copying it.
     */
    private List<LabelStrOption> citySchoolOptions;

    private List<LabelStrOption> examGradeTagList;

    private List<LabelStrOption> examTopicTag;

    public List<LabelStrOption> getSchoolOptions() {
        return schoolOptions;
    }

    public List<LabelStrOption> getCitySchoolOptions() {
        return citySchoolOptions;
    }

    public void setCitySchoolOptions(List<LabelStrOption> citySchoolOptions) {
        this.citySchoolOptions = citySchoolOptions;
    }

    public List<LabelStrOption> getExamGradeTagList() {
        return examGradeTagList;
    }

    public List<LabelStrOption> getExamTopicTag() {
        return examTopicTag;
    }
}
