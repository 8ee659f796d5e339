package com.tornenia.android.personal.bean;

/**
 * A mission (routine task): type (READ_PK, THEME_PK, READ_TEST, CALC_RAPID_TEST, POETRY), target
 * id, status (UNFINISHED, FINISHED) and reward in energy.
 */
public class MissionInfoDTO {

    private Integer id;

    private String name;

    private String type;

    private String target;

    private String status;

    private Integer reward;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getTarget() {
        return target;
    }

    public String getStatus() {
        return status;
    }

    public Integer getReward() {
        return reward;
    }
}
