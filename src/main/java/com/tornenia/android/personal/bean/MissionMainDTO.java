package com.tornenia.android.personal.bean;

import java.util.List;

/**
 * The missions page: the member's energy and the missions.
 */
public class MissionMainDTO {

    private Integer energy;

    private List<MissionInfoDTO> routineTaskDTOPaged;

    public Integer getEnergy() {
        return energy;
    }

    public void setEnergy(Integer energy) {
        this.energy = energy;
    }

    public List<MissionInfoDTO> getRoutineTaskDTOPaged() {
        return routineTaskDTOPaged;
    }
}
