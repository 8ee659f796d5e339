/*
 * Carries one page of PK ranking entries plus the member's own points and rank. Unlike the other
 * PK beans it is not Serializable. The page and the sponsor have getters only, while pkPoint and
 * ranking can also be set.
 */
package com.tornenia.android.readingtest.pk.bean;

import com.tornenia.android.common.network.bean.Paged;

/**
 * A PK ranking, paged, with the member's points and rank and the sponsor's name.
 */
public class PkRankingMainDTO {

    private Paged<PKRankInfoDTO> pkInfoRankingListVOS;

    private Integer pkPoint;

    private Integer ranking;

    private String sponsor;

    public Paged<PKRankInfoDTO> getPkInfoRankingListVOS() {
        return pkInfoRankingListVOS;
    }

    public Integer getPkPoint() {
        return pkPoint;
    }

    public void setPkPoint(Integer pkPoint) {
        this.pkPoint = pkPoint;
    }

    public Integer getRanking() {
        return ranking;
    }

    public void setRanking(Integer ranking) {
        this.ranking = ranking;
    }

    public String getSponsor() {
        return sponsor;
    }
}
