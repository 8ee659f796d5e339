package com.tornenia.android.qrcode.bean;

/**
 * What a scanned QR code is (/uniform/scan): qrType book, activity or activityChargeCharge, its
 * data and a message.
 */
public class ScanResponseDTO {

    private String qrType;

    private Object data;

    private String msg;

    public String getQrType() {
        return qrType;
    }

    public Object getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }
}
