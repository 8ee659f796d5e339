/* Stand-in for the Baidu Map SDK, which no registry serves: plain, with only the members the app calls. */
package com.baidu.mapapi.map;

import android.app.ActivityThread;
import android.graphics.BitmapFactory;

public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor(BitmapFactory.decodeResource(
                ActivityThread.currentApplication().getResources(), resId));
    }
}
