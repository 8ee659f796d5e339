/*
 * Groups a topic with its reading tests. It has getters only, and any field may be null.
 */
package com.tornenia.android.readingtest.bean;

import java.util.List;

/**
 * A topic with its reading tests.
 */
public class ReadingTestTopicDTO {

    private Integer topicId;

    private String topicName;

    /**
     * Not tied to examinationList's size by anything in this class.
     */
    private Integer topicExamCount;

    private List<ReadingTestDTO> examinationList;

    public Integer getTopicId() {
        return topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public Integer getTopicExamCount() {
        return topicExamCount;
    }

    public List<ReadingTestDTO> getExaminationList() {
        return examinationList;
    }
}
