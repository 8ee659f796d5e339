/*
 * Holds one row of a member's goods list: goods name, icon URL, order code, quantity, unit and
 * order prices, an exam id and a numeric status. The STATUS_ constants are the codes the status
 * field is compared with, and every field is a boxed type or String, so any of them may be null
 * until set.
 */
package com.tornenia.android.sell.bean;

import java.io.Serializable;

public class MyGoodsItemDTO implements Serializable{
    /**
     * The codes are not consecutive (0, 1, 9, 99), so compare against these constants rather than
     * treating status as a range or an array index.
     */
    public static final int STATUS_NOT_BUYED = 0;
    public static final int STATUS_HAD_BUYED = 1;
    public static final int STATUS_SENDED = 9;
    public static final int STATUS_DONE = 99;

    private static final long serialVersionUID = -8735519981699768787L;
    private Integer buyNum;
    private Integer examId;
    private String goodsName;
    private String iconUrl;
    private String orderCode;
    private Double orderPrice;
    private Double price;
    /**
     * Check for null before comparing with the STATUS_ codes; unboxing a null status throws.
     */
    private Integer status;

    public Integer getBuyNum() {
        return buyNum;
    }

    public Integer getExamId() {
        return examId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public Double getOrderPrice() {
        return orderPrice;
    }

    public Double getPrice() {
        return price;
    }

    public Integer getStatus() {
        return status;
    }

    public void setBuyNum(Integer buyNum) {
        this.buyNum = buyNum;
    }

    public void setExamId(Integer examId) {
        this.examId = examId;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public void setOrderPrice(Double orderPrice) {
        this.orderPrice = orderPrice;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }


}
