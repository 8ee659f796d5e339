package com.tornenia.android.homepage.bean;

import com.tornenia.android.book.bean.EduPointDTO;
import java.util.List;

/**
 * A book in a list with its colour type and the nearest lending points holding it.
 */
public class EduPointBookInfoDTO extends BookInfoDTO {

    private String author;

    private Integer colorType;

    private List<EduPointDTO> eduPointBookNumbers;

    public String getAuthor() {
        return author;
    }

    public Integer getColorType() {
        return colorType;
    }

    public List<EduPointDTO> getEduPointBookNumbers() {
        return eduPointBookNumbers;
    }
}
