package com.applovin.sdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the AppLovin SDK, one instance per SDK key; the instance without a key stands for
 * the key the app's manifest would carry ("default"). Each keeps the user the ads are for.
 */
public class AppLovinSdk {
	private static final Map<String, AppLovinSdk> sInstances = new HashMap<String, AppLovinSdk>();

	private final String mKey;
	private final Context mContext;
	private final AppLovinAdService mAdService = new AppLovinAdService(this);
	private final AppLovinEventService mEventService = new AppLovinEventService();
	private String mUserIdentifier;

	private AppLovinSdk(String key, Context context) {
		mKey = key;
		mContext = context.getApplicationContext();
	}

	public static AppLovinSdk getInstance(Context context) {
		return getInstance("default", null, context);
	}

	public static synchronized AppLovinSdk getInstance(String key, Object settings, Context context) {
		if (!sInstances.containsKey(key)) {
			sInstances.put(key, new AppLovinSdk(key, context));
		}
		return sInstances.get(key);
	}

	String getSdkKey() {
		return mKey;
	}

	Context getContext() {
		return mContext;
	}

	public void initializeSdk() {
		// The local ads need no start-up.
	}

	public void setUserIdentifier(String userIdentifier) {
		mUserIdentifier = userIdentifier;
	}

	public String getUserIdentifier() {
		return mUserIdentifier;
	}

	public AppLovinAdService getAdService() {
		return mAdService;
	}

	public AppLovinEventService getEventService() {
		return mEventService;
	}
}
