/* Stand-in for the Baidu Map SDK, which no registry serves: plain, with only the members the app calls. */
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
    private final LatLng position;
    private final Bundle extraInfo;
    private final BitmapDescriptor icon;

    Marker(BaiduMap map, LatLng position, Bundle extraInfo, BitmapDescriptor icon) {
        super(map);
        this.position = position;
        this.extraInfo = extraInfo;
        this.icon = icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }
}
