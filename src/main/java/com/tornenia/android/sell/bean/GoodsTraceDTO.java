/*
 * Holds the shipment tracking result for an order: the receiving contact and address, the
 * carrier's code and name, the tracking number and a list of TraceDetailDTO checkpoints. It is a
 * plain Serializable holder with a getter and setter for each field, so it can be put into an
 * Intent or Bundle as one object, provided the list implementation stored in traceList is itself
 * serializable.
 */
package com.tornenia.android.sell.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 物流跟踪信息
 */
public class GoodsTraceDTO implements Serializable{
    private static final long serialVersionUID = -8735519981699768787L;
    private String contactName;
    private String contactMobileNo;
    private String city;
    private String district;
    private String homeAddr;
    private String province;
    private String shipperCode;
    private String shipperName;
    /**
     * Checkpoints of the shipment, each a TraceDetailDTO; it is null until set, so check it before
     * iterating.
     */
    private List<TraceDetailDTO> traceList;
    private String trackingNumber;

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

    public String getProvince() {
        return province;
    }

    public String getShipperCode() {
        return shipperCode;
    }

    public String getShipperName() {
        return shipperName;
    }

    public List<TraceDetailDTO> getTraceList() {
        return traceList;
    }

    public String getTrackingNumber() {
        return trackingNumber;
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

    public void setProvince(String province) {
        this.province = province;
    }

    public void setShipperCode(String shipperCode) {
        this.shipperCode = shipperCode;
    }

    public void setShipperName(String shipperName) {
        this.shipperName = shipperName;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list are seen
     * through getTraceList.
     */
    public void setTraceList(List<TraceDetailDTO> traceList) {
        this.traceList = traceList;
    }

    public void setTrackingNumber(String trackingNumber) {
        this.trackingNumber = trackingNumber;
    }
}
