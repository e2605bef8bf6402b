/*
 * On each connectivity broadcast, asks ConnectivityManager for the active network and records on
 * DownloadManager whether one exists and which type it is.
 */
package com.brabelor.downloadmanager.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * This class will notify the network State change to
 * {@link DownloadManager#changeNetworkType}.
 */
public class NetworkMonitor extends BroadcastReceiver {

	ConnectivityManager conMgr;
	NetworkInfo netInfo;

	@Override
	public void onReceive(Context cntxt, Intent intent) {

		try {

			conMgr = (ConnectivityManager) cntxt
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			netInfo = conMgr.getActiveNetworkInfo();

			// A null active network means there is no connection, so -1 is passed as the type.
			if (netInfo != null) {
				DownloadManager.netWorkAvailable = true;
				DownloadManager.changeNetworkType(netInfo.getType());
			} else {

				DownloadManager.netWorkAvailable = false;
				DownloadManager.changeNetworkType(-1);
			}
		} catch (Exception e) {
			// Any failure is only printed, leaving the previous state unchanged.
			e.printStackTrace();
		}

	}
}
