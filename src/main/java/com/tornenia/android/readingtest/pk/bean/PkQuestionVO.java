/*
 * Pairs one book question with two PkAnswerDTO objects, answerDTO and pkAnswerDTO. Only answerDTO
 * has a setter; the question and pkAnswerDTO can only be read through this class.
 */
package com.tornenia.android.readingtest.pk.bean;

import java.io.Serializable;

/**
 * A PK question with the member's and the opponent's answers.
 */
public class PkQuestionVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private BookQuestionDTO bookQuestionDTO;

    private PkAnswerDTO answerDTO;

    private PkAnswerDTO pkAnswerDTO;

    public BookQuestionDTO getBookQuestionDTO() {
        return bookQuestionDTO;
    }

    public PkAnswerDTO getAnswerDTO() {
        return answerDTO;
    }

    public void setAnswerDTO(PkAnswerDTO answerDTO) {
        this.answerDTO = answerDTO;
    }

    public PkAnswerDTO getPkAnswerDTO() {
        return pkAnswerDTO;
    }
}
