/*
 * Describes one PK arena as a mutable bean: header and background images, text and link, the
 * member's energy and points, the energy each PK costs, the PKs left, a status string and a
 * previous-season value. Each field has a getter and a setter, with no checks or derived values.
 * All fields are boxed or String and stay null until set.
 */
package com.tornenia.android.readingtest.pk.bean;

/**
 * A PK arena (fastjson fills it through the setters): images, the member's energy and points, the
 * cost per PK, PKs left today, status (notStart, end) and the previous season (bygone).
 */
public class PKDetailDTO {

    private String headImage;

    private String background;

    /**
     * Boxed, so energy and energyPerTime may be null; compare them only after a null check to
     * avoid NullPointerException on unboxing.
     */
    private Integer energy;

    private Integer pkPoint;

    private String description;

    private String abstractStr;

    /**
     * Stored as a plain String, not parsed or validated here.
     */
    private String abstractUrl;

    private Integer energyPerTime;

    /**
     * Boxed Integer, so it may be null as well as zero.
     */
    private Integer remaindNum;

    /**
     * A free String with no constant set defined in this class; comparisons must match the exact
     * text.
     */
    private String status;

    /**
     * Boxed Integer; it is read as is and has no meaning attached in this class.
     */
    private Integer bygone;

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public Integer getEnergy() {
        return energy;
    }

    public void setEnergy(Integer energy) {
        this.energy = energy;
    }

    public Integer getPkPoint() {
        return pkPoint;
    }

    public void setPkPoint(Integer pkPoint) {
        this.pkPoint = pkPoint;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAbstractStr() {
        return abstractStr;
    }

    public void setAbstractStr(String abstractStr) {
        this.abstractStr = abstractStr;
    }

    public String getAbstractUrl() {
        return abstractUrl;
    }

    public void setAbstractUrl(String abstractUrl) {
        this.abstractUrl = abstractUrl;
    }

    public Integer getEnergyPerTime() {
        return energyPerTime;
    }

    public void setEnergyPerTime(Integer energyPerTime) {
        this.energyPerTime = energyPerTime;
    }

    public Integer getRemaindNum() {
        return remaindNum;
    }

    public void setRemaindNum(Integer remaindNum) {
        this.remaindNum = remaindNum;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Integer getBygone() {
        return bygone;
    }

    public void setBygone(Integer bygone) {
        this.bygone = bygone;
    }
}
