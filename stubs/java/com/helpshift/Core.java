package com.helpshift;

import android.content.Context;

/**
 * Stand-in for the Helpshift SDK core: keeps the push token registered with it.
 */
public class Core {
	private static String sDeviceToken;

	public static synchronized void registerDeviceToken(Context context, String token) {
		sDeviceToken = token;
	}

	public static synchronized String getDeviceToken() {
		return sDeviceToken;
	}
}
