package com.tornenia.android.book.bean;

import java.util.List;

/**
 * The book dictionary (/book/dict): colour types and age types.
 */
public class BookDictDTO {

    private List<LabelObjectOption<BookColorTypeDTO>> colorTypes;

    private List<LabelStrOption> ageTypes;

    public List<LabelObjectOption<BookColorTypeDTO>> getColorTypes() {
        return colorTypes;
    }

    public List<LabelStrOption> getAgeTypes() {
        return ageTypes;
    }
}
