package com.applovin.sdk;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for AppLovin's event service: the events tracked are kept in order, each as its name
 * and its parameters ("level {level_id=12}").
 */
public class AppLovinEventService {
	private final List<String> mEvents = new ArrayList<String>();

	public void trackEvent(String name) {
		trackEvent(name, new TreeMap<String, String>());
	}

	public void trackEvent(String name, Map<String, String> parameters) {
		mEvents.add(name + " " + new TreeMap<String, String>(parameters));
	}

	public void trackInAppPurchase(Intent purchaseResult, Map<String, String> parameters) {
		trackEvent("iap", parameters);
	}

	public List<String> getTrackedEvents() {
		return mEvents;
	}
}
