/*
 * Holds the outcome of one finished PK as a Serializable bean with a getter and a setter for every
 * field. The two PkMemberResultVO fields carry each player's detail, and pkResult carries the
 * outcome as one of the string constants. The Integer fields carry the point and ranking changes,
 * the ranking and an id, and each stays null when the data leaves it out.
 */
package com.tornenia.android.readingtest.pk.bean;

import java.io.Serializable;

/**
 * A PK result (fastjson fills it through the setters): both sides, the outcome (RESULT_WIN,
 * RESULT_DOGFALL, RESULT_LOSE), points and ranking won, and the arena.
 */
public class PkResultVO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * pkResult is a String, so compare with RESULT_WIN.equals(pkResult), which gives false instead
     * of throwing when pkResult is null.
     */
    public static final String RESULT_WIN = "WIN";

    public static final String RESULT_DOGFALL = "DOGFALL";

    public static final String RESULT_LOSE = "LOSE";

    private PkMemberResultVO memberResultVO;

    private PkMemberResultVO pkMemberResultVO;

    private Integer mRobot;

    private String pkResult;

    private Integer incPoint;

    private Integer incRanking;

    private Integer ranking;

    private String sponsor;

    private Integer pkInfoId;

    public PkMemberResultVO getMemberResultVO() {
        return memberResultVO;
    }

    public void setMemberResultVO(PkMemberResultVO memberResultVO) {
        this.memberResultVO = memberResultVO;
    }

    public PkMemberResultVO getPkMemberResultVO() {
        return pkMemberResultVO;
    }

    public void setPkMemberResultVO(PkMemberResultVO pkMemberResultVO) {
        this.pkMemberResultVO = pkMemberResultVO;
    }

    /**
     * The accessor name keeps the field's lower-case m. Setter-based JSON mapping takes the
     * property name from it, so renaming it can leave mRobot unfilled.
     */
    public Integer getmRobot() {
        return mRobot;
    }

    public void setmRobot(Integer mRobot) {
        this.mRobot = mRobot;
    }

    public String getPkResult() {
        return pkResult;
    }

    public void setPkResult(String pkResult) {
        this.pkResult = pkResult;
    }

    public Integer getIncPoint() {
        return incPoint;
    }

    public void setIncPoint(Integer incPoint) {
        this.incPoint = incPoint;
    }

    public Integer getIncRanking() {
        return incRanking;
    }

    public void setIncRanking(Integer incRanking) {
        this.incRanking = incRanking;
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

    public void setSponsor(String sponsor) {
        this.sponsor = sponsor;
    }

    public Integer getPkInfoId() {
        return pkInfoId;
    }

    public void setPkInfoId(Integer pkInfoId) {
        this.pkInfoId = pkInfoId;
    }
}
