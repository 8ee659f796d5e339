/*
 * Holds one delivery address of a member: contact name and mobile number, province, city, district
 * and home address, plus the Integer keys id and mid. It is a Serializable getter/setter holder
 * that StoreOrderDetailDTO and StoreOrderPostDTO embed, so it is serialized along with either of
 * those.
 */
package com.tornenia.android.sell.bean;

import java.io.Serializable;

public class MemberAddressDTO implements Serializable{
    private static final long serialVersionUID = -8735519981699768787L;

    /**
     * Boxed Integer, so it stays null until set; unboxing it while null throws a
     * NullPointerException.
     */
    private Integer id;

    private Integer mid;
    private String contactName;
    private String contactMobileNo;
    private String province;
    private String city;
    private String district;
    private String homeAddr;

    public String getCity() {
        return city;
    }

    public String getContactMobileNo() {
        return contactMobileNo;
    }

    public String getContactName() {
        return contactName;
    }

    public String getDistrict() {
        return district;
    }

    public String getHomeAddr() {
        return homeAddr;
    }

    public Integer getId() {
        return id;
    }

    public Integer getMid() {
        return mid;
    }

    public String getProvince() {
        return province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setContactMobileNo(String contactMobileNo) {
        this.contactMobileNo = contactMobileNo;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setHomeAddr(String homeAddr) {
        this.homeAddr = homeAddr;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setMid(Integer mid) {
        this.mid = mid;
    }

    public void setProvince(String province) {
        this.province = province;
    }

}
