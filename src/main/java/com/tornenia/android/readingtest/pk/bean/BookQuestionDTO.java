/*
 * Carries one PK question as a read-only Serializable bean: id, type, text, description and answer
 * options. Every field may be null.
 */
package com.tornenia.android.readingtest.pk.bean;

import com.tornenia.android.readingtest.bean.AnswerDTO;
import java.io.Serializable;
import java.util.List;

/**
 * A PK question: type, text, description and answer options.
 */
public class BookQuestionDTO implements Serializable {

    /**
     * Fixed at 1L, so the serialized form stays readable when fields change.
     */
    private static final long serialVersionUID = 1L;

    private Integer id;

    private Integer questionType;

    private String questionName;

    private String questionDesc;

    /**
     * Serializing this object also needs every AnswerDTO in the list to be Serializable.
     */
    private List<AnswerDTO> answers;

    public Integer getId() {
        return id;
    }

    public Integer getQuestionType() {
        return questionType;
    }

    public String getQuestionName() {
        return questionName;
    }

    public String getQuestionDesc() {
        return questionDesc;
    }

    public List<AnswerDTO> getAnswers() {
        return answers;
    }
}
