/*
 * Holds what an order form needs before purchase: goods name, order price, chosen and maximum
 * quantity, a warning text and the member's default address as a nested MemberAddressDTO.
 * Serializing it also serializes that nested address.
 */
package com.tornenia.android.sell.bean;

import java.io.Serializable;

public class StoreOrderDetailDTO implements Serializable {
    private static final long serialVersionUID = -8735519981699768787L;
    private Integer buyNum;
    /**
     * Null until set; check it before reading its fields.
     */
    private MemberAddressDTO defaultAddress;
    private String goodsName;
    /**
     * Upper bound for buyNum; nothing in this class enforces it, so any check belongs to the code
     * that sets buyNum.
     */
    private Integer maxBuyNum;
    private Double orderPrice;
    private String preBuyWarning;

    public Integer getBuyNum() {
        return buyNum;
    }

    public MemberAddressDTO getDefaultAddress() {
        return defaultAddress;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public Integer getMaxBuyNum() {
        return maxBuyNum;
    }

    public Double getOrderPrice() {
        return orderPrice;
    }

    public String getPreBuyWarning() {
        return preBuyWarning;
    }

    public void setBuyNum(Integer buyNum) {
        this.buyNum = buyNum;
    }

    public void setDefaultAddress(MemberAddressDTO defaultAddress) {
        this.defaultAddress = defaultAddress;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setMaxBuyNum(Integer maxBuyNum) {
        this.maxBuyNum = maxBuyNum;
    }

    public void setOrderPrice(Double orderPrice) {
        this.orderPrice = orderPrice;
    }

    public void setPreBuyWarning(String preBuyWarning) {
        this.preBuyWarning = preBuyWarning;
    }

}
