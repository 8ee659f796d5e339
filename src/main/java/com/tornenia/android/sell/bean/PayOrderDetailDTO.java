/*
 * Holds the details of an order to be paid: quantity, goods name, order price, the receiving
 * contact with a full address, and the key mid. The address is kept as flat fields that mirror
 * MemberAddressDTO rather than as a nested object, so copying between the two means moving each
 * field by hand. It is a Serializable getter/setter holder whose boxed fields stay null until set.
 */
package com.tornenia.android.sell.bean;

import java.io.Serializable;

public class PayOrderDetailDTO implements Serializable {
    private static final long serialVersionUID = -8735519981699768787L;
    private Integer buyNum;
    private String contactName;
    private String contactMobileNo;
    private String province;
    private String city;
    private String district;
    private String homeAddr;
    private String goodsName;
    /**
     * Boxed Double: null until set, and unboxing a null value throws.
     */
    private Double orderPrice;
    private Integer mid;

    public Integer getBuyNum() {
        return buyNum;
    }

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

    public String getGoodsName() {
        return goodsName;
    }

    public String getHomeAddr() {
        return homeAddr;
    }

    public Integer getMid() {
        return mid;
    }

    public Double getOrderPrice() {
        return orderPrice;
    }

    public String getProvince() {
        return province;
    }

    public void setBuyNum(Integer buyNum) {
        this.buyNum = buyNum;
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

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setHomeAddr(String homeAddr) {
        this.homeAddr = homeAddr;
    }

    public void setMid(Integer mid) {
        this.mid = mid;
    }

    public void setOrderPrice(Double orderPrice) {
        this.orderPrice = orderPrice;
    }

    public void setProvince(String province) {
        this.province = province;
    }

}
