package com.tornenia.android.common.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.tornenia.android.common.util.NetworkUtils;

/**
 * 网络状态改变时,调用<br>
 * android:name="com.tornenia.android.common.network.NetworkConnectChangedReceiver"<br>
 */
public class NetworkConnectChangedReceiver extends BroadcastReceiver {
	/*
	 * add  <intent-filter >
      <action android:name="android.net.conn.CONNECTIVITY_CHANGE" />
    </intent-filter>
    in page 
	 */
	public NetworkConnectChangedReceiver() {
		super();
	}
	/**
	 * With a null listener the receiver still tracks the first event but never calls back.
	 */
	public NetworkConnectChangedReceiver(ConnectionListener connectionListener) {
		super();
		this.connectionListener=connectionListener;
	}
	private ConnectionListener connectionListener;
	//首次收到的广播不触发回调
	private boolean firstEvent = true;
	 @Override
		public void onReceive(Context context, Intent intent) {
		       new StringBuilder("NetworkConnectChangedReceiver  onReceive ： ")
		    		   .append(intent.getAction());
		    if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
		      // Only a restored connection is reported; a lost network calls nothing.
		      if (NetworkUtils.isNetworkAvailable(context)) {
		    	  if (!firstEvent && connectionListener!=null) {
		    		  connectionListener.onConnected();
				}
			}
		      // Cleared after the first connectivity broadcast whatever its state, so only later
		      // reconnections reach the listener.
		      firstEvent = false;
		    }
		}
}
