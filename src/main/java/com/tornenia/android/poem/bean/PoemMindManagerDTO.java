package com.tornenia.android.poem.bean;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * A node of a poem's mind map (/mind/get/{id}) with its children; type 3 is a blank to fill
 * (answer is what the member filled, rightAnswer the expected text). The ids of wrongly filled
 * nodes (each once) and whether the result shows are kept on it.
 */
public class PoemMindManagerDTO {

    private String id;

    private String title;

    private Integer type;

    private String answer;

    private String rightAnswer;

    private List<PoemMindManagerDTO> children;

    public Set<String> wrongNodeIds = new LinkedHashSet<>();

    public boolean showResult;

    public String getTitle() {
        return title;
    }

    public Integer getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getRightAnswer() {
        return rightAnswer;
    }

    public List<PoemMindManagerDTO> getChildren() {
        return children;
    }
}
