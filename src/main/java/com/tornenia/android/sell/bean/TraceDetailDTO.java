/*
 * Holds one checkpoint of a shipment trace: the station text, the time as a string and a remark;
 * GoodsTraceDTO keeps a list of these.
 */
package com.tornenia.android.sell.bean;

import java.io.Serializable;

public class TraceDetailDTO implements Serializable{
    private static final long serialVersionUID = -8735519981699768787L;
    private String acceptStation;
    /**
     * Kept as a String, so ordering checkpoints by time needs parsing first.
     */
    private String acceptTime;
    private String remark;

    public String getAcceptStation() {
        return acceptStation;
    }

    public String getAcceptTime() {
        return acceptTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setAcceptStation(String acceptStation) {
        this.acceptStation = acceptStation;
    }

    public void setAcceptTime(String acceptTime) {
        this.acceptTime = acceptTime;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }


}
