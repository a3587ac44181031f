package com.appsflyer;

import android.content.Context;

/**
 * Stand-in for the AppsFlyer SDK: keeps the token sent for uninstall tracking.
 */
public class AppsFlyerLib {
	private static final AppsFlyerLib sInstance = new AppsFlyerLib();

	private String mUninstallToken;

	public static AppsFlyerLib getInstance() {
		return sInstance;
	}

	public void updateServerUninstallToken(Context context, String token) {
		mUninstallToken = token;
	}

	public String getUninstallToken() {
		return mUninstallToken;
	}
}
