/*
 * Extends the shared exam answer option with a second mark for the opponent's pick.
 * PKExamAnswersAdapter reads these two fields alongside the inherited ones.
 */
package com.tornenia.android.readingtest.pk.bean;

import com.tornenia.android.readingtest.bean.ExamAnswersDTO;

/**
 * An answer option in a PK, which also shows the opponent's pick.
 */
public class PKExamAnswersDTO extends ExamAnswersDTO {

    /**
     * False by default, so the opponent's mark stays hidden unless this is set.
     */
    private boolean showOpponentTag;

    /**
     * PKExamAnswersAdapter shows the mark only when this is greater than 0; the default is 0.
     */
    private int tagOpponentResId;

    public boolean isShowOpponentTag() {
        return showOpponentTag;
    }

    public void setShowOpponentTag(boolean showOpponentTag) {
        this.showOpponentTag = showOpponentTag;
    }

    public int getTagOpponentResId() {
        return tagOpponentResId;
    }

    public void setTagOpponentResId(int tagOpponentResId) {
        this.tagOpponentResId = tagOpponentResId;
    }
}
