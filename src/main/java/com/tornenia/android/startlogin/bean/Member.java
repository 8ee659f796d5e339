/*
 * Holds the signed-in member as a Serializable bean. The identity fields (id, mobile number,
 * jwtoken, unionId) and schoolName, energy and memberType can only be read here. The profile
 * fields, such as names, avatar, sex, birthday, ID card number and address, can be set, so a
 * profile edit can change them on the same object. Every number field is boxed and stays null when
 * absent.
 */
package com.tornenia.android.startlogin.bean;

import java.io.Serializable;

/**
 * The signed-in member; jwtoken is the session id sent in the agent header.
 */
public class Member implements Serializable {

    /**
     * Fixed so a stored Member still deserializes after compatible field changes; changing a
     * field's type breaks older copies.
     */
    private static final long serialVersionUID = 1L;

    private Integer id;

    private String mobileNo;

    private String jwtoken;

    private String unionId;

    private String nickName;

    private String avatar;

    private String realName;

    private Integer sex;

    /**
     * Boxed Long; check for null before unboxing or converting it.
     */
    private Long birthday;

    private String idCardNo;

    private String province;

    private String city;

    private String district;

    private String homeAddr;

    private String selectedCity;

    private String schoolName;

    /**
     * energy and memberType are boxed Integers with getters only; compare them with equals or
     * after a null check.
     */
    private Integer energy;

    private Integer memberType;

    public Integer getId() {
        return id;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getJwtoken() {
        return jwtoken;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public Long getBirthday() {
        return birthday;
    }

    public void setBirthday(Long birthday) {
        this.birthday = birthday;
    }

    public String getIdCardNo() {
        return idCardNo;
    }

    public void setIdCardNo(String idCardNo) {
        this.idCardNo = idCardNo;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getHomeAddr() {
        return homeAddr;
    }

    public void setHomeAddr(String homeAddr) {
        this.homeAddr = homeAddr;
    }

    public String getSelectedCity() {
        return selectedCity;
    }

    public void setSelectedCity(String selectedCity) {
        this.selectedCity = selectedCity;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public Integer getEnergy() {
        return energy;
    }

    public Integer getMemberType() {
        return memberType;
    }
}
