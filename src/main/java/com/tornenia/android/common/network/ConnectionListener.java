package com.tornenia.android.common.network;

/**
 * Told by NetworkConnectChangedReceiver when the network is back.
 */
public interface ConnectionListener {
    void onConnected();
}
