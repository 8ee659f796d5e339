/*
 * Combines the member's profile and total PK points with one page of point records. It has getters
 * only, and every field may be null.
 */
package com.tornenia.android.readingtest.pk.bean;

import com.tornenia.android.common.network.bean.Paged;

/**
 * The member's PK points with the records, paged.
 */
public class MemberPkScoreMainDTO {

    private String avatar;

    private String name;

    private String schoolName;

    private Integer grade;

    private Integer clazz;

    /**
     * The member's overall total, held apart from the records; nothing here sums the records to
     * produce it.
     */
    private Integer pkPoint;

    /**
     * One page of MemberPkScoreDTO records wrapped in Paged, rather than a plain list.
     */
    private Paged<MemberPkScoreDTO> simpleMemberPkScoreListVOS;

    public String getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public Integer getGrade() {
        return grade;
    }

    public Integer getClazz() {
        return clazz;
    }

    public Integer getPkPoint() {
        return pkPoint;
    }

    public Paged<MemberPkScoreDTO> getSimpleMemberPkScoreListVOS() {
        return simpleMemberPkScoreListVOS;
    }
}
