/* Stand-in for the Baidu Location SDK, which no registry serves: plain, with only the members the app calls. Fixes come from Android's LocationManager (Robolectric's shadow on the host). */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);

    void onConnectHotSpotMessage(String connectWifiMac, int hotSpotState);
}
