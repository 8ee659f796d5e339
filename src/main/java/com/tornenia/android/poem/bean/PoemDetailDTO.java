/*
 * Holds one poem's detail: title, dynasty, writer, body text, notes, translation, and the id and
 * score of its mind map. There are only getters, with no setters and no constructor, so nothing in
 * this class assigns the fields.
 */
package com.tornenia.android.poem.bean;

/**
 * A poem with its notes, translation and mind map (/exam/poetry/get/{id}).
 */
public class PoemDetailDTO {

    private String title;

    private String dynasty;

    private String writer;

    private String content;

    private String note;

    private String translation;

    private Integer mindMapId;

    private Integer mindMapScore;

    public String getTitle() {
        return title;
    }

    public String getDynasty() {
        return dynasty;
    }

    public String getWriter() {
        return writer;
    }

    public String getContent() {
        return content;
    }

    public String getNote() {
        return note;
    }

    public String getTranslation() {
        return translation;
    }

    public Integer getMindMapId() {
        return mindMapId;
    }

    public Integer getMindMapScore() {
        return mindMapScore;
    }
}
