package com.tornenia.android.personal.bean;

/**
 * An order made to pay (charge, deposit, goods): its code and price.
 */
public class ChargeOrderDTO {

    private String orderCode;

    private Double orderPrice;

    public String getOrderCode() {
        return orderCode;
    }

    public Double getOrderPrice() {
        return orderPrice;
    }
}
