/*
 * Serializable holder for one lending point. Distance is the only field with a setter, so it is
 * the one value written after the object is built.
 */
package com.tornenia.android.book.bean;

import java.io.Serializable;

/**
 * A lending point near the member; distance is in metres, computed on the device.
 */
public class NearbyStoreDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String storeName;

    private Integer eduPointType;

    private double latitude;

    private double longitude;

    /**
     * This stays 0 until it is set. BookDetailNearByAdapter hides the distance when it is 0, and
     * NearbyStoreDistanceComparator sorts such points first.
     */
    private int distance;

    public String getStoreName() {
        return storeName;
    }

    public Integer getEduPointType() {
        return eduPointType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }
}
