/*
 * Holds a page of PK arenas, the member's energy, a total count and a total icon.
 */
package com.tornenia.android.readingtest.pk.bean;

import java.util.List;

/**
 * The PK arenas, paged, with the member's energy.
 */
public class PKListDTO {

    private Integer energy;

    private List<PKListInfoDTO> pkInfoVOList;

    /**
     * A primitive int, so it reads 0 when absent, whereas energy reads null.
     */
    private int totalCount;

    private String totalIcon;

    public Integer getEnergy() {
        return energy;
    }

    public void setEnergy(Integer energy) {
        this.energy = energy;
    }

    public List<PKListInfoDTO> getPkInfoVOList() {
        return pkInfoVOList;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public String getTotalIcon() {
        return totalIcon;
    }
}
