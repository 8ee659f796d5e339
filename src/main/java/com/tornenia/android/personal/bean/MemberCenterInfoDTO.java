/*
 * Carries one member's profile, grade, VIP status, cabinet membership and account amounts as a
 * plain Serializable bean. Every accessor just reads or writes its field with no checks or
 * conversion, so callers must handle nulls themselves. All boxed fields start as null except
 * balance and deposit, which start at 0. Other screens read it from a shared slot; for example,
 * CabinetAllListFragment uses getGrade to pick its starting tab.
 */
package com.tornenia.android.personal.bean;

import java.io.Serializable;

/**
 * <h3>会员信息</h3>
 */
public class MemberCenterInfoDTO implements Serializable {

    /**
     * These are the values expected in oldMember. Because oldMember is an Integer that may be
     * null, compare it with the constant rather than unboxing it.
     */
    public static final int MEMBER_TYPE_NORMAL = 0;
    public static final int MEMBER_TYPE_OLD = 1;

    /**
     * These are the values expected in svip, matching its inline comment. svip is boxed, so a null
     * svip must be handled before comparing it with these.
     */
    public static final int S_VIP_YES = 1;
    public static final int S_VIP_NO = 0;

    /**
     * Fixed so that serialized instances stay readable after compatible changes to the class.
     * Changing it makes previously serialized copies fail to deserialize.
     */
    private static final long serialVersionUID = -8735519981699768787L;

    private Integer mid;
    private String memberCardNo;
    private String nickName;
    private String avatar;
    /**
     * CabinetAllListFragment reads this and only treats values 1 to 6 as a grade tab. It ignores
     * null or any other value.
     */
    private Integer grade;
    private Integer clazz;
    private Integer status;
    private Integer energy;
    private Integer oldMember; // 0: 正常用户  1:  老用户
    private Integer svip;//0 普通用户 1 s级会员
    private Integer cabinetVipId;

    private Long svipEndTime;

    private Integer maxBookNum;

    private String svipName;

    /**
     * Starts as null, unlike balance and deposit, so code that sums or formats it must check for
     * null first.
     */
    private Double rentBalance; //租借余额

    public Double getRentBalance() {
        return rentBalance;
    }

    public void setRentBalance(Double rentBalance) {
        this.rentBalance = rentBalance;
    }

    public String getSvipName() {
        return svipName;
    }

    public void setSvipName(String svipName) {
        this.svipName = svipName;
    }


    public Integer getMaxBookNum() {
        return maxBookNum;
    }

    public void setMaxBookNum(Integer maxBookNum) {
        this.maxBookNum = maxBookNum;
    }

    public Integer getSvip() {
        return svip;
    }

    public void setSvip(Integer svip) {
        this.svip = svip;
    }

    public Long getSvipEndTime() {
        return svipEndTime;
    }

    public void setSvipEndTime(Long svipEndTime) {
        this.svipEndTime = svipEndTime;
    }

    public Integer getCabinetVipId() {
        return cabinetVipId;
    }

    public void setCabinetVipId(Integer cabinetVipId) {
        this.cabinetVipId = cabinetVipId;
    }

    /**
     * 会员权限键
     */
    public String getPermissionKey() {
        return permissionKey;
    }

    public void setPermissionKey(String permissionKey) {
        this.permissionKey = permissionKey;
    }

    private String permissionKey;

    /**
     * No setter exists in this class, so the field stays null unless something writes it directly.
     */
    private String chargeUrl;

    public String getChargeUrl() {
        return chargeUrl;
    }

    private String schoolName;

    private Integer schoolId;

    /**
     * Defaults to 0 rather than null, so getBalance returns 0.0 for a freshly built object until
     * setBalance is called. setBalance(null) can still make it null.
     */
    private Double balance = 0D;//余额

    /**
     * Same default as balance: 0.0 until set, and null only if a caller passes null.
     */
    private Double deposit = 0D;//保证金


    private String mobileNo;

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public Integer getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(Integer schoolId) {
        this.schoolId = schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public Double getBalance() {
        return balance;
    }

    public void setBalance(Double balance) {
        this.balance = balance;
    }

    public Double getDeposit() {
        return deposit;
    }

    public void setDeposit(Double deposit) {
        this.deposit = deposit;
    }

    /**
     * 会员主键
     */
    public Integer getMid() {
        return mid;
    }

    public void setMid(Integer mid) {
        this.mid = mid;
    }

    /**
     * 会员卡号
     */
    public String getMemberCardNo() {
        return memberCardNo;
    }

    public void setMemberCardNo(String memberCardNo) {
        this.memberCardNo = memberCardNo;
    }

    /**
     * 会员昵称
     */
    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * 头像图片键
     */
    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * 会员等级
     */
    public Integer getGrade() {
        return grade;
    }

    public void setGrade(Integer grade) {
        this.grade = grade;
    }

    /**
     * 会员班级
     */
    public Integer getClazz() {
        return clazz;
    }

    public void setClazz(Integer clazz) {
        this.clazz = clazz;
    }

    /**
     * 会员状态
     */
    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * 会员经验值
     */
    public Integer getEnergy() {
        return energy;
    }

    public void setEnergy(Integer energy) {
        this.energy = energy;
    }

    /**
     * 用户类型： 0-现有用户， 1-老用户
     */
    public Integer getOldMember() {
        return oldMember;
    }

    public void setOldMember(Integer oldMember) {
        this.oldMember = oldMember;
    }

    /**
     * Boxed like the other counters, so a missing value reads as null, not 0.
     */
    private Integer freeRemainDays;

    public Integer getFreeRemainDays() {
        return freeRemainDays;
    }

    public void setFreeRemainDays(Integer freeRemainDays) {
        this.freeRemainDays = freeRemainDays;
    }

    private Long cabinetEndTime;

    public Long getCabinetEndTime() {
        return cabinetEndTime;
    }

    public void setCabinetEndTime(Long cabinetEndTime) {
        this.cabinetEndTime = cabinetEndTime;
    }
}
