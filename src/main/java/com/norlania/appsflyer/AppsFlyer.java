package com.norlania.appsflyer;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;

/**
 * Keeps the push token for AppsFlyer's uninstall tracking and hands it to the AppsFlyer SDK.
 */
public class AppsFlyer {
	private final static String PREFS_FILE = "appsflyer_prefs";
	private final static String TOKEN_KEY = "push_token";

	public static void saveToken(Context context, String token) {
		context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE).edit().putString(TOKEN_KEY, token).commit();
	}

	public static void sendTokenToServer(Context context, String token) {
		AppsFlyerLib.getInstance().updateServerUninstallToken(context, token);
	}
}
