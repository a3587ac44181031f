package com.jirbo.adcolony;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the AdColony SDK served locally. Each configured zone holds VIEWS_AVAILABLE videos
 * and rewards REWARD_AMOUNT of REWARD_NAME every VIEWS_PER_REWARD views; zones become available
 * once configured and unavailable when their videos run out. Callbacks come on the main looper.
 */
public class AdColony {
	private static final int VIEWS_AVAILABLE = 5;
	static final int VIEWS_PER_REWARD = 2;
	static final String REWARD_NAME = "coins";
	static final int REWARD_AMOUNT = 10;

	static final Map<String, int[]> sZones = new HashMap<String, int[]>(); // {available, remaining}
	static Activity sActivity;
	static boolean sPaused = false;
	static final List<AdColonyV4VCListener> sV4VCListeners = new ArrayList<AdColonyV4VCListener>();
	static final List<AdColonyAdAvailabilityListener> sAvailabilityListeners = new ArrayList<AdColonyAdAvailabilityListener>();

	static void post(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	public static void setCustomID(String customId) {
		// The local ads are the same for every user.
	}

	public static void configure(Activity activity, String clientOptions, String appId, String... zoneIds) {
		sActivity = activity;
		for (final String zoneId : zoneIds) {
			sZones.put(zoneId, new int[] { VIEWS_AVAILABLE, VIEWS_PER_REWARD });
			post(new Runnable() {
				public void run() {
					availabilityChanged(true, zoneId);
				}
			});
		}
	}

	static void availabilityChanged(boolean available, String zoneId) {
		for (AdColonyAdAvailabilityListener listener : sAvailabilityListeners) {
			listener.onAdColonyAdAvailabilityChange(available, zoneId);
		}
	}

	public static void pause() {
		sPaused = true;
	}

	public static void resume(Activity activity) {
		sActivity = activity;
		sPaused = false;
	}

	public static void addV4VCListener(AdColonyV4VCListener listener) {
		sV4VCListeners.add(listener);
	}

	public static void addAdAvailabilityListener(AdColonyAdAvailabilityListener listener) {
		sAvailabilityListeners.add(listener);
	}
}
