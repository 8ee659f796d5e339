/*
 * Holds a text and a list of EmphasizeTagDTO ranges, each with a start and an end, marking parts
 * of it. The setters store values as given and do not check the ranges against the text.
 */
package com.tornenia.android.readingtest.bean;

import java.util.List;

/**
 * An answer's text with the emphasized parts' positions.
 */
public class EmphasizeResultDTO {

    private String result;

    private List<EmphasizeTagDTO> emphasizeTagDTOList;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public List<EmphasizeTagDTO> getEmphasizeTagDTOList() {
        return emphasizeTagDTOList;
    }

    public void setEmphasizeTagDTOList(List<EmphasizeTagDTO> emphasizeTagDTOList) {
        this.emphasizeTagDTOList = emphasizeTagDTOList;
    }
}
