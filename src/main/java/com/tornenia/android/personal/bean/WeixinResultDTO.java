/*
 * Read-only bean of seven string fields, including timeStamp and sign. No number parsing or
 * checking happens here.
 */
package com.tornenia.android.personal.bean;

/**
 * The WeChat pay order (/pay/weixinPrePay), as the pay request takes it.
 */
public class WeixinResultDTO {

    private String appId;

    private String partnerId;

    private String prepayId;

    private String nonceStr;

    private String timeStamp;

    /**
     * package is a reserved word in Java, so a field can't take that name.
     */
    private String packageValue;

    private String sign;

    public String getAppId() {
        return appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getSign() {
        return sign;
    }
}
