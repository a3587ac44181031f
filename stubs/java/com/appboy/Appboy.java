package com.appboy;

import android.content.Context;

/**
 * Stand-in for the Braze (Appboy) SDK: keeps the push token registered with it.
 */
public class Appboy {
	private static Appboy sInstance;

	private String mPushToken;

	public static synchronized Appboy getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new Appboy();
		}
		return sInstance;
	}

	public synchronized void registerAppboyPushMessages(String token) {
		mPushToken = token;
	}

	public synchronized String getAppboyPushMessageRegistrationId() {
		return mPushToken;
	}
}
